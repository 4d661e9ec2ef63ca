/*
 * Integer codes shared across styling: text alignment, kinds of styled object, measurement modes
 * and style attribute keys.
 */
package aireport57;

public interface ReportStyle {
	/**
	 * The alignment codes run from 0 to 3.
	 */
	public static final int VERT_ALIGN_LEFT = 0;
	public static final int VERT_ALIGN_CENTER = 1;
	public static final int VERT_ALIGN_RIGHT = 2;
	public static final int VERT_ALIGN_JUSTIFY = 3;

	/**
	 * Codes 0 to 8, one for each kind of object a style can apply to, from a plain cell up to a
	 * crosstab.
	 */
	public static final int STYLE_TYPE_CELL = 0;
	public static final int STYLE_TYPE_BOX = 1;
	public static final int STYLE_TYPE_RBOX = 2;
	public static final int STYLE_TYPE_CIRCLE = 3;
	public static final int STYLE_TYPE_LINE = 4;
	public static final int STYLE_TYPE_IMAGE = 5;
	public static final int STYLE_TYPE_CHART = 6;
	public static final int STYLE_TYPE_BARCODE = 7;
	public static final int STYLE_TYPE_CROSSTAB = 8;

	/**
	 * Three measurement modes, numbered 0 to 2.
	 */
	public static final int MM_PIXEL = 0;
	public static final int MM_POINT = 1;
	public static final int MM_LOMETRIC = 2;

	/**
	 * Attribute keys are grouped by hundreds and fifties: font 101 to 106, paragraph 151, border
	 * 201 to 203, then left, top and right borders at 251, 301 and 351. Each border group counts
	 * type, width and colour as 1, 2 and 3, so every key is distinct.
	 */
	public static final int FONT_NAME = 101;
	public static final int FONT_SIZE = 102;
	public static final int FONT_COLOR = 103;
	public static final int FONT_BOLD = 104;
	public static final int FONT_UNDERLINE = 105;
	public static final int FONT_ITALIC = 106;
	public static final int PARA_HOR_ALIGN = 151;
	public static final int BORDER_TYPE = 201;
	public static final int BORDER_WIDTH = 202;
	public static final int BORDER_COLOR = 203;
	public static final int LEFT_BORDER_TYPE = 251;
	public static final int LEFT_BORDER_WIDTH = 252;
	public static final int LEFT_BORDER_COLOR = 253;
	public static final int TOP_BORDER_TYPE = 301;
	public static final int TOP_BORDER_WIDTH = 302;
	public static final int TOP_BORDER_COLOR = 303;
	public static final int RIGHT_BORDER_TYPE = 351;
	public static final int RIGHT_BORDER_WIDTH = 352;
	public static final int RIGHT_BORDER_COLOR = 353;

}
