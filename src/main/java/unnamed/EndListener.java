package unnamed;

import android.os.IInterface;

// Binder type of the PlayMedia end listener; it carries no calls.
public interface EndListener extends IInterface {
}
