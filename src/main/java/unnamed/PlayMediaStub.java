/*
 * Receives Binder transactions for PlayMedia and turns each one into a call on the subclass's
 * implementation. The constructor attaches this object under a descriptor string. asInterface uses
 * that string to return a same-process object directly and to wrap any other binder in a
 * PlayMediaProxy. onTransact picks a branch by transaction code, checks the descriptor at the head
 * of the incoming parcel, and reads the arguments in wire order. It then calls the matching method
 * and writes a no-exception header followed by any result. Unknown codes fall through to Binder's
 * own handling.
 */
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Supplies only the dispatch side; a concrete subclass must implement every PlayMedia method that
 * onTransact calls.
 */
public abstract class PlayMediaStub extends Binder implements PlayMedia {

    public PlayMediaStub() {
        // Registers this object under the descriptor. Without it, queryLocalInterface on this
        // binder would return null, and asInterface would wrap even an in-process stub in a proxy,
        // sending every call through parcels.
        this.attachInterface(this,"com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
    }

    /**
     * A null binder gives null. A binder whose attached local interface is a PlayMedia is returned
     * as that same object, so calls skip parceling. Any other binder, including one from another
     * process, is wrapped in a new PlayMediaProxy.
     */
    public static PlayMedia asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
        return queryLocalInterface != null && queryLocalInterface instanceof PlayMedia ? (PlayMedia) queryLocalInterface : new PlayMediaProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder, so asBinder returns this.
        return this;
    }

