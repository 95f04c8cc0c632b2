/*
 * Checks that each of the five block transforms built on a CipherState works bit by bit across
 * columns: when two states agree in every field at one bit position, the outputs must agree at
 * that position too. Fields are read and set by reflection over all declared fields of
 * CipherState, as ints. A seeded Random keeps every run the same.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class BlockTransformTest {

	private static Field[] fields() {
		return CipherState.class.getDeclaredFields();
	}

	private static int[] values(CipherState s) throws IllegalAccessException {
		int[] values = new int[fields().length];
		for (int i = 0; i < values.length; i++) {
			values[i] = fields()[i].getInt(s);
		}
		return values;
	}

	private static BlockTransform[] transforms(CipherState s) {
		return new BlockTransform[] { new KeccakPermutation(s), new BitStateTransform(s),
				new BitsliceCipher(s), new BitslicedSbox(s), new StateTransform(s) };
	}

	@Test
	public void eachTransformChangesTheStateAndComputesEveryBitColumnOnItsOwn() throws Exception {
		Random random = new Random(7);
		for (int t = 0; t < 5; t++) {
			// Tests the lowest bit, a middle bit and the top (sign) bit of each int field.
			for (int bit : new int[] { 0, 13, 31 }) {
				CipherState first = new CipherState();
				CipherState second = new CipherState();
				int mask = 1 << bit;
				for (Field f : fields()) {
					int value = random.nextInt();
					f.setInt(first, value);
					// The second state copies only the chosen bit from the first and takes random
					// values at every other position, so any leak between bit columns would show
					// up as a mismatch.
					f.setInt(second, (random.nextInt() & ~mask) | (value & mask));
				}
				int[] before = values(first);
				transforms(first)[t].permute(new byte[0], new byte[0]);
				transforms(second)[t].permute(new byte[0], new byte[0]);
				// Guards against a transform that does nothing, which would pass the column check
				// trivially.
				assertFalse("transform " + t + " left the state unchanged", Arrays.equals(before, values(first)));
				for (Field f : fields()) {
					assertEquals("transform " + t + " field " + f.getName() + " bit " + bit,
							f.getInt(first) & mask, f.getInt(second) & mask);
				}
			}
		}
	}
}
