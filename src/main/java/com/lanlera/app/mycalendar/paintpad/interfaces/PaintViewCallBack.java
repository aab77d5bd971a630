/*
 * Listener for touch-down, touch-move and has-drawn events from a paint view.
 */
package com.lanlera.app.mycalendar.paintpad.interfaces;

public interface PaintViewCallBack {
	public void onTouchDown();

	public void onTouchMove(float move);

	public void onHasDraw();
}
