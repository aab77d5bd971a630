/*
 * Integer codes and defaults shared by the paint pad: pen kinds, paint styles, shape kinds, size
 * steps for pens, erasers and text, text alignment and font codes, and ARGB colours. PaintView
 * builds its pen-size, text-size and colour lists from these values, and switches on the kind
 * codes to choose which pen and shape classes to create.
 */
package com.lanlera.app.mycalendar.paintpad.utils;

import android.graphics.Color;

public class PaintConstants {

	private PaintConstants(){

	}

	/**
	 * PaintView uses this as the cap on its undo list. Once 1000 strokes are held, each further
	 * stroke is refused with a tip. Strokes flagged as undone still count toward the cap until a
	 * new stroke drops them.
	 */
	public static final int UNDO_STACK_SIZE = 1000;

	public static final int LOAD_ACTIVITY = 1;

	/**
	 * setCurrentShapType chooses STROKE for outline shapes and lines, and FILL_AND_STROKE for the
	 * _F shapes and for both text shapes.
	 */
	public static final class PAINT_STYLE {
		public static final int STROKE = 0;

		public static final int FILL = 1;

		public static final int FILL_AND_STROKE = 2;
	}

	public static final class DEFAULT {
		public static final int PEN_COLOR = 0xff000000;

		/**
		 * Written with no alpha byte, so alpha is zero and the colour is fully transparent.
		 */
		public static final int BACKGROUND_COLOR = 0x000000;
	}

	public static final class PEN_TYPE {
		public static final int PLAIN_PEN = 1;

		public static final int ERASER = 2;

		public static final int BLUR = 3;

		public static final int EMBOSS = 4;
	}

	public static final class ALIGN {
		public static final  int LEFT = 0;
		public static final  int CENTER = 1;
		public static final  int RIGHT = 2;

	}
	public static final class TEXT_SIZE {
		public static final  int SIZE_0 = 8;
		public static final  int SIZE_1 = 10;
		public static final  int SIZE_2 = 15;
		public static final  int SIZE_3 = 20;
		public static final  int SIZE_4 = 25;
		public static final  int SIZE_5 = 35;
		public static final  int SIZE_6 = 45;
	}
	public static final class FONT_TYPE {
		public static final  int NORMAL =0;
		public static final  int ITTELIC =2;
		public static final  int UNDERLINE =4;
		public static final  int BOLD =1;
	}
	public static final class ERASER_SIZE {
		public static final  int SIZE_1 = 5;
		public static final  int SIZE_2 = 10;
		public static final  int SIZE_3 = 15;
		public static final  int SIZE_4 = 20;
		public static final  int SIZE_5 = 30;
	}
	
	public static final class PEN_SIZE {
		public static final  int SIZE_1 = 5;
		public static final  int SIZE_2 = 10;
		public static final  int SIZE_3 = 15;
		public static final  int SIZE_4 = 20;
		public static final  int SIZE_5 = 30;
		public static final  int SIZE_6 = 45;
	}
	
	/**
	 * CONTINUE has no case of its own in PaintView. newShape draws it as a curve, and
	 * setCurrentShapType resets it to CURV.
	 */
	public static final class SHAP {
		public static final int CONTINUE = -1;
		public static final int RECT = 0;
		public static final int OVAL = 1;
		public static final int DIAMOND = 2;
		public static final int RECT_F = 3;
		public static final int OVAL_F = 4;
		public static final int DIAMOND_F = 5;
		public static final int CURV = 6;
		public static final int LINE1 = 7;
		public static final int LINE2 = 8;
		public static final int LINE3 = 9;
		public static final int ARROW = 10;
		public static final int TEXT = 11;
		public static final int TEXTONPATH = 12;
	}
	
	 
	/**
	 * PaintView's palette holds COLOR1 to COLOR7 in order, then COLOR19 in a last slot that a
	 * custom colour can overwrite.
	 */
	public static final int COLOR1 = 0xffff0000; // Red
	public static final int COLOR2 = 0xffffca18; // Orange
	public static final int COLOR3 = 0xff00ff00; // Green
	public static final int COLOR4 = 0xff3f48cc; // Blue
	public static final int COLOR5 = 0xffb97a56;
	public static final int COLOR6 = 0xffb83dba;
	public static final int COLOR19 = Color.argb(0xFF, 0x80, 0x80,
			0x80);
	public static final int COLOR7 = 0xff000000; // black
	public static final int COLOR_VIEW_SIZE =80;
}
