package unnamed;

import android.os.IBinder;
import android.os.IInterface;

// Turns a binder read by PlayMediaStub into the EndListener type: the local object, or a proxy holding the binder.
class EndListenerStub {
	static EndListener asInterface(IBinder b) {
		if (b == null) {
			return null;
		}
		IInterface local = b.queryLocalInterface(EndListener.class.getName());
		if (local instanceof EndListener) {
			return (EndListener) local;
		}
		return new EndListener() {
			public IBinder asBinder() {
				return b;
			}
		};
	}
}
