/*
 * Client side of the media-control protocol: each PlayMedia method builds a request Parcel, sends
 * it over the remote binder with a fixed transaction code, and reads a typed result from the
 * reply. A request holds the interface token, then for most methods the id, then the arguments in
 * order. The begin overloads build the request. call sends it, recycles it, and returns the reply,
 * and send, callInt, callFloat and the few inline readers recycle that reply after reading. Codes
 * and argument order have to match what the receiving side reads.
 */
package unnamed;

import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Client side of PlayMedia for a remote binder: each call is one transaction read by PlayMediaStub.onTransact.
class PlayMediaProxy implements PlayMedia {
	/**
	 * The binder that every transaction goes to; asBinder returns it so the proxy can be passed
	 * back over binder as the same object.
	 */
	private final IBinder remote;

	PlayMediaProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private static Parcel begin() {
		Parcel data = Parcel.obtain();
		// Written first on every request so the receiving side can check the caller speaks the
		// same interface; it must match that side's token.
		data.writeInterfaceToken("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
		return data;
	}

	private static Parcel begin(long id) {
		Parcel data = begin();
		data.writeLong(id);
		return data;
	}

	private static Parcel begin(long id, IInterface listener) {
		Parcel data = begin(id);
		// A null listener goes out as a null binder; the stub classes turn that back into null,
		// and MediaBinder then stores null, clearing the slot.
		data.writeStrongBinder(listener == null ? null : listener.asBinder());
		return data;
	}

	// Sends data and returns the reply positioned after its exception header; the caller recycles it.
	private Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			// Request data is recycled in the finally block, so the caller must not touch data
			// after passing it in.
			remote.transact(code, data, reply, 0);
			// Rethrows an exception the service wrote into the reply, otherwise skips that header
			// so the next read starts at the result.
			reply.readException();
		} finally {
			data.recycle();
		}
		return reply;
	}

	private void send(int code, Parcel data) throws RemoteException {
		call(code, data).recycle();
	}

	private int callInt(int code, Parcel data) throws RemoteException {
		Parcel reply = call(code, data);
		int value = reply.readInt();
		reply.recycle();
		return value;
	}

	private float callFloat(int code, Parcel data) throws RemoteException {
		Parcel reply = call(code, data);
		float value = reply.readFloat();
		reply.recycle();
		return value;
	}

	public boolean isEnabled(long id) throws RemoteException {
		// Booleans come back as ints, where any non-zero value means true.
		return callInt(1, begin(id)) != 0;
	}

	public boolean isLooping(long id) throws RemoteException {
		return callInt(2, begin(id)) != 0;
	}

	public float getVolume(long id) throws RemoteException {
		return callFloat(3, begin(id));
	}

	public int getPosition(long id) throws RemoteException {
		return callInt(4, begin(id));
	}

	public float getDuration(long id) throws RemoteException {
		return callFloat(5, begin(id));
	}

	public int getState(long id) throws RemoteException {
		return callInt(6, begin(id));
	}

	public float getRate(long id) throws RemoteException {
		return callFloat(7, begin(id));
	}

	public float getTempo(long id) throws RemoteException {
		return callFloat(8, begin(id));
	}

	public int getCount() throws RemoteException {
		// getCount and getTitle have no id, so they start from the token-only request.
		return callInt(9, begin());
	}

	public String getTitle() throws RemoteException {
		Parcel reply = call(10, begin());
		String title = reply.readString();
		reply.recycle();
		return title;
	}

	public boolean isPaused(long id) throws RemoteException {
		return callInt(11, begin(id)) != 0;
	}

	public boolean isReady(long id) throws RemoteException {
		return callInt(12, begin(id)) != 0;
	}

	public void play(long id) throws RemoteException {
		send(13, begin(id));
	}

	public void pause(long id) throws RemoteException {
		send(14, begin(id));
	}

	public void stop(long id) throws RemoteException {
		send(15, begin(id));
	}

	public void setOnStartListener(long id, IEventListener listener) throws RemoteException {
		send(16, begin(id, listener));
	}

	public void setOnStopListener(long id, IErrorListener listener) throws RemoteException {
		send(17, begin(id, listener));
	}

	public void setOnSeekListener(long id, IStateListener listener) throws RemoteException {
		send(18, begin(id, listener));
	}

	public void setOnPauseListener(long id, IProgressListener listener) throws RemoteException {
		send(19, begin(id, listener));
	}

	public void setOnEndListener(long id, EndListener listener) throws RemoteException {
		send(20, begin(id, listener));
	}

	public void setOnErrorListener(long id, ErrorListener listener) throws RemoteException {
		send(21, begin(id, listener));
	}

	public void setOnBufferListener(long id, BufferListener listener) throws RemoteException {
		send(22, begin(id, listener));
	}

	public void setOnProgressListener(long id, IInfoListener listener) throws RemoteException {
		send(23, begin(id, listener));
	}

	public void reset(long id) throws RemoteException {
		send(24, begin(id));
	}

	public void release(long id) throws RemoteException {
		send(25, begin(id));
	}

	/**
	 * Arguments follow the id in the order the receiving side reads them.
	 */
	public void setRepeat(long id, int count) throws RemoteException {
		Parcel data = begin(id);
		data.writeInt(count);
		send(26, data);
	}

	public void setLoopCount(long id, int count) throws RemoteException {
		Parcel data = begin(id);
		data.writeInt(count);
		send(27, data);
	}

	public void setDataSource(long id, String source) throws RemoteException {
		Parcel data = begin(id);
		data.writeString(source);
		send(28, data);
	}

	public void setSource(long id, Uri source) throws RemoteException {
		Parcel data = begin(id);
		// Written as a presence flag followed by the Uri: 0 for null with nothing after it, or 1
		// then the Uri's own parcel form.
		if (source == null) {
			data.writeInt(0);
		} else {
			data.writeInt(1);
			source.writeToParcel(data, 0);
		}
		send(29, data);
	}

	public void setMuted(long id, boolean muted) throws RemoteException {
		Parcel data = begin(id);
		// Sent as 1 for true and 0 for false.
		data.writeInt(muted ? 1 : 0);
		send(30, data);
	}

	public void setLooping(long id, boolean looping) throws RemoteException {
		Parcel data = begin(id);
		data.writeInt(looping ? 1 : 0);
		send(31, data);
	}

	public void setSpeed(long id, float speed) throws RemoteException {
		Parcel data = begin(id);
		data.writeFloat(speed);
		send(32, data);
	}

	public void setPitch(long id, float pitch) throws RemoteException {
		Parcel data = begin(id);
		data.writeFloat(pitch);
		send(33, data);
	}

	public void setVolume(long id, float level) throws RemoteException {
		Parcel data = begin(id);
		data.writeFloat(level);
		send(34, data);
	}

	public void setChannel(long id, int channel) throws RemoteException {
		Parcel data = begin(id);
		data.writeInt(channel);
		send(35, data);
	}

	public void setRange(long id, float from, float to) throws RemoteException {
		Parcel data = begin(id);
		// from goes before to, and the receiving side must read them in that order.
		data.writeFloat(from);
		data.writeFloat(to);
		send(36, data);
	}

	public void rewind(long id) throws RemoteException {
		send(37, begin(id));
	}

	public long registerCallback(IMediaCallback callback) throws RemoteException {
		Parcel data = begin();
		// Sent without an id, since the id is what this call creates; the reply carries it as a
		// long.
		data.writeStrongBinder(callback == null ? null : callback.asBinder());
		Parcel reply = call(38, data);
		long id = reply.readLong();
		reply.recycle();
		return id;
	}

	public void skip(long id) throws RemoteException {
		// Codes are not grouped by meaning, so skip sits at 39 after registerCallback; each code
		// only has to match the receiving side.
		send(39, begin(id));
	}

	public void removeOnStartListener(long id, IEventListener listener) throws RemoteException {
		// Codes 40 to 47 mirror the setters at 16 to 23 in the same listener order, and send the
		// same token, id and binder layout.
		send(40, begin(id, listener));
	}

	public void removeOnStopListener(long id, IErrorListener listener) throws RemoteException {
		send(41, begin(id, listener));
	}

	public void removeOnSeekListener(long id, IStateListener listener) throws RemoteException {
		send(42, begin(id, listener));
	}

	public void removeOnPauseListener(long id, IProgressListener listener) throws RemoteException {
		send(43, begin(id, listener));
	}

	public void removeOnEndListener(long id, EndListener listener) throws RemoteException {
		send(44, begin(id, listener));
	}

	public void removeOnErrorListener(long id, ErrorListener listener) throws RemoteException {
		send(45, begin(id, listener));
	}

	public void removeOnBufferListener(long id, BufferListener listener) throws RemoteException {
		send(46, begin(id, listener));
	}

	public void removeOnProgressListener(long id, IInfoListener listener) throws RemoteException {
		send(47, begin(id, listener));
	}
}
