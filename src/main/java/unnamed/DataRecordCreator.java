/*
 * Parcels a jg$a record, and createFromParcel reads the values back in the same order to rebuild
 * it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.jg$a;

import java.util.ArrayList;

/**
 * Writes a jg$a to a parcel and reads it back: kind, title, items, level, description.
 */
public final class DataRecordCreator implements Parcelable.Creator {

	/**
	 * Writes an int, a string, a list, an int and a string. createFromParcel must read in exactly
	 * this order, or every later value is misread.
	 */
	public static void writeToParcel(jg$a record, Parcel out, int flags) {
		out.writeInt(record.e());
		out.writeString(record.a());
		out.writeList(record.d());
		out.writeInt(record.b());
		out.writeString(record.c());
	}

	@Override
	public Object createFromParcel(Parcel in) {
		int kind = in.readInt();
		String title = in.readString();
		ArrayList items = new ArrayList();
		// Passing this class's loader lets readList rebuild list elements whose classes belong to
		// the app.
		in.readList(items, getClass().getClassLoader());
		int level = in.readInt();
		String description = in.readString();
		return new jg$a(kind, title, items, level, description);
	}

	@Override
	public Object[] newArray(int size) {
		return new jg$a[size];
	}
}
