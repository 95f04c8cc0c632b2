/*
 * Wraps one Parcelable and parcels it by delegation: writeToParcel nests the inner object in the
 * destination parcel, and describeContents reports the inner object's own flags.
 */
package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TokenCreator;

public final class MediaSessionCompat$Token implements Parcelable {
    public static final Parcelable.Creator CREATOR = new TokenCreator();
    private final Parcelable mInner;

    public MediaSessionCompat$Token(Parcelable inner) {
        this.mInner = inner;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mInner, flags);
    }

    public int describeContents() {
        // The inner object must be non-null here, or this call throws NullPointerException.
        return this.mInner.describeContents();
    }

}
