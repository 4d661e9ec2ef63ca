/*
 * Tests SummaryFunct through a local Sum subclass whose calculate adds up the numeric values. It
 * covers nested functions, a null varargs array, reading results as long or double, init, and the
 * copy constructor.
 */
package aireport57;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SummaryFunctTest {

	/** A sum as a caller's function would write it: a Long for return type 0, a Double for 1. */
	static class Sum extends SummaryFunct {
		Sum(int returnType) {
			super(returnType);
		}

		Sum(Sum o) {
			super(o);
		}

		public Object calculate() {
			// An empty list answers null, which the tests expect getLong and getDouble to read as
			// 0 and toString as an empty string.
			if (values.isEmpty())
				return null;
			double total = 0;
			for (Object v : values)
				if (v != null)
					total += ((Number) v).doubleValue();
			return returnType == 0 ? (Object) (long) total : (Object) total;
		}
	}

	@Test
	public void nestedFunctionIsFoldedInAsItsResultAtThatMoment() {
		Sum inner = new Sum(0);
		inner.addValues(1, 2);
		Sum outer = new Sum(0);
		outer.addValue(inner);
		outer.addValues(inner, 4);
		// The expected 10 is 3 + 3 + 4, because each inner function counts as its result at the
		// moment it is added, so this later 100 is not seen.
		inner.addValue(100);
		assertEquals(10L, outer.getLong());
	}

	@Test
	public void nullVarargsArrayAddsOneNull() {
		Sum sum = new Sum(0);
		// The cast to Object[] passes a null array, and the test expects that to add a single null
		// element rather than nothing.
		sum.addValues((Object[]) null);
		assertEquals(1, sum.values.size());
		assertNull(sum.values.get(0));
	}

	@Test
	public void getLongAndGetDoubleLeaveTheReturnTypeAsItWas() {
		Sum doubles = new Sum(1);
		doubles.addValues(1, 2);
		assertEquals(3L, doubles.getLong());
		assertEquals("3.0", doubles.toString());

		Sum longs = new Sum(0);
		longs.addValues(1, 2);
		assertEquals(3.0, longs.getDouble(), 0);
		assertEquals("3", longs.toString());
	}

	@Test
	public void initClearsAndANullResultReadsAsZero() {
		Sum sum = new Sum(1);
		sum.addValues(1, 2);
		sum.init();
		assertEquals(0L, sum.getLong());
		assertEquals(0.0, sum.getDouble(), 0);
		assertEquals("", sum.toString());
	}

	@Test
	public void addingToACopyLeavesTheOriginalAlone() {
		Sum original = new Sum(1);
		original.addValues(1, 2);
		Sum copy = new Sum(original);
		copy.addValue(5);
		assertEquals("8.0", copy.toString());
		assertEquals("3.0", original.toString());
	}
}
