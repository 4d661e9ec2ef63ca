package valtator.data;

/**
 * Integer codes for data source kinds, numbered 1 to 6.
 */
public interface DataSource {
	int TYPE_RDBMS = 1;
	int TYPE_USER = 2;
	int TYPE_XML = 3;
	int TYPE_CSV = 4;
	int TYPE_JSON = 5;
	int TYPE_NEXACRO = 6;
}
