/*
 * Holds an immutable record of a kind code, title, level, description and item list, serialized by
 * DataRecordCreator.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRecordCreator;

public final class jg$a implements SafeParcelable {
    public static final DataRecordCreator CREATOR = new DataRecordCreator();
    private final List items;
    private final int kind;
    private final int level;
    private final String description;
    private final String title;

    public jg$a(int kind, String title, List items, int level, String description) {
        this.items = new ArrayList();
        this.kind = kind;
        this.title = title;
        // The constructor copies the caller's elements into its own list, so later changes to the
        // passed list do not show here. A null list throws NullPointerException.
        this.items.addAll(items);
        this.level = level;
        this.description = description;
    }

    /**
     * e() gives kind, a() title, d() items, b() level, c() description.
     */
    public int e() {
        return this.kind;
    }

    public String a() {
        return this.title;
    }

    // Returns a copy so callers cannot modify the stored list.
    public List d() {
        return new ArrayList(this.items);
    }

    public int b() {
        return this.level;
    }

    public String c() {
        return this.description;
    }

    public int describeContents() {
        // Returns 0, so the record reports no special contents such as file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The field order in the parcel is set by DataRecordCreator, which must also read it back.
        DataRecordCreator.writeToParcel(this, out, flags);
    }
}
