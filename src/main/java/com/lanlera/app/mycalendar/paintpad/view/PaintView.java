/*
 * A drawing surface that paints each finished stroke into an off-screen bitmap through mCanvas and
 * keeps every stroke, as a pen plus its shape, in an undo list. A touch down builds a fresh pen
 * and shape from the current settings. While the finger moves, onDraw paints the stroke live on
 * top of the bitmap, and touch up commits it to the bitmap and the list. Undo and the eraser do
 * not delete strokes. They flag a shape as erased, record its index for redo, and rebuild the
 * bitmap from the base image or a blank one by replaying unflagged strokes. The next new stroke
 * then removes the flagged strokes for good.
 */
package com.lanlera.app.mycalendar.paintpad.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.display.Common;
import com.lanlera.app.mycalendar.paintpad.interfaces.PaintViewCallBack;
import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.interfaces.ShapesInterface;
import com.lanlera.app.mycalendar.paintpad.interfaces.ToolInterface;
import com.lanlera.app.mycalendar.paintpad.interfaces.UndoCommand;
import com.lanlera.app.mycalendar.paintpad.painttools.BlurPen;
import com.lanlera.app.mycalendar.paintpad.painttools.EmbossPen;
import com.lanlera.app.mycalendar.paintpad.painttools.PenAbstract;
import com.lanlera.app.mycalendar.paintpad.painttools.PlainPen;
import com.lanlera.app.mycalendar.paintpad.shapes.Arrow;
import com.lanlera.app.mycalendar.paintpad.shapes.Curv;
import com.lanlera.app.mycalendar.paintpad.shapes.Diamond;
import com.lanlera.app.mycalendar.paintpad.shapes.Line1;
import com.lanlera.app.mycalendar.paintpad.shapes.Line2;
import com.lanlera.app.mycalendar.paintpad.shapes.Line3;
import com.lanlera.app.mycalendar.paintpad.shapes.Oval;
import com.lanlera.app.mycalendar.paintpad.shapes.Rectangle;
import com.lanlera.app.mycalendar.paintpad.shapes.ShapeAbstract;
import com.lanlera.app.mycalendar.paintpad.shapes.Text;
import com.lanlera.app.mycalendar.paintpad.shapes.TextOnPath;
import com.lanlera.app.mycalendar.paintpad.utils.BitMapUtils;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.ALIGN;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.DEFAULT;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.ERASER_SIZE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.FONT_TYPE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PAINT_STYLE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PEN_SIZE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PEN_TYPE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.TEXT_SIZE;

import java.util.ArrayList;
import java.util.Collections;

public class PaintView extends ViewGroup implements UndoCommand {
	/**
	 * Turns true after the first onSizeChanged. From then on, a size change rebuilds the bitmap
	 * only when the height grows.
	 */
	boolean canvasIsCreated = false;
	private Canvas mCanvas = null;
	private ToolInterface mCurrentPainter = null;// current painter drawer
	/**
	 * Holds every committed stroke. mCanvas draws into it, and onDraw copies it to the screen.
	 */
	public Bitmap mBitmap = null;

	/**
	 * Base image set by setForeBitMap. drawShapes(0) restarts from a copy of it, so a loaded
	 * picture survives undo and erase.
	 */
	private Bitmap mOrgBitMap = null;

	/**
	 * Every bitmap is built this wide. onSizeChanged ignores the width it is given.
	 */
	public int mMinWidth = 0;
	public int mMinHeight = 0;
	private int mBackGroundColor = DEFAULT.BACKGROUND_COLOR;
	private Paint mBitmapPaint = null;

	public paintPadUndoStack mUndoStack = null;// the pen stack
	private int mEraserSize = ERASER_SIZE.SIZE_1;
	int mPaintType = PEN_TYPE.PLAIN_PEN;
	private PaintViewCallBack mCallBack = null;// some
												// call
												// back
												// functions

	public int mCurrentShapeType = SHAP.CURV;
	private ShapesInterface mCurrentShape = null;
	private int mPenStyle = PAINT_STYLE.STROKE;

	private boolean isTouchUp = false;

