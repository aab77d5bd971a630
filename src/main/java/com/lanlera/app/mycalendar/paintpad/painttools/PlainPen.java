/*
 * Plain pen tool that adds only constructors and a tab-separated debug string to what PenAbstract
 * provides.
 */
package com.lanlera.app.mycalendar.paintpad.painttools;

import com.lanlera.app.mycalendar.paintpad.interfaces.ToolInterface;

public class PlainPen extends PenAbstract implements ToolInterface {

	public PlainPen(int size, int penColor) {
		// Style and effect both default to 0 here.
		this(size, penColor, 0, 0);
	}

	public PlainPen(int size, int penColor, int style, int effect) {
		super(size, penColor, style,effect);
	}

	@Override
	public String toString() {
		return "\tplainPen: " + "\tshap: " + currentShape + "\thasDraw: "
				+ hasDraw()  + "\tsize: " + mPenSize + "\tstyle:" + mStyle;
	}
}
