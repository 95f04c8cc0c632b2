package unnamed;

import android.os.IInterface;

// Binder type of the PlayMedia start listener; it carries no calls.
public interface IEventListener extends IInterface {
}
