package unnamed;

import android.os.IInterface;

// Binder type of the PlayMedia stop listener; it carries no calls.
public interface IErrorListener extends IInterface {
}
