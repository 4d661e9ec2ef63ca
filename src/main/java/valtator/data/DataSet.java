/*
 * A cursor over rows, moved with next, previous, absolute and beforeFirst in the style of a JDBC
 * ResultSet. Column values are read by int index as typed values, large text, binary or plain
 * objects.
 */
package valtator.data;

public interface DataSet {
	boolean next() throws Exception;
	boolean absolute(int index) throws Exception;
	void beforeFirst() throws Exception;
	boolean isAfterLast() throws Exception;
	boolean previous() throws Exception;
	void close();
	int getRow() throws Exception;
	/**
	 * Row fetching has its own init and per-row steps, separate from the cursor moves.
	 */
	void fetchInit();
	void fetchRow() throws Exception;
	long getLong(int index) throws Exception;
	double getDouble(int index) throws Exception;
	String getString(int index) throws Exception;
	String getLargeString(int index) throws Exception;
	boolean getBoolean(int index) throws Exception;
	byte[] getBinary(int index) throws Exception;
	byte[] getLargeBinary(int index) throws Exception;
	Object getObject(int index) throws Exception;
}