	/**
	 * Strokes stay in mUndoStack in drawing order even after they are undone. Undo only flags the
	 * shape as erased, so list indices stay stable until clearRedo removes the flagged entries.
	 */
	public class paintPadUndoStack {
		public ArrayList<ToolInterface> mUndoStack = new ArrayList<ToolInterface>();
		/**
		 * Indices into mUndoStack of flagged strokes, in the order they were flagged. The last
		 * entry is redone first.
		 */
		private ArrayList<Integer> mRedoStack = new ArrayList<Integer>();
		private int m_stackSize = 0;
		PaintView mPaintView = null;

		public paintPadUndoStack(PaintView paintView, int stackSize) {
			mPaintView = paintView;
			m_stackSize = stackSize;
		}

		public void push(ToolInterface penTool) {
			if (penTool == null) {
				return;
			}
			// 绘制的最大数：
			if ((mUndoStack.size() == m_stackSize) && (m_stackSize > 0)) {
				Common.showTip(getContext(), getResources().getString(R.string.handdraw_error));
				return;
			}

			mUndoStack.add(penTool);
		}
		public void clearAll(){
			mRedoStack.clear();
			mUndoStack.clear();
		}

		public void undo() {
			undo(canUndo());
		}
		/**
		 * An idx of -1 comes from canUndo when nothing is left to undo. The eraser passes an index
		 * found by findPaint. The casts require every stored tool to be a PenAbstract whose shape
		 * is a ShapeAbstract.
		 */
		public void undo(int idx) {
			if(idx<0){return ;}
			if(mPaintView==null){return ;}
			ToolInterface removedTool = mUndoStack.get(idx);
			((ShapeAbstract) ((PenAbstract) removedTool).getShap()).setErasered(true);
			mRedoStack.add(idx);

			// The erased stroke's pixels are already in the bitmap, so the bitmap has to be
			// rebuilt from scratch rather than painted over.
			drawShapes(0);
		}

		/**
		 * With idx 0, the bitmap is first reset to a copy of the base image, or to a blank bitmap,
		 * and then every unflagged stroke is replayed. With a higher idx, strokes from idx onward
		 * are drawn over the current bitmap. For example, with strokes 0 to 4 and stroke 2 just
		 * redone, strokes 2, 3 and 4 are redrawn, so 3 and 4 stay above 2.
		 */
		public void drawShapes(int idx) {
			if (idx == 0) {
				if (mOrgBitMap != null) {
					mPaintView.setTempForeBitmap(mOrgBitMap);
				} else {
					mPaintView.creatCanvasBitmap(mPaintView.getWidth(),
							mPaintView.getHeight());
				}
			}
			Canvas canvas = mPaintView.mCanvas;
			ToolInterface paint = null;
			ShapeAbstract s = null;
			for (int i = idx; i < mUndoStack.size(); i++) {
				paint = mUndoStack.get(i);
				s = (ShapeAbstract) ((PenAbstract) paint).getShap();
				if (!s.isErasered()) {
					paint.draw(canvas);
				}
			}
			invalidate();
		}

		public void redo() {
			if (!canRedo() || (mPaintView == null)) {
				return;
			}
			// Last in, first out: the most recently undone stroke comes back first.
			int idx = mRedoStack.get(mRedoStack.size() - 1);

			ToolInterface removedTool = mUndoStack.get(idx);
			((ShapeAbstract) ((PenAbstract) removedTool).getShap()).setErasered(false);
			mRedoStack.remove(mRedoStack.size() - 1);

			drawShapes(idx);
		}

		/**
		 * Returns the index of the topmost stroke that is not flagged, or -1 when the list is
		 * empty or every stroke is flagged. Example: for [A, B erased, C erased], idx falls from 2
		 * to 0 and returns 0.
		 */
		public int canUndo() {
			int idx = mUndoStack.size() - 1;
			ToolInterface removedTool = null;
			ShapeAbstract s = null;
			for (; idx >= 0; idx--) {
				removedTool = mUndoStack.get(idx);
				s = (ShapeAbstract) ((PenAbstract) removedTool).getShap();
				if (!s.isErasered()) {
					break;
				}
			}

			return idx;
		}

		public boolean canRedo() {
			if (mRedoStack.size() > 0) {
				return true;
			}
			return false;
		}

