/*
 * Base for a report that owns its title and the servlet request it was built for. Subclasses
 * supply parameters, data sets, logging and new chunks.
 */
package aireport57;

import valtator.data.DataSet;

import javax.servlet.http.HttpServletRequest;

public abstract class Report   {
	protected String title;
	/**
	 * Set once in the constructor and final, so every band and sheet sharing this report sees the
	 * same request.
	 */
	public final HttpServletRequest request;

	protected Report(String title, HttpServletRequest request) {
		this.title = title;
		this.request = request;
	}

	public abstract String getParameter(String name);
	public abstract void setParameter(String name, String value);
	/**
	 * The flags choose how the returned DataSet may be paged and scrolled, and rowCount limits the
	 * fetch.
	 */
	public abstract DataSet getDataSet(String name, int rowCount, boolean isPaginatable, boolean isScrollable, boolean isInsensitive) throws Exception;
	public abstract void log(String logTitle, int logLevel, String logMsg);
	public abstract BandChunk createChunk(String sheetTitle);
}
