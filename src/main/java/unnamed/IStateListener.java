package unnamed;

import android.os.IInterface;

// Binder type of the PlayMedia seek listener; it carries no calls.
public interface IStateListener extends IInterface {
}
