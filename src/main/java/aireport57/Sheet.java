/*
 * Base for a sheet that runs through execute(), tracks a current drawing position against end
 * coordinates, and creates and closes the tables that bands fill.
 */
package aireport57;

public abstract class Sheet  {
	public boolean executing;
	protected String title;
	public Report report;
	/**
	 * Set when this sheet is nested under another sheet.
	 */
	public Sheet parentSheet;
	public boolean occurOnRunBandPageOver;

	public abstract void execute() throws Exception;
	/**
	 * Current X and Y are read and written by callers as layout moves forward, and getEndX and
	 * getEndY give the limits.
	 */
	public abstract int getCurrentX();
	public abstract int getCurrentY();
	public abstract void setCurrentX(int x);
	public abstract void setCurrentY(int y);
	public abstract int getEndX();
	public abstract int getEndY();
	/**
	 * Each table is created by name and later handed back to closeTable.
	 */
	public abstract Table createTable(String tableName) throws Exception;
	public abstract void closeTable(Table table) throws Exception;
}
