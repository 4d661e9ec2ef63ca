/*
 * Base for a report band, run through execute(), that keeps links to its report, sheet, parent
 * band, table and chunk.
 */
package aireport57;

public abstract class Band  {
	/**
	 * Public flags written and read directly by callers rather than through methods.
	 */
	public boolean executing;
	public boolean rendering;
	public Report report;
	public Sheet sheet;
	public Band parent;
	public Table table;
	public BandChunk chunk;
	public boolean chunkSplit;
	public boolean splitFromRow;
	public abstract void execute() throws Exception;
}
