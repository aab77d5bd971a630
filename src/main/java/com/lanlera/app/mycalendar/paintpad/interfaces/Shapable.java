package com.lanlera.app.mycalendar.paintpad.interfaces;

import android.graphics.Path;

import com.lanlera.app.mycalendar.paintpad.painttools.FirstCurrentPosition;
import com.lanlera.app.mycalendar.paintpad.shapes.Point;

import java.util.ArrayList;

/**
 * Lets a shape read the tool's path, its first and current positions, its points, and the shape in
 * use.
 */
public interface Shapable {
	Path getPath();
	
	//Gets first current position for the Last shape drawn
	FirstCurrentPosition getFirstLastPoint();
	
	//Gets shap
	ShapesInterface getShap();
	//Sets the current shap
	void setShap(ShapesInterface shap);
	
	ArrayList<Point> getPoints();
	
}