		/**
		 * Called on every new stroke's touch down, so anything that was undone can no longer be
		 * redone after new drawing.
		 */
		public void clearRedo() {
			// Highest index first, so each removal leaves the lower indices still to come in place.
			Collections.sort(mRedoStack, Collections.reverseOrder());
			for (Integer idx : mRedoStack) {
				mUndoStack.remove(idx.intValue());
			}
			mRedoStack.clear();
		}

		@Override
		public String toString() {
			return "canUndo" + canUndo();
		}
	}

	public PaintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public int getmMinWidth() {
		return mMinWidth;
	}

	public void setMinimumWidth(int minWidth) {
		this.mMinWidth = minWidth;
		super.setMinimumWidth(minWidth);
	}

	public int getmMinHeight() {
		return mMinHeight;
	}

	public void setMinimumHeight(int minHeight) {
		this.mMinHeight = minHeight;
		super.setMinimumHeight(minHeight);
	}

	public PaintView(Context context) {
		this(context, null);
	}

	/**
	 * mStackedSize and the pen settings are declared further down, but instance initializers run
	 * before this constructor body, so they already hold 1000, pen size 5 and so on here.
	 */
	private void init(Context context) {
		mCanvas = new Canvas();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		mUndoStack = new paintPadUndoStack(this, mStackedSize);
		mPaintType = PEN_TYPE.PLAIN_PEN;
		mCurrentShapeType = SHAP.CURV;
		creatNewPen();
		setBackGroundColor(mBackGroundColor);
	}

	public void setCallBack(PaintViewCallBack callBack) {
		this.mCallBack = callBack;
	}

