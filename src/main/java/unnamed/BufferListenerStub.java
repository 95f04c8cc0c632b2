package unnamed;

import android.os.IBinder;
import android.os.IInterface;

// Turns a binder read by PlayMediaStub into the BufferListener type: the local object, or a proxy holding the binder.
class BufferListenerStub {
	static BufferListener asInterface(IBinder b) {
		if (b == null) {
			return null;
		}
		IInterface local = b.queryLocalInterface(BufferListener.class.getName());
		if (local instanceof BufferListener) {
			return (BufferListener) local;
		}
		return new BufferListener() {
			public IBinder asBinder() {
				return b;
			}
		};
	}
}
