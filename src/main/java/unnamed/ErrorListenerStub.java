package unnamed;

import android.os.IBinder;
import android.os.IInterface;

// Turns a binder read by PlayMediaStub into the ErrorListener type: the local object, or a proxy holding the binder.
class ErrorListenerStub {
	static ErrorListener asInterface(IBinder b) {
		if (b == null) {
			return null;
		}
		IInterface local = b.queryLocalInterface(ErrorListener.class.getName());
		if (local instanceof ErrorListener) {
			return (ErrorListener) local;
		}
		return new ErrorListener() {
			public IBinder asBinder() {
				return b;
			}
		};
	}
}
