package unnamed;

import android.os.IInterface;

// Binder type of the callback passed to PlayMedia.registerCallback; it carries no calls.
public interface IMediaCallback extends IInterface {
}
