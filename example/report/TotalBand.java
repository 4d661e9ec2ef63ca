/*
 * Fills the band's total field by summing fixed values with a local summary function and storing
 * the result as a long.
 */
import aireport57.Band;
import aireport57.SummaryFunct;

public class TotalBand extends Band {

	static class Sum extends SummaryFunct {
		Sum() {
			super(0);
		}

		public Object calculate() {
			double total = 0;
			for (Object v : values)
				if (v != null)
					total += ((Number) v).doubleValue();
			return returnType == 0 ? (Object) (long) total : (Object) total;
		}
	}

	public void execute() throws Exception {
		Sum sum = new Sum();
		// The three values sum to 42, which is stored under the chunk key total.
		sum.addValues(10, 20, 12);
		chunk.setValue("total", sum.getLong());
	}
}
