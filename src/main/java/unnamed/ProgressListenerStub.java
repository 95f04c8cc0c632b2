package unnamed;

import android.os.IBinder;
import android.os.IInterface;

// Turns a binder read by PlayMediaStub into the IInfoListener type: the local object, or a proxy holding the binder.
class ProgressListenerStub {
	static IInfoListener asInterface(IBinder b) {
		if (b == null) {
			return null;
		}
		IInterface local = b.queryLocalInterface(IInfoListener.class.getName());
		if (local instanceof IInfoListener) {
			return (IInfoListener) local;
		}
		return new IInfoListener() {
			public IBinder asBinder() {
				return b;
			}
		};
	}
}
