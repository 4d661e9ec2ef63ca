/*
 * Holds one cell's value, its row and column address and spans, and its string properties, and
 * measures its text height against a ReportStyle.
 */
package aireport57;

import java.util.Map;

public interface Cell {
	void setValue(Object value);
	Object getValue();
	int getTextLinesHeight(ReportStyle style);
	int getRowSpan();
	int getColSpan();
	int getRowAddr();
	int getColAddr();
	void addProperty(String key, String value);
	void addProperty(Map<String, String> props);
}
