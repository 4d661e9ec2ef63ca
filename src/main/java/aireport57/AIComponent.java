/*
 * Lets a report component be read and configured by string key, for properties, styles and inner
 * objects.
 */
package aireport57;

public interface AIComponent {
	void setProperty(String key, Object value);
	Object getProperty(String key);
	void setStyle(String key, String value);
	Object getInnerObject(String key);
}
