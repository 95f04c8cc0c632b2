package unnamed;

import android.os.IInterface;

// Binder type of the PlayMedia buffer listener; it carries no calls.
public interface BufferListener extends IInterface {
}
