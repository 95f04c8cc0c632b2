package unnamed;

import android.os.IInterface;

// Binder type of the PlayMedia error listener; it carries no calls.
public interface ErrorListener extends IInterface {
}
