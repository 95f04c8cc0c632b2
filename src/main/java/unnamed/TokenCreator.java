/*
 * Parcelable creator for media session tokens. createFromParcel reads one nested parcelable and
 * wraps it in a new token, and newArray returns an empty token array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat$Token;

public final class TokenCreator implements Parcelable.Creator {

    public MediaSessionCompat$Token createToken(Parcel parcel)
    {
        return new MediaSessionCompat$Token(parcel.readParcelable(null));
    }

    public MediaSessionCompat$Token[] newTokenArray(int size)
    {
        // Parcelable contract: an array of size empty slots for the caller to fill.
        return new MediaSessionCompat$Token[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return this.createToken(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return this.newTokenArray(size);
    }
}
