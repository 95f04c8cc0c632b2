package unnamed;

import android.os.IBinder;
import android.os.IInterface;

// Turns a binder read by PlayMediaStub into the IMediaCallback type: the local object, or a proxy holding the binder.
class RegistrationCallbackStub {
	static IMediaCallback asInterface(IBinder b) {
		if (b == null) {
			return null;
		}
		IInterface local = b.queryLocalInterface(IMediaCallback.class.getName());
		if (local instanceof IMediaCallback) {
			return (IMediaCallback) local;
		}
		return new IMediaCallback() {
			public IBinder asBinder() {
				return b;
			}
		};
	}
}
