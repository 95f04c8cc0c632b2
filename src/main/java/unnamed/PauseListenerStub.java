package unnamed;

import android.os.IBinder;
import android.os.IInterface;

// Turns a binder read by PlayMediaStub into the IProgressListener type: the local object, or a proxy holding the binder.
class PauseListenerStub {
	static IProgressListener asInterface(IBinder b) {
		if (b == null) {
			return null;
		}
		IInterface local = b.queryLocalInterface(IProgressListener.class.getName());
		if (local instanceof IProgressListener) {
			return (IProgressListener) local;
		}
		return new IProgressListener() {
			public IBinder asBinder() {
				return b;
			}
		};
	}
}
