/*
 * Describes a block of cells that a band fills, addressed either by a cell id string or by row and
 * column. It also covers drawings, column and row sizes, and structural edits such as inserting,
 * removing, dividing and merging cells.
 */
package aireport57;

import java.util.List;

public interface BandChunk {
	Cell getCell(String cellId);
	Cell getCell(int row, int col);
	Draw getDraw(String id);
	void setValue(String cellId, Object value);
	void setValue(int row, int col, Object value);
	Object getValue(String cellId);
	Object getValue(int row, int col);
	void addProperty(String key, String value);
	String getChunkName();
	int getChunkWidth();
	/**
	 * Height queries may throw a checked exception, while width queries may not.
	 */
	int getChunkHeight() throws Exception;
	int getColumnWidth(int col);
	int getRowHeight(int row) throws Exception;
	void setColumnWidth(int col, int width);
	void setRowHeight(int row, int height);
	int getChunkRowSize();
	int getChunkColSize();
	/**
	 * Insertions and cell divisions return cells as a list of row lists, and removals return a
	 * boolean.
	 */
	List<List<Cell>> insertCol(int index, int cnt, boolean isFront);
	List<List<Cell>> insertRow(int index, int cnt, boolean isFront);
	boolean removeCol(int index, int cnt);
	boolean removeRow(int index, int cnt);
	List<List<Cell>> divideCell(String cellId, int row, int col);
	List<List<Cell>> divideCell(int rowIndex, int colIndex, int row, int col);
	/**
	 * Merging hands back a single Cell spanning the given rows and columns.
	 */
	Cell mergeCell(String cellId, int rowSpan, int colSpan);
	Cell mergeCell(int rowIndex, int colIndex, int rowSpan, int colSpan);
	Object getComponent(String cellId);
}
