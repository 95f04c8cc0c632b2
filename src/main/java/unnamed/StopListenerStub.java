package unnamed;

import android.os.IBinder;
import android.os.IInterface;

// Turns a binder read by PlayMediaStub into the IErrorListener type: the local object, or a proxy holding the binder.
class StopListenerStub {
	static IErrorListener asInterface(IBinder b) {
		if (b == null) {
			return null;
		}
		IInterface local = b.queryLocalInterface(IErrorListener.class.getName());
		if (local instanceof IErrorListener) {
			return (IErrorListener) local;
		}
		return new IErrorListener() {
			public IBinder asBinder() {
				return b;
			}
		};
	}
}
