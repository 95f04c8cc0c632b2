package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat$Token;

/**
 * Rebuilds a MediaSessionCompat.Token from a parcel by reading the single nested Parcelable it
 * wraps.
 */
public final class TokenCreator implements Parcelable.Creator {

    public MediaSessionCompat$Token createToken(Parcel p3)
    {
        // A null class loader makes readParcelable use the default loader.
        return new MediaSessionCompat$Token(p3.readParcelable(null));
    }

    public MediaSessionCompat$Token[] newTokenArray(int p2)
    {
        // Parcelable contract: an array of p2 empty slots for the caller to fill.
        MediaSessionCompat$Token[] v0_1 = new MediaSessionCompat$Token[p2];
        return v0_1;
    }

    @Override
    public Object createFromParcel(Parcel p2)
    {
        return this.createToken(p2);
    }

    @Override
    public Object[] newArray(int p2)
    {
        return this.newTokenArray(p2);
    }
}
