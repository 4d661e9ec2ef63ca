/*
 * Checks that an anonymous DataContext subclass stamps currentDate at construction as #SERVERDATE#
 * followed by the time to the second.
 */
package aireport57;

import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DataContextTest {

	@Test
	public void currentDateIsStampedAtConstruction() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
		String before = "#SERVERDATE#" + format.format(new Date());
		String stamped = new DataContext() {
		}.currentDate;
		String after = "#SERVERDATE#" + format.format(new Date());
		// Either bound passes, so a second ticking over between the two readings does not fail the
		// test.
		assertTrue(stamped, stamped.equals(before) || stamped.equals(after));
	}
}
