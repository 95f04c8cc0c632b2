/*
 * Writes Parcelables into a Parcel and reads them back under Robolectric, then checks that a
 * five-value record and a media session token keep their contents.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.media.session.MediaSessionCompat$Token;

import com.google.android.gms.internal.jg$a;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

	private static Object roundTrip(android.os.Parcelable p) {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(p, 0);
		// The write leaves the position at the end of the data, so the position must be set back
		// to zero before reading.
		parcel.setDataPosition(0);
		// The test's own class loader is passed so that the Parcel can find and create the record
		// and token classes.
		Object back = parcel.readParcelable(ParcelRoundTripTest.class.getClassLoader());
		parcel.recycle();
		return back;
	}

	@Test
	public void recordKeepsEveryValue() {
		// The assertions read the constructor's values back in the order e, a, d, b, c.
		jg$a back = (jg$a) roundTrip(new jg$a(3, "title", Arrays.asList("x", "y"), 7, "description"));
		assertEquals(3, back.e());
		assertEquals("title", back.a());
		assertEquals(Arrays.asList("x", "y"), back.d());
		assertEquals(7, back.b());
		assertEquals("description", back.c());
	}

	@Test
	public void tokenKeepsItsInnerValue() throws Exception {
		Bundle inner = new Bundle();
		inner.putString("session", "s1");
		MediaSessionCompat$Token back = (MediaSessionCompat$Token) roundTrip(new MediaSessionCompat$Token(inner));
		// mInner is not public, so it is read by reflection after setAccessible.
		Field f = MediaSessionCompat$Token.class.getDeclaredField("mInner");
		f.setAccessible(true);
		assertEquals("s1", ((Bundle) f.get(back)).getString("session"));
	}
}
