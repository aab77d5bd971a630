/*
 * Drawing tool that takes touch down, move and up coordinates, reports whether it drew, and paints
 * onto a canvas.
 */
package com.lanlera.app.mycalendar.paintpad.interfaces;

import android.graphics.Canvas;

public interface ToolInterface {
	public void touchDown(float x, float y);

	public void touchMove(float x, float y);

	public void touchUp(float x, float y);

	public boolean hasDraw();

	public void draw(Canvas canvas);
	

}
