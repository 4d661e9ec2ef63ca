/*
 * Collects values and reduces them through a subclass's calculate(), whose result type is picked
 * by returnType. Nested SummaryFunct values are reduced as they are added. getLong and getDouble
 * briefly overwrite the shared returnType, so they must not run alongside another call on the same
 * instance.
 */
package aireport57;

import java.util.ArrayList;
import java.util.List;

public abstract class SummaryFunct {
	protected List<Object> values;
	protected int returnType;

	protected SummaryFunct(int returnType) {
		this.returnType = returnType;
		values = new ArrayList<Object>();
	}

	/**
	 * Copy constructor: the new list holds the same element references, so later adds to either
	 * object do not affect the other.
	 */
	protected SummaryFunct(SummaryFunct o) {
		returnType = o.returnType;
		values = new ArrayList<Object>(o.values);
	}

	/**
	 * A SummaryFunct argument is stored as its calculate() result at the time of adding, not as a
	 * live reference.
	 */
	public void addValue(Object value) {
		if (value instanceof SummaryFunct) {
			SummaryFunct func = (SummaryFunct) value;
			values.add(func.calculate());
		} else
			values.add(value);
	}

	/**
	 * A null array adds one null entry. For example, addValues(3, f), where f is a SummaryFunct,
	 * adds 3 and then f.calculate().
	 */
	public void addValues(Object... value) {
		if (value == null) {
			values.add(null);
			return;
		}

		for (int i = 0; i < value.length; i++) {
			Object subObject = value[i];
			if (subObject instanceof SummaryFunct) {
				SummaryFunct func = (SummaryFunct) subObject;
				values.add(func.calculate());
			} else
				values.add(subObject);
		}
	}

	/**
	 * A null result prints as an empty string.
	 */
	public String toString() {
		Object result = calculate();
		if (result != null)
			return result.toString();
		else
			return "";
	}

	/**
	 * calculate() must return a Long when returnType is 0, or the cast throws ClassCastException,
	 * and a null result gives 0.
	 */
	public long getLong() {
		// temporarily switch the return type so calculate() yields a Long
		int savedType = this.returnType;
		this.returnType = 0;
		Object result = calculate();
		this.returnType = savedType;
		if (result != null)
			return (Long) result;
		else
			return 0L;
	}

	/**
	 * With returnType 1, calculate() must return a Double for the cast, and a null result gives
	 * 0.0.
	 */
	public double getDouble() {
		// temporarily switch the return type so calculate() yields a Double
		int savedType = this.returnType;
		this.returnType = 1;
		Object result = calculate();
		this.returnType = savedType;
		if (result != null)
			return (Double) result;
		else
			return 0;
	}

	public abstract Object calculate();

	/**
	 * Clears the collected values but keeps returnType, so the instance can be reused for the next
	 * group.
	 */
	public void init() {
		values.clear();
	}

}
