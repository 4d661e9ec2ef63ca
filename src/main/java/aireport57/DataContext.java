/*
 * Base for a data context that records its creation time as a string when constructed.
 */
package aireport57;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DataContext {
	protected String currentDate = "";

	protected DataContext() {
		// The quoted part of the pattern is written literally, and the local date and time fields
		// follow it, separated by slashes.
		currentDate = new SimpleDateFormat("'#SERVERDATE#'yyyy/MM/dd/HH/mm/ss").format(new Date());
	}

}
