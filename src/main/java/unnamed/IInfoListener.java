package unnamed;

import android.os.IInterface;

// Binder type of the PlayMedia progress listener; it carries no calls.
public interface IInfoListener extends IInterface {
}
