package unnamed;

import android.os.IInterface;

// Binder type of the PlayMedia pause listener; it carries no calls.
public interface IProgressListener extends IInterface {
}