    /**
     * Returns true for each code 1 to 47 and for the descriptor query. Every numbered case calls
     * enforceInterface first, which throws a SecurityException when the parcel's leading
     * descriptor differs, so no argument is read from a parcel meant for another interface.
     * Argument reads must follow the order the sender wrote them: the session id comes first, then
     * any extra values.
     */
    @Override
    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // This is a scratch value that carries one float result from a getter to the reply within a
        // single case.
        float value;
        switch (code) {
            case 1:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                // A boolean result becomes an int. For example, a true result from isEnabled
                // writes 1, and a false result writes 0.
                int enabled = isEnabled(parcel.readLong()) ? 1 : 0;
                // The header goes in before the result so the reading side finds the status first
                // and the value right after it. A result written before this call would sit where
                // the header is expected.
                reply.writeNoException();
                reply.writeInt(enabled);
                return true;
            case 2:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                int looping = isLooping(parcel.readLong()) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(looping);
                return true;
            case 3:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                value = getVolume(parcel.readLong());
                reply.writeNoException();
                reply.writeFloat(value);
                return true;
            case 4:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                int position = getPosition(parcel.readLong());
                reply.writeNoException();
                reply.writeInt(position);
                return true;
            case 5:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                value = getDuration(parcel.readLong());
                reply.writeNoException();
                reply.writeFloat(value);
                return true;
            case 6:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                int state = getState(parcel.readLong());
                reply.writeNoException();
                reply.writeInt(state);
                return true;
            case 7:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                value = getRate(parcel.readLong());
                reply.writeNoException();
                reply.writeFloat(value);
                return true;
            case 8:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                value = getTempo(parcel.readLong());
                reply.writeNoException();
                reply.writeFloat(value);
                return true;
            case 9:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                // Like case 10, this branch reads no session id; after the descriptor check, the
                // parcel holds nothing more.
                int count = getCount();
                reply.writeNoException();
                reply.writeInt(count);
                return true;
            case 10:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                String title = getTitle();
                reply.writeNoException();
                // writeString also accepts a null title, so a null result from getTitle can still
                // be sent.
                reply.writeString(title);
                return true;
            case 11:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                int paused = isPaused(parcel.readLong()) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(paused);
                return true;
            case 12:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                int ready = isReady(parcel.readLong()) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(ready);
                return true;
            case 13:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                // Command branches have no result, so the reply holds only the no-exception
                // header.
                play(parcel.readLong());
                reply.writeNoException();
                return true;
            case 14:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                pause(parcel.readLong());
                reply.writeNoException();
                return true;
            case 15:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                stop(parcel.readLong());
                reply.writeNoException();
                return true;
            case 16:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                // readStrongBinder takes the next binder from the parcel. The listener stub's
                // asInterface then turns it into either a local object or a proxy before it is
                // handed over with the id.
                setOnStartListener(parcel.readLong(), StartListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 17:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setOnStopListener(parcel.readLong(), StopListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 18:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setOnSeekListener(parcel.readLong(), SeekListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 19:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setOnPauseListener(parcel.readLong(), PauseListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 20:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setOnEndListener(parcel.readLong(), EndListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 21:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setOnErrorListener(parcel.readLong(), ErrorListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 22:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setOnBufferListener(parcel.readLong(), BufferListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 23:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setOnProgressListener(parcel.readLong(), ProgressListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 24:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                reset(parcel.readLong());
                reply.writeNoException();
                return true;
            case 25:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                release(parcel.readLong());
                reply.writeNoException();
                return true;
            case 26:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                // Java evaluates arguments left to right, so readLong runs before readInt. That
                // matches the wire order of id first and count second; swapping the reads would
                // give each value to the wrong parameter.
                setRepeat(parcel.readLong(), parcel.readInt());
                reply.writeNoException();
                return true;
            case 27:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setLoopCount(parcel.readLong(), parcel.readInt());
                reply.writeNoException();
                return true;
            case 28:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setDataSource(parcel.readLong(), parcel.readString());
                reply.writeNoException();
                return true;
            case 29:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                // An int flag comes before the Uri. For example, a flag of 0 calls setSource(id,
                // null) and reads nothing more. Any nonzero flag means a Uri follows, and it is
                // rebuilt through Uri.CREATOR from the same parcel.
                setSource(parcel.readLong(), parcel.readInt() != 0 ? Uri.CREATOR.createFromParcel(parcel) : null);
                reply.writeNoException();
                return true;
            case 30:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                // Any nonzero int counts as true, so a sent value of 2 calls setMuted with true
                // just as 1 does.
                setMuted(parcel.readLong(), parcel.readInt() != 0);
                reply.writeNoException();
                return true;
            case 31:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setLooping(parcel.readLong(), parcel.readInt() != 0);
                reply.writeNoException();
                return true;
            case 32:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setSpeed(parcel.readLong(), parcel.readFloat());
                reply.writeNoException();
                return true;
            case 33:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setPitch(parcel.readLong(), parcel.readFloat());
                reply.writeNoException();
                return true;
            case 34:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setVolume(parcel.readLong(), parcel.readFloat());
                reply.writeNoException();
                return true;
            case 35:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                setChannel(parcel.readLong(), parcel.readInt());
                reply.writeNoException();
                return true;
            case 36:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                // The two float reads run left to right, so the first float becomes from and the
                // second becomes to.
                setRange(parcel.readLong(), parcel.readFloat(), parcel.readFloat());
                reply.writeNoException();
                return true;
            case 37:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                rewind(parcel.readLong());
                reply.writeNoException();
                return true;
            case 38:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                // Reads no session id, only a callback binder. The long result is written after
                // the header with writeLong, and this is the only branch that replies with a long.
                long registerCallback = registerCallback(RegistrationCallbackStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                reply.writeLong(registerCallback);
                return true;
            case 39:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                // The code number selects the call, not the method's place in the interface. For
                // example, skip is handled under 39, so the sending side must use the same
                // numbering for each method.
                skip(parcel.readLong());
                reply.writeNoException();
                return true;
            case 40:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                // Cases 40 to 47 mirror 16 to 23 with the same listener stub types, so a listener
                // binder sent to a remove call is converted exactly as it was when it was set.
                removeOnStartListener(parcel.readLong(), StartListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 41:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                removeOnStopListener(parcel.readLong(), StopListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 42:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                removeOnSeekListener(parcel.readLong(), SeekListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 43:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                removeOnPauseListener(parcel.readLong(), PauseListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 44:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                removeOnEndListener(parcel.readLong(), EndListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 45:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                removeOnErrorListener(parcel.readLong(), ErrorListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 46:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                removeOnBufferListener(parcel.readLong(), BufferListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 47:
                parcel.enforceInterface("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                removeOnProgressListener(parcel.readLong(), ProgressListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            // The caller is asking for the descriptor
            // itself, so there is nothing to enforce first. The reply holds the bare descriptor
            // string without a no-exception header.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.torsario.myeslpod.speedcontrol.IPlayMedia_0_8");
                return true;
            default:
                // Any other code goes to Binder.onTransact, which handles the framework's own
                // transaction codes and returns false for the rest.
                return super.onTransact(code, parcel, reply, flags);
        }
    }
}
