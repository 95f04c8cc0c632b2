/*
 * Declares the Binder contract for controlling playback sessions, with one long id naming the
 * session in most calls. registerCallback returns a long, the same type as that id. After it come
 * the state queries, the transport commands, the property setters and the listener set and remove
 * pairs, which all take an id. getCount and getTitle take no id. Extending IInterface lets an
 * implementation hand out its IBinder, and every method declares RemoteException because a call
 * may cross a process boundary.
 */
package unnamed;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

public interface PlayMedia extends IInterface {
    int getCount() throws RemoteException;
    /**
     * Each setOn…Listener method below has a removeOn…Listener counterpart with the same id and
     * listener parameter types, so a listener attached here can be detached with the matching
     * remove call.
     */
    void setOnStartListener(long id, IEventListener listener) throws RemoteException;
    void setOnStopListener(long id, IErrorListener listener) throws RemoteException;
    void setOnSeekListener(long id, IStateListener listener) throws RemoteException;
    void setOnPauseListener(long id, IProgressListener listener) throws RemoteException;
    void setOnEndListener(long id, EndListener listener) throws RemoteException;
    void setOnErrorListener(long id, ErrorListener listener) throws RemoteException;
    void setOnBufferListener(long id, BufferListener listener) throws RemoteException;
    void setOnProgressListener(long id, IInfoListener listener) throws RemoteException;
    /**
     * Takes no session id. Its long result is written back on its own after the no-exception
     * header.
     */
    long registerCallback(IMediaCallback callback) throws RemoteException;
    /**
     * The four boolean queries travel through the stub as an int of 1 or 0, not as a parcel
     * boolean.
     */
    boolean isEnabled(long id) throws RemoteException;
    boolean isLooping(long id) throws RemoteException;
    boolean isPaused(long id) throws RemoteException;
    boolean isReady(long id) throws RemoteException;
    float getTempo(long id) throws RemoteException;
    float getRate(long id) throws RemoteException;
    float getDuration(long id) throws RemoteException;
    float getVolume(long id) throws RemoteException;
    int getState(long id) throws RemoteException;
    int getPosition(long id) throws RemoteException;
    void play(long id) throws RemoteException;
    void pause(long id) throws RemoteException;
    void stop(long id) throws RemoteException;
    void reset(long id) throws RemoteException;
    void release(long id) throws RemoteException;
    void skip(long id) throws RemoteException;
    void rewind(long id) throws RemoteException;
    /**
     * Both bounds are floats, and the stub reads them in this order, first from and then to.
     */
    void setRange(long id, float from, float to) throws RemoteException;
    void setRepeat(long id, int count) throws RemoteException;
    void setLoopCount(long id, int count) throws RemoteException;
    void setSpeed(long id, float speed) throws RemoteException;
    void setPitch(long id, float pitch) throws RemoteException;
    void setVolume(long id, float level) throws RemoteException;
    /**
     * A Uri source travels as an int presence flag, followed by the Uri only when the flag is
     * nonzero. A String source goes through setDataSource instead.
     */
    void setSource(long id, Uri source) throws RemoteException;
    void setDataSource(long id, String source) throws RemoteException;
    void setMuted(long id, boolean muted) throws RemoteException;
    void setChannel(long id, int channel) throws RemoteException;
    void setLooping(long id, boolean looping) throws RemoteException;
    void removeOnStartListener(long id, IEventListener listener) throws RemoteException;
    void removeOnStopListener(long id, IErrorListener listener) throws RemoteException;
    void removeOnSeekListener(long id, IStateListener listener) throws RemoteException;
    void removeOnPauseListener(long id, IProgressListener listener) throws RemoteException;
    void removeOnEndListener(long id, EndListener listener) throws RemoteException;
    void removeOnErrorListener(long id, ErrorListener listener) throws RemoteException;
    void removeOnBufferListener(long id, BufferListener listener) throws RemoteException;
    void removeOnProgressListener(long id, IInfoListener listener) throws RemoteException;
    String getTitle() throws RemoteException;
}
