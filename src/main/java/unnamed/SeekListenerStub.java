package unnamed;

import android.os.IBinder;
import android.os.IInterface;

// Turns a binder read by PlayMediaStub into the IStateListener type: the local object, or a proxy holding the binder.
class SeekListenerStub {
	static IStateListener asInterface(IBinder b) {
		if (b == null) {
			return null;
		}
		IInterface local = b.queryLocalInterface(IStateListener.class.getName());
		if (local instanceof IStateListener) {
			return (IStateListener) local;
		}
		return new IStateListener() {
			public IBinder asBinder() {
				return b;
			}
		};
	}
}
