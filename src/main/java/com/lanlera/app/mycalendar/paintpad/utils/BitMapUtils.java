/*
 * Static helpers that turn bitmaps into PNG bytes, write and read image files, make mutable
 * ARGB_8888 copies and cut out rectangles. They recycle the intermediate bitmaps, and the source
 * bitmaps where noted.
 */
package com.lanlera.app.mycalendar.paintpad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the pages: bytes for the database, files on the card, copies and crops.
 */
public class BitMapUtils {

	private BitMapUtils() {
	}

	/**
	 * PNG bytes of the bitmap, or null for a null bitmap.
	 */
	public static byte[] bitampToByteArray(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		return os.toByteArray();
	}

	public static void releaseBmp(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Writes the bitmap to path; returns whether the file was written.
	 */
	public static boolean saveToSdCard(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		if (path == null || bitmap == null || bitmap.isRecycled()) {
			return false;
		}
		// Try-with-resources closes the stream on both success and failure; the result is
		// compress's own success flag.
		try (FileOutputStream os = new FileOutputStream(path)) {
			return bitmap.compress(format, quality, os);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Null when the file is missing or can't be decoded.
	 */
	public static Bitmap loadFromSdCard(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
		if (bmpSrc == null) {
			return null;
		}
		return bmpSrc.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * A mutable copy scaled to width x height.
	 */
	public static Bitmap duplicateBitmap(Bitmap bmpSrc, int width, int height) {
		if (bmpSrc == null) {
			return null;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bmpSrc, width, height, true);
		Bitmap copy = duplicateBitmap(scaled);
		// createScaledBitmap can return the source itself when the size already matches, and the
		// caller's bitmap must not be recycled in that case.
		if (scaled != bmpSrc) {
			scaled.recycle();
		}
		return copy;
	}

	/**
	 * The part of bmp at (x, y) of width x height, cut to the bitmap's bounds. The source is
	 * recycled when a new bitmap is returned.
	 */
	public static Bitmap getRectBitmap(Bitmap bmp, int x, int y, int width, int height) {
		if (bmp == null) {
			return null;
		}
		// Width and height are cut to what lies right of x and below y, but never below 1: for a
		// bitmap 100 px wide, x = 90 with width 20 gives a width of 10.
		width = Math.max(1, Math.min(width, bmp.getWidth() - x));
		height = Math.max(1, Math.min(height, bmp.getHeight() - y));
		Bitmap rect = Bitmap.createBitmap(bmp, x, y, width, height);
		// Only a new bitmap frees the source; when createBitmap hands back the same object, the
		// source stays alive. Either way, the caller should use only the returned bitmap.
		if (rect != bmp) {
			bmp.recycle();
		}
		return rect;
	}
}
