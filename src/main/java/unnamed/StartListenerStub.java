package unnamed;

import android.os.IBinder;
import android.os.IInterface;

// Turns a binder read by PlayMediaStub into the IEventListener type: the local object, or a proxy holding the binder.
class StartListenerStub {
	static IEventListener asInterface(IBinder b) {
		if (b == null) {
			return null;
		}
		IInterface local = b.queryLocalInterface(IEventListener.class.getName());
		if (local instanceof IEventListener) {
			return (IEventListener) local;
		}
		return new IEventListener() {
			public IBinder asBinder() {
				return b;
			}
		};
	}
}
