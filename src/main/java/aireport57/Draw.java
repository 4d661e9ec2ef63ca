/*
 * A drawn object placed by left, top, right and bottom anchors plus offsets. It carries a value, a
 * style index and properties, and is turned into a component through getComponent at a given
 * width, height and style.
 */
package aireport57;

import java.util.Map;

public interface Draw {
	void setValue(Object value);
	Object getValue();
	/**
	 * Anchors are set as arrays, but each getter returns a single int.
	 */
	void setAnchor(int[] xan, int[] yan, int[] x2an, int[] y2an);
	void setOffset(int xof, int yof, int x2of, int y2of);
	int getStyleIndex();
	int getLeftAnchor();
	int getTopAnchor();
	int getRightAnchor();
	int getBottomAnchor();
	int getLeftOffset();
	int getTopOffset();
	int getRightOffset();
	int getBottomOffset();
	void addProperty(String key, String value);
	void addProperty(Map<String, String> props);
	Object getComponent(int width, int height, ReportStyle style);
}
