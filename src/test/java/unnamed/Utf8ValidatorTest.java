/*
 * Checks the UTF-8 validator on a whole buffer and as a check split into two resumable calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Utf8ValidatorTest {

	@Test
	public void acceptsValidTextWholeAndInPiecesAndRejectsOverlong() {
		// Holds two-, three- and four-byte sequences, so some splits fall inside a character.
		byte[] text = "caf\u00e9 \u4e2d\u6587 \ud83d\ude00".getBytes(StandardCharsets.UTF_8);
		assertTrue(Utf8Validator.isValidUtf8(text));
		// A split inside a sequence must give a pending state that is not -1, and finishing from
		// that state must end at 0.
		for (int split = 0; split <= text.length; split++) {
			int state = Utf8Validator.incrementalCheck(0, text, 0, split);
			assertTrue("split at " + split, state != -1);
			assertEquals("split at " + split, 0, Utf8Validator.incrementalCheck(state, text, split, text.length));
		}
		byte[] overlong = { 'a', (byte) 0xC0, (byte) 0xAF };
		assertFalse(Utf8Validator.isValidUtf8(overlong));
		// The overlong two-byte form is split between its two bytes and must still end in -1.
		assertEquals(-1, Utf8Validator.incrementalCheck(Utf8Validator.incrementalCheck(0, overlong, 0, 2), overlong, 2, 3));
	}
}
