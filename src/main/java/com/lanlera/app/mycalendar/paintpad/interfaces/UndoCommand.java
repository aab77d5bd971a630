/*
 * Undo and redo actions, each paired with a check of whether it can run now.
 */
package com.lanlera.app.mycalendar.paintpad.interfaces;

public interface UndoCommand {
	public void undo();

	public void redo();

	public boolean canUndo();

	public boolean canRedo();
}