	private int mStackedSize = PaintConstants.UNDO_STACK_SIZE;
	public boolean mEnable = true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		isTouchUp = false;
		// Only the eraser's touch down has an effect. Eraser moves and ups do not erase further.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mPaintType != PEN_TYPE.ERASER) {
				// Rebinds the canvas to the current mBitmap, which may have been replaced since
				// the last stroke.
				mCanvas.setBitmap(mBitmap);
				// A fresh pen for each stroke keeps every stroke as its own undoable entry.
				creatNewPen();
				mCurrentPainter.touchDown(x, y);
				mUndoStack.clearRedo();
				mCallBack.onTouchDown();
			} else {
				eraserPaint(x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPaintType != PEN_TYPE.ERASER) {
				mCurrentPainter.touchMove(x, y);
				mCallBack.onTouchMove(y);
				// Until the pen reports that something was drawn, a move causes no redraw.
				if (mCurrentPainter.hasDraw()) {
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mPaintType != PEN_TYPE.ERASER) {
				mCurrentPainter.touchUp(x, y);
				// A touch that drew nothing, such as a tap that never moved, is neither stored nor
				// committed.
				if (mCurrentPainter.hasDraw()) {
					mUndoStack.push(mCurrentPainter);
					if (mCallBack != null) {
						mCallBack.onHasDraw();
					}
					// Commits the stroke into the bitmap. From here on, onDraw no longer draws the
					// pen separately.
					mCurrentPainter.draw(mCanvas);
					invalidate();
				}
			}
			// Stops onDraw from painting the finished pen a second time over the bitmap.
			isTouchUp = true;
			break;
		}
		return true;

	}

	/**
	 * Returns null when the painter is not Shapable, as with the null pen of the eraser. Filled
	 * and outline variants share one class, and the pen style set by setCurrentShapType tells them
	 * apart. setShap links the pen to its shape, which the undo code reads back through getShap.
	 */
	public static ShapesInterface newShape(int newShapeType,
			ToolInterface newPainter, Cursor curs) {
		ShapesInterface ret = null;
		if (newPainter instanceof Shapable) {
			switch (newShapeType) {
			case SHAP.RECT:
			case SHAP.RECT_F:
				ret = new Rectangle((Shapable) newPainter);
				break;
			case SHAP.OVAL:
			case SHAP.OVAL_F:
				ret = new Oval((Shapable) newPainter);
				break;
			case SHAP.DIAMOND:
			case SHAP.DIAMOND_F:
				ret = new Diamond((Shapable) newPainter);
				break;
			case SHAP.CURV:
				ret = new Curv((Shapable) newPainter);
				break;
			case SHAP.LINE1:
				ret = new Line1((Shapable) newPainter);
				break;
			case SHAP.LINE2:
				ret = new Line2((Shapable) newPainter);
				break;
			case SHAP.LINE3:
				ret = new Line3((Shapable) newPainter);
				break;
			case SHAP.ARROW:
				ret = new Arrow((Shapable) newPainter);
				break;
			case SHAP.TEXT:
				ret = new Text((Shapable) newPainter);
				break;
			case SHAP.TEXTONPATH:
				ret = new TextOnPath((Shapable) newPainter);
				break;
			default:
				ret = new Curv((Shapable) newPainter);
			}
			((Shapable) newPainter).setShap(ret);
		}
		return ret;
	}

	/**
	 * Layers from the bottom: background colour, committed bitmap, then the stroke still in
	 * progress.
	 */
	@Override
	public void onDraw(Canvas cv) {
		cv.drawColor(mBackGroundColor);
		cv.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		if ((!isTouchUp) && (mPaintType != PEN_TYPE.ERASER)) {
			mCurrentPainter.draw(cv);
		}
	}

	/**
	 * Captures the current settings. Changes to size, colour, style or text therefore apply from
	 * the next touch down.
	 */
	void creatNewPen() {
		mCurrentPainter = newPen(mPaintType, mPenSize,mPenColor, mPenStyle, mPathEffect);
		mCurrentShape = newShape(mCurrentShapeType, mCurrentPainter, null);
		if(mCurrentShapeType==SHAP.TEXT){
			((Text) mCurrentShape).setPenPaint(mText, mTextSize, mTextAlign, mTextType);
		}else if(mCurrentShapeType==SHAP.TEXTONPATH){
			((TextOnPath) mCurrentShape).setPenPaint(mText, mTextSize, mTextAlign, mTextType);
		}
	}

	/**
	 * ERASER and unknown types return null, because erasing is done by flagging strokes, not by
	 * drawing.
	 */
	public static ToolInterface newPen(int newPaintType, int newPenSize,
			int newPenColor, int newPenStyle, int newPathEffect) {
		ToolInterface ret = null;
		switch (newPaintType) {
		case PEN_TYPE.PLAIN_PEN:
			ret = new PlainPen(newPenSize, newPenColor, newPenStyle, newPathEffect);
			break;
		case PEN_TYPE.ERASER:
			break;
		case PEN_TYPE.BLUR:
			ret = new BlurPen(newPenSize, newPenColor, newPenStyle, newPathEffect);
			break;
		case PEN_TYPE.EMBOSS:
			ret = new EmbossPen(newPenSize, newPenColor, newPenStyle, newPathEffect);
			break;
		}
		return ret;
	}

	/**
	 * Height only grows, and the requested width is ignored in favour of mMinWidth. Example: with
	 * mMinHeight 800 and a canvas already created, a new h of 600 changes nothing. A new h of 1200
	 * replaces the bitmap with one 1200 high and replays every stroke onto it; a loaded foreground
	 * image stays at the top left of a base grown to the same size.
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		int mh = Math.max(mMinHeight, h);

		if (canvasIsCreated) {
			// Once a canvas exists, an equal or smaller height keeps the current bitmap.
			if (mMinHeight >= h) {
				return;
			}
			recycleMBitmap();
		}
		mMinHeight = mh;
		// The view is told its size is mMinWidth by the grown height, not the w and h it was
		// given.
		super.onSizeChanged(mMinWidth, mMinHeight, oldw, oldh);
		creatCanvasBitmap(mMinWidth, mMinHeight);
		if (mOrgBitMap != null) {
			mCanvas.drawBitmap(mOrgBitMap, 0, 0, null);
			recycleOrgBitmap();
			mOrgBitMap = BitMapUtils.duplicateBitmap(mBitmap);
		}
		canvasIsCreated = true;
		// The old bitmap was recycled, so every unflagged stroke is replayed onto the new one.
		mUndoStack.drawShapes(0);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	/**
	 * Takes ownership of bitmap. A scaled copy becomes mBitmap, which the canvas then draws on, a
	 * second copy is kept in mOrgBitMap as the base for later rebuilds, and the argument is recycled.
	 */
	public void setForeBitMap(Bitmap bitmap) {

		if (bitmap != null) {
			recycleMBitmap();
			recycleOrgBitmap();
		}

		mBitmap = BitMapUtils.duplicateBitmap(bitmap, mMinWidth, mMinHeight);
		mCanvas.setBitmap(mBitmap);
		// A separate copy, so later strokes drawn into mBitmap never alter the base used for
		// rebuilds.
		mOrgBitMap = BitMapUtils.duplicateBitmap(mBitmap);

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		invalidate();
	}

	/**
	 * A bitmap that was already recycled is left referenced. Only a live one is recycled and
	 * cleared.
	 */
	private void recycleOrgBitmap() {
		if (mOrgBitMap != null && !mOrgBitMap.isRecycled()) {
			mOrgBitMap.recycle();
			mOrgBitMap = null;
		}
	}

	public void recycleMBitmap() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * The base image is dropped too, so later rebuilds start from a blank transparent bitmap.
	 */
	public void clearAll() {
		recycleMBitmap();
		recycleOrgBitmap();
		mUndoStack.clearAll();
		creatCanvasBitmap(mMinWidth, mMinHeight);

		invalidate();

	}

	private void creatCanvasBitmap(int width, int height) {
		// A new ARGB_8888 bitmap starts fully transparent, so the background colour shows through
		// in onDraw.
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas.setBitmap(mBitmap);

	}

	/**
	 * Unknown types fall back to PLAIN_PEN.
	 */
	public void setCurrentPainterType(int paintType) {

		switch (paintType) {
		case PEN_TYPE.ERASER:
			mPaintType = paintType;
			break;
		case PEN_TYPE.PLAIN_PEN:
		case PEN_TYPE.BLUR:
		case PEN_TYPE.EMBOSS:
			mPaintType = paintType;
			break;
		default:
			mPaintType = PEN_TYPE.PLAIN_PEN;
		}
	}

	/**
	 * The pen style is set here but is used only when the next pen is created. An unknown type
	 * resets the shape to CURV and leaves the pen style as it was.
	 */
	public void setCurrentShapType(int newType) {
		mCurrentShapeType = newType;
		switch (newType) {
		case SHAP.RECT:
		case SHAP.OVAL:
		case SHAP.DIAMOND:
		case SHAP.CURV:
		case SHAP.LINE1:
		case SHAP.LINE2:
		case SHAP.LINE3:
		case SHAP.ARROW:
			setPenStyle(PAINT_STYLE.STROKE);
			break;
		case SHAP.RECT_F:
		case SHAP.OVAL_F:
		case SHAP.DIAMOND_F:
			setPenStyle(PAINT_STYLE.FILL_AND_STROKE);
			break;
		case SHAP.TEXT:
		case SHAP.TEXTONPATH:
			setPenStyle(PAINT_STYLE.FILL_AND_STROKE);
			break;

		default:
			mCurrentShapeType = SHAP.CURV;
			break;
		}
	}

	public int getCurrentPainter() {
		return mPaintType;
	}

	public int mPenColor = PaintConstants.COLOR1;

	/**
	 * The last slot is the custom palette colour, which setPenColorIdx overwrites. Example:
	 * setPenColorIdx(7, c) makes the pen colour c, while setPenColorIdx(0, c) stores c in slot 7
	 * and makes the pen red.
	 */
	private int[] mColor = new int[] { PaintConstants.COLOR1, PaintConstants.COLOR2, PaintConstants.COLOR3, PaintConstants.COLOR4, PaintConstants.COLOR5, PaintConstants.COLOR6, PaintConstants.COLOR7, PaintConstants.COLOR19};
	private int[] mSize = new int[] { PEN_SIZE.SIZE_1, PEN_SIZE.SIZE_2,
			PEN_SIZE.SIZE_3, PEN_SIZE.SIZE_4, PEN_SIZE.SIZE_5, PEN_SIZE.SIZE_6 };
	private int[] mTSize = new int[] { TEXT_SIZE.SIZE_0, TEXT_SIZE.SIZE_1,
			TEXT_SIZE.SIZE_2, TEXT_SIZE.SIZE_3, TEXT_SIZE.SIZE_4,
			TEXT_SIZE.SIZE_5, TEXT_SIZE.SIZE_6 };
	
	public int mPenSizeIdx = 0;
	/**
	 * Field initializers run in text order, so mSize is already filled here and mPenSize starts at
	 * 5.
	 */
	public int mPenSize = mSize[mPenSizeIdx];
	public int mPaletteColor = PaintConstants.COLOR19;
	public int mPenColorIdx = 0;
	public int mTextSizeIdx=3;
	/**
	 * Index 3 gives a starting text size of 20.
	 */
	public int mTextSize=mTSize[mTextSizeIdx];
	public int mTextType=FONT_TYPE.NORMAL;
	public int mTextAlign=ALIGN.CENTER;
	public String mText="";
	
	public int mPathEffect=0;
	public void setPenSize(int size) {
		mPenSize = size;
	}
	/**
	 * idx must lie in 0 to 5. Any other value throws ArrayIndexOutOfBoundsException.
	 */
	public void setPenSizeIdx(int idx) {
		mPenSizeIdx = idx;
		mPenSize = mSize[mPenSizeIdx];
	}

	public void setTextSizeIdx(int idx) {
		mTextSizeIdx = idx;
		mTextSize = mTSize[idx];
	}

	public void setText(String t) {
		mText = t;
	}
	
	public int getPenSize() {
		return mPenSize;
	}
	public int getPenSizeIdx() {
		return mPenSizeIdx;
	}
	/**
	 * Empties the undo and redo lists and resets the pen to a plain red pen. The bitmap and the
	 * base image are left as they are.
	 */
	public void resetState() {
		setCurrentPainterType(PEN_TYPE.PLAIN_PEN);
		setPenColorIdx(0, 0);
		setBackGroundColor(DEFAULT.BACKGROUND_COLOR);
		mUndoStack.clearAll();

	}

	public void setBackGroundColor(int color) {
		this.mBackGroundColor = color;
		invalidate();
	}

	public int getBackGroundColor() {
		return this.mBackGroundColor;
	}

	public void setPenColorIdx(int colorIdx,int color) {
		this.mPenColorIdx = colorIdx;
		mColor[mColor.length-1]=color;
		mPaletteColor = color;
		mPenColor = mColor[colorIdx];
	}

	public int getPenColor() {
		return mPenColor;
	}
	public int getPenColorIdx() {
		return mPenColorIdx;
	}

	/**
	 * Copies the argument, so a bitmap passed in as the base, such as mOrgBitMap, is never
	 * recycled through mBitmap. A null argument is ignored.
	 */
	public void setTempForeBitmap(Bitmap tempForeBitmap) {

		if (tempForeBitmap != null) {
			recycleMBitmap();
			mBitmap = BitMapUtils.duplicateBitmap(tempForeBitmap);

			if (mBitmap != null && mCanvas != null) {
				mCanvas.setBitmap(mBitmap);
				invalidate();
			}
		}

	}

	public void setPenStyle(int type) {
		mPenStyle = type;
	}

	@Override
	public void undo() {
		if (mUndoStack != null) {
			mUndoStack.undo();
		}
	}

	@Override
	public void redo() {
		if (mUndoStack != null) {
			mUndoStack.redo();
		}
	}

	@Override
	public boolean canUndo() {

		// canUndo returns -1 when every stroke is flagged or none exist.
		return mUndoStack.canUndo() >= 0;
	}

	@Override
	public boolean canRedo() {

		return mUndoStack.canRedo();
	}

	@Override
	public String toString() {
		return "mPaint" + mCurrentPainter + mUndoStack;
	}

	/**
	 * The flagged stroke's index goes on the redo list, so redo can bring an erased stroke back.
	 */
	public void eraserPaint(float x, float y) {
		int idx = findPaint(x, y);
		if (idx != -1) {
			mUndoStack.undo(idx);
			mCallBack.onHasDraw();
			mUndoStack.drawShapes(0);
		}
	}

	/**
	 * Searches from the top of the list, so where strokes overlap the most recently drawn one is
	 * hit first. Returns -1 when no unflagged stroke lies near the point.
	 */
	public int findPaint(float x, float y) {
		ArrayList<ToolInterface> paints = mUndoStack.mUndoStack;
		int idx = paints.size() - 1;
		ToolInterface paint = null;
		ShapeAbstract s = null;
		for (; idx >= 0; idx--) {
			paint = paints.get(idx);
			if (paint instanceof Shapable) {
				s = (ShapeAbstract) ((PenAbstract) paint).getShap();
				if ((!s.isErasered()) && s.isNear(x, y)) {
					return idx;
				}
			}
		}

		return -1;
	}

}
