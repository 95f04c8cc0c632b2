package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRecordCreator;

public final class jg$a implements SafeParcelable {
    public static final DataRecordCreator CREATOR = new DataRecordCreator();
    private final List c;
    private final int a;
    private final int d;
    private final String e;
    private final String b;

    public jg$a(int kind, String title, List items, int level, String description) {
        this.c = new ArrayList();
        this.a = kind;
        this.b = title;
        // Copies the caller's items into a private list, so later changes to that list are not
        // seen here; a null list throws.
        this.c.addAll(items);
        this.d = level;
        this.e = description;
    }

    /**
     * Getters do not follow field names: e() gives kind, a() title, b() level, c() description.
     */
    public int e() {
        return this.a;
    }

    public String a() {
        return this.b;
    }

    // Returns a copy so callers cannot modify the stored list.
    public List d() {
        return new ArrayList(this.c);
    }

    public int b() {
        return this.d;
    }

    public String c() {
        return this.e;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        DataRecordCreator.a(this, out, flags);
    }
}
