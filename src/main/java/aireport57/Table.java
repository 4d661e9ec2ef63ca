/*
 * Lays out band chunks inside a sheet area. It keeps an outer boundary, an available rectangle and
 * accumulated width and height, and answers how much room remains. It also records a table kind, a
 * fill direction with alignment, and column and row positions. saveState and restoreState let
 * callers snapshot its layout state and roll it back.
 */
package aireport57;

public interface Table {
	/**
	 * Table kinds, as returned by getTableType.
	 */
	public static final int BG_TABLE = 0;
	public static final int HEADER_TABLE = 1;
	public static final int FOOTER_TABLE = 2;
	public static final int BODY_TABLE = 3;

	/**
	 * Fill directions passed as dir to setDirection.
	 */
	public static final int TABLE_DIR_DOWN = 0;
	public static final int TABLE_DIR_SIDE = 1;
	public static final int TABLE_DIR_DOWNSIDE = 2;
	public static final int TABLE_DIR_SIDEDOWN = 3;

	/**
	 * The nine codes form a 3 by 3 grid worked out as row times 3 plus column, where top, middle
	 * and bottom are rows 0 to 2 and left, center and right are columns 0 to 2. For example,
	 * right-middle is 1 times 3 plus 2, which is 5.
	 */
	public static final int ALIGN_LEFT_TOP = 0;
	public static final int ALIGN_CENTER_TOP = 1;
	public static final int ALIGN_RIGHT_TOP = 2;
	public static final int ALIGN_LEFT_MIDDEL = 3;
	public static final int ALIGN_CENTER_MIDDLE = 4;
	public static final int ALIGN_RIGHT_MIDDLE = 5;
	public static final int ALIGN_LEFT_BOTTOM = 6;
	public static final int ALIGN_CENTER_BOTTOM = 7;
	public static final int ALIGN_RIGHT_BOTTOM = 8;

	/**
	 * enableAdd reports whether a chunk fits, and addChunk places it, and both may throw.
	 */
	boolean enableAdd(BandChunk chunk) throws Exception;
	void addChunk(BandChunk chunk) throws Exception;
	void setBoundary(int left, int top, int right, int bottom);
	void setBoundary(Sheet sheet, Object banding);
	int getBoundaryLeft();
	int getBoundaryTop();
	int getBoundaryRight();
	int getBoundaryBottom();
	void setDirection(int dir, int align);
	int getDirection();
	/**
	 * Beyond the rectangle, takes the parent's accumulated width and height.
	 */
	void setAvailableRect(int left, int top, int width, int height, int parentAccWidth, int parentAccHeight);
	int getAvailableLeft();
	void setAvailableLeft(int left);
	int getAvailableTop();
	void setAvailableTop(int top);
	int getAvailableWidth();
	void setAvailableWidth(int width);
	int getAvailableHeight();
	void setAvailableHeight(int height);
	int getAccumulateWidth();
	void setAccumulateWidth(int width);
	int getAccumulateHeight();
	void setAccumulateHeight(int height);
	int remainingHeight();
	int remainingWidth();
	boolean isEmpty();
	int getColPosSize();
	int getRowPosSize();
	int getColPos(int index);
	int getRowPos(int index);
	int getTableType();
	/**
	 * Saves the layout state so that a later restoreState can return to it.
	 */
	void saveState();
	void restoreState();
	int getLeft();
	int getTop();
	int getRight();
	int getBottom();
}
