/*
 * Shows one image as a box that the user can drag with one finger and zoom or rotate with two, and
 * restores its saved size, place and angle on creation. The view is placed only through
 * RelativeLayout top and left margins in changeLayoutWH and changeLayout, kept inside screenW by
 * screenH. onTouchEvent appends finger points to m_list_coords, and calcMove or calcAngleScale
 * compare the newest points with the earlier ones to pick movingAction, zoomAction or
 * rotationPicture. setScreenW and setScreenH must be called before init, since init loads and fits
 * the bitmap by those sizes, and the inner scroll view stays disabled while fingers are down.
 */
package com.lanlera.app.mycalendar.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.display.Common;
import com.lanlera.app.mycalendar.display.InnerScrollView;
import com.lanlera.app.mycalendar.paintpad.utils.BitMapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects to be inflated with children R.id.image_view and R.id.image_close; init looks them up
 * and fails on a null child if they are missing.
 */
public class ZoomImageView extends RelativeLayout {

    /**
     * Pixel size of the loaded bitmap, which never changes; it is the base for the scale and for
     * every rotation.
     */
    private int primaryW;
    private int primaryH;
    /**
     * Size the view is laid out at now; zoomAction and rotationPicture update it together with the
     * layout.
     */
    private int currentW;
    private int currentH;
    private ImageView imageView;
    private ImageView closeView;
    private String mAbsolutePath;
    public Bitmap srcBitmap;
    private int screenW;
    private int screenH;
    private InnerScrollView scorollView;
    /**
     * Height divided by width of the shown picture; rotationPicture replaces it with the ratio of
     * the turned box, so zooming keeps that shape.
     */
    private float aspectRatio;
    /**
     * Zooming out stops once the width or height reaches this many pixels (50 dp).
     */
    private int minimal = Common.dip2px(50);
    private float mScale = 1;
    public boolean mEnable = true;

    public ZoomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenW(int w) {
        screenW = w;
    }

    public void setScreenH(int h) {
        screenH = h;
    }

    public void setScorollView(InnerScrollView s) {
        scorollView = s;
    }

    public void setAbsolutePath(String absolutePath) {
        mAbsolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return mAbsolutePath;
    }

    // 获取缩放比例
    public float getScale() {
        // Derived from the laid-out width, so it is only meaningful after layout; a 400 px wide
        // view over a 200 px bitmap gives 2.
        mScale = (float) getWidth() / primaryW;
        return mScale;
    }

    public int getAngle() {
        return mAngle;
    }

    public void init(InnerScrollView s, String imagePath, OnClickListener btnListener, float scale, int x, int y, int angle, int w, int h) {
        scorollView = s;

        imageView = (ImageView) findViewById(R.id.image_view);

        closeView = (ImageView) findViewById(R.id.image_close);
        // The close button carries this view's tag, so a shared click listener can tell which
        // image to remove.
        closeView.setTag(getTag());
        closeView.setOnClickListener(btnListener);

        setAbsolutePath(imagePath);
        // Loaded against screenW and screenH, which are still 0 unless the setters ran first.
        this.srcBitmap = Common.loadBitmapFromFile(imagePath, screenW, screenH);
        primaryW = srcBitmap.getWidth();
        primaryH = srcBitmap.getHeight();
        aspectRatio = (float) primaryH / primaryW;
        mScale = scale;
        mAngle = angle;
        // Zero w and h means nothing was saved, so the picture is fitted to the screen and
        // centred. Example: screen 1080x1920 and bitmap 540x540 give cw 2 and ch about 3.56, so
        // width 1080, height 1080, scale 2, left 0 and top 420.
        if (w == 0 && h == 0) {
            float ch = (float) screenH / primaryH;
            float cw = (float) screenW / primaryW;
            if (cw <= ch) {
                currentW = screenW;
                currentH = (int) (currentW * aspectRatio);
            } else {
                currentH = screenH;
                currentW = (int) (currentH / aspectRatio);
            }

            mScale = (float) currentW / primaryW;

            int l = (screenW - currentW) / 2;
            int t = (screenH - currentH) / 2;
            changeLayoutWH(l, t, currentW, currentH);
            imageView.setImageBitmap(srcBitmap);
        } else {
            int l = x;
            int t = y;
            // Without rotation, the size comes from the saved scale. With rotation, the saved w
            // and h are used and rotationPicture redraws the turned bitmap; it places the view at
            // getLeft() and getTop(), which are 0 before layout, so the saved x and y come after.
            if (angle == 0) {
                currentW = (int) (primaryW * mScale);
                currentH = (int) (primaryH * mScale);
                changeLayoutWH(l, t, currentW, currentH);
                imageView.setImageBitmap(srcBitmap);
            } else {
                currentW = w;
                currentH = h;
                rotationPicture(mAngle);
                changeLayoutWH(l, t, currentW, currentH);
            }
        }
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, truncated to an int.
     */
    private int rotation(MotionEvent event) {
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        int degrees = (int) Math.toDegrees(radians);
        return degrees;
    }

    private void movingAction(int dx, int dy) {
        // Moves by half the finger delta with integer division, so deltas of -1 to 1 on both axes
        // do nothing, and 5 px moves 2 px.
        int moveX = dx / 2;
        int moveY = dy / 2;
        if (Math.abs(moveX) < 1 && Math.abs(moveY) < 1) // 触摸点移动太小
            return;

        int W = this.getMeasuredWidth();
        int H = this.getMeasuredHeight();

        int l = getLeft() + moveX;
        int t = getTop() + moveY;
        int r = l + W;
        int b = t + H;
        // Each edge that leaves the screen is pulled back by shifting the box, so its width and
        // height never change here.
        if (l < 0) {
            l = 0;
            r = l + W;
        }
        if (r > screenW) {
            l = screenW - W;
        }
        if (t < 0) {
            t = 0;
            b = t + H;
        }
        if (b > screenH) {
            t = screenH - H;
        }
        changeLayoutWH(l, t, W, H);
    }

    private void zoomAction(float offsetW) {
        // offsetW is the change in finger distance; each side moves out by half of it, so the
        // width changes by offsetW, and the top moves by half times the ratio so height grows
        // evenly. Example: width 200, ratio 1.5, offsetW 20 gives width 220 and height 330, top
        // raised by 15.
        float offset = offsetW / 2;
        float offsetH = offset * aspectRatio;
        float scaleW = offset + currentW;
        float newScale = scaleW / primaryW;

        if (Math.abs(offset) < 1 && Math.abs(offsetH) < 1) // 触摸点移动太小
            return;

        float l = getLeft();
        float r = getRight();
        float t = getTop();
        float b = getBottom();
        float w = getMeasuredWidth();
        float h = getMeasuredHeight();
        // Shrinking stops at the minimal size and growing stops once the box already fills the
        // screen in either direction.
        if (offset < 0 && (w <= minimal || h <= minimal))
            return;
        if (offset > 0 && (w >= screenW || h >= screenH)) // 超出界限
            return;

        l = l - offset;
        r = r + offset;
        t = t - offsetH;
        // Bottom is recomputed from the new width so the height always matches aspectRatio.
        b = t + aspectRatio * (r - l);

        // 修正上下左右
        if (l < 0) {
            r = r - l;
            l = 0;
            if (r > screenW) {
                float a = (r - screenW) * aspectRatio / 2;
                t += a;
                b -= a;
                r = screenW;
            }
        }
        if (t < 0) {
            b = b - t;
            t = 0;
            if (b > screenH) {
                float a = (b - screenH) / aspectRatio / 2;
                l += a;
                r -= a;
                b = screenH;
            }
        }
        if (r > screenW) {
            l -= r - screenW;
            r = screenW;
            if (l < 0) {
                float a = (-l) * aspectRatio / 2;
                t += a;
                b -= a;
                l = 0;
            }
        }
        if (b > screenH) {
            t -= b - screenH;
            b = screenH;
            if (t < 0) {
                float a = (-t) / aspectRatio / 2;
                l += a;
                r -= a;
                t = 0;
            }
        }

        // Saved here so the next zoom and rotationPicture start from the new size.
        currentW = (int) (r - l);
        currentH = (int) (b - t);
        changeLayout(l, t, r, b);
    }

    /**
     * 计算两点之间的距离
     */
    private float getFingerDistance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    private int mAngle = 0;

    /**
     * Always turns the original srcBitmap by the absolute degree, so angles never build up
     * rounding errors. Example: 400x200 at 90 degrees has a 200x400 box; the canvas is 400x400 and
     * dx 100, dy0 100 centre then shift the image so the crop at 0,0 keeps it whole.
     */
    public void rotationPicture(int degree) {
        int w0 = primaryW;
        int h0 = primaryH;

        float dx = 0;
        float dy = 0;
        float dx0 = 0;
        float dy0 = 0;

        matrix1.setRotate(degree, w0 / 2, h0 / 2);// 选择变换矩阵
        PointF size = getRotationSize(matrix1, w0, h0);
        // Stops when the turned box is not larger than this view's minimum width or height.
        if (size.x <= getMinimumWidth() || size.y <= getMinimumHeight())
            return;

        // The shorter side of the view is kept and the longer one follows the box ratio; for the
        // 200x400 box the width stays and the height becomes twice it.
        if (size.x > size.y) {
            float scale = ((float) currentH / size.y);
            currentW = (int) (scale * size.x);
        } else {
            float scale = ((float) currentW / size.x);
            currentH = (int) (scale * size.y);
        }

        // Canvas big enough to hold both the unturned and the turned picture, so nothing is
        // clipped before the crop.
        float dstW = Math.max(w0, size.x);
        float dstH = Math.max(h0, size.y);

        // 求中心点偏移
        if (w0 > size.x) {
            dx = (w0 - size.x) / 2;
        } else {
            dx0 = (size.x - w0) / 2;
        }
        if (h0 > size.y) {
            dy = (h0 - size.y) / 2;
        } else {
            dy0 = (size.y - h0) / 2;
        }

        aspectRatio = size.y / size.x;

        // Shifts the source to the centre of the canvas, turns it about the canvas centre, then
        // shifts it back so the turned box starts at 0,0.
        matrix.setTranslate(dx0, dy0);
        matrix.postRotate(degree, dstW / 2, dstH / 2);
        matrix.postTranslate(-dx, -dy);

        Bitmap bm = Bitmap.createBitmap((int) dstW, (int) dstH,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.save();
        canvas.drawBitmap(srcBitmap, matrix, null);
        canvas.restore();

        bm = BitMapUtils.getRectBitmap(bm, 0, 0, (int) size.x, (int) size.y);
        // Kept at its current margins; only the size changes.
        changeLayoutWH(getLeft(), getTop(), currentW, currentH);
        imageView.setImageBitmap(bm);
    }

    /**
     * 根据现有的l， t, r, b重新排版本控件
     */
    private void changeLayout(float l, float t, float r, float b) {
        float w = r - l;
        float h = b - t;
        if (w < getMinimumWidth() || h < getMinimumHeight())
            return;

        // Position comes from the margins alone, with floats truncated to whole pixels.
        RelativeLayout.LayoutParams lp = new LayoutParams((int) w,
                (int) h);
        lp.setMargins((int) l, (int) t, 0, 0);
        setLayoutParams(lp);
    }

    /**
     * 根据现有的l， t, w, h重新排版本控件
     */
    public void changeLayoutWH(float l, float t, float w, float h) {
        // Sizes below the view's minimum width or height are ignored and the layout stays as it
        // was.
        if (w < getMinimumWidth() || h < getMinimumHeight())
            return;

        RelativeLayout.LayoutParams lp = new LayoutParams((int) w,
                (int) h);
        lp.setMargins((int) l, (int) t, 0, 0);
        setLayoutParams(lp);
    }

    // 手势模式
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    float x_down = 0; // 普通触屏事件，手指按下时的坐标
    float y_down = 0;
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    float oldRotation = 0;
    Matrix matrix = new Matrix();
    Matrix matrix1 = new Matrix();
    Matrix savedMatrix = new Matrix();
    int mode = NONE;

    private PointF position = new PointF(0, 0);
    /**
     * Points in view coordinates; with two fingers they are stored in pairs, finger 0 then finger
     * 1.
     */
    List<PointF> m_list_coords = new ArrayList<PointF>();

    /**
     * Needs at least two points; the first move after a press or a lift only records a point.
     */
    void calcMove() {
        int nCount = m_list_coords.size();
        if (nCount >= 2) {
            PointF pt1 = m_list_coords.get(nCount - 2);
            PointF pt2 = m_list_coords.get(nCount - 1);
            PointF move = new PointF(pt2.x - pt1.x, pt2.y - pt1.y);

            position.x += move.x;
            position.y += move.y;

            movingAction((int) move.x, (int) move.y);
        }
    }

    /**
     * The last two pairs are the previous and the current finger positions; d1 and d2 are how far
     * each finger moved.
     */
    void calcAngleScale() {
        int nCount = m_list_coords.size();
        if (nCount >= 4) {
            PointF pt1 = m_list_coords.get(nCount - 4);
            PointF pt2 = m_list_coords.get(nCount - 3);
            PointF pt3 = m_list_coords.get(nCount - 2);
            PointF pt4 = m_list_coords.get(nCount - 1);

            double d1 = getLineLength(pt1, pt3);
            double d2 = getLineLength(pt2, pt4);
            // When both fingers together moved under 2 px, the new pair is dropped so the older
            // pair stays as the base and small moves add up.
            if (d1 + d2 < 2) {
                m_list_coords.remove(nCount - 1);
                m_list_coords.remove(nCount - 2);
            } else {
                // Both fingers moving means a pinch, zoomed by the change in their distance;
                // otherwise one finger is nearly still and the gesture turns the picture.
                if (d1 > 2 && d2 > 2) {
                    double distance = getLineLength(pt3, pt4)
                            - getLineLength(pt1, pt2);

                    zoomAction((float) distance);
                } else {
                    double _angle = calculationDegree(pt1, pt3, pt2, pt4);
                    // Wrapped into 0 to 359 and rounded down to an even number; 358 plus 5 gives
                    // 363, then 3, then 2.
                    mAngle += (int) _angle;
                    if (mAngle >= 360)
                        mAngle -= 360;
                    if (mAngle < 0)
                        mAngle += 360;

                    // 按每2度来修正
                    mAngle -= mAngle % 2;
                    rotationPicture(mAngle);
                }
            }
        }
    }

    /**
     * 根据四个点计算两个线段之间的夹角
     */
    public float calculationDegree(PointF before1, PointF current1,
                                   PointF before2, PointF current2) {
        PointF center;
        PointF proMoveBefore;
        PointF proMoveCurrent;
        // 以几乎未移动的手指作为旋转中心
        if (getLineLength(before1, current1) <= 2) {
            center = before1;
            proMoveBefore = before2;
            proMoveCurrent = current2;
        } else {
            center = before2;
            proMoveBefore = before1;
            proMoveCurrent = current1;
        }

        double a = getLineLength(center, proMoveBefore);
        double b = getLineLength(proMoveBefore, proMoveCurrent);
        double c = getLineLength(center, proMoveCurrent);
        // 余弦公式计算
        double cosb = (a * a + c * c - b * b) / (2 * a * c);
        if (cosb >= 1) {
            cosb = 1f;
        }
        double radian = Math.acos(cosb); // 求弧度值

        // 得到角度值
        float newDegree = (float) radianToDegree(radian);

        PointF centerProMove = new PointF(proMoveBefore.x - center.x,
                proMoveBefore.y - center.y);
        PointF centerCurrentMove = new PointF(proMoveCurrent.x - center.x,
                proMoveCurrent.y - center.y);
        // The cross product sign gives the direction; in y-down screen coordinates a positive
        // value is clockwise, the positive direction of Matrix rotation.
        if (centerProMove.x * centerCurrentMove.y
                - centerProMove.y * centerCurrentMove.x < 0) {
            newDegree = -newDegree;
        }

        return newDegree;
    }

    // 求矩阵旋转的宽与高
    public PointF getRotationSize(Matrix m, int w, int h) {
        // Maps the four corners through the affine part of the matrix and returns the width and
        // height of their bounding box; a 400x200 turned 90 degrees gives 200x400.
        float[] f = new float[9];
        m.getValues(f);

        float x1 = f[2];
        float y1 = f[5];

        float x2 = w * f[0] + f[2];
        float y2 = w * f[3] + f[5];
        float x3 = h * f[1] + f[2];
        float y3 = h * f[4] + f[5];
        float x4 = w * f[0] + h * f[1] + f[2];
        float y4 = w * f[3] + h * f[4] + f[5];

        float minx = Math.min(Math.min(x1, x2), Math.min(x3, x4));
        float maxx = Math.max(Math.max(x1, x2), Math.max(x3, x4));
        float miny = Math.min(Math.min(y1, y2), Math.min(y3, y4));
        float maxy = Math.max(Math.max(y1, y2), Math.max(y3, y4));

        return new PointF(maxx - minx, maxy - miny);
    }

    double getLineLength(PointF pt1, PointF pt2) {
        return Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) + (pt1.y - pt2.y)
                * (pt1.y - pt2.y));
    }

    double getLineLength(PointF pt) {
        return Math.sqrt(pt.x * pt.x + pt.y * pt.y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inner scroll view is disabled on every event, so scrolling does not fight the
        // gesture, and enabled again on a finger lift.
        scorollView.mEnable = false;
        int nCount = event.getPointerCount();
        // Three or more fingers are not handled and the event is left to other views.
        if (nCount > 2)
            return false;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                m_list_coords.add(new PointF(event.getX(0), event.getY(0)));

                savedMatrix.set(matrix);
                break;

            case MotionEvent.ACTION_MOVE:
                if (nCount > 1) {
                    m_list_coords.add(new PointF(event.getX(0), event.getY(0)));
                    m_list_coords.add(new PointF(event.getX(1), event.getY(1)));
                    calcAngleScale();
                } else {
                    m_list_coords.add(new PointF(event.getX(0), event.getY(0)));
                    calcMove();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                // Finger 1 is added after finger 0's first point, so the next move's pair lines up
                // with it.
                if (!m_list_coords.isEmpty())
                    m_list_coords.add(new PointF(event.getX(1), event.getY(1)));

                savedMatrix.set(matrix);

                break;

            case MotionEvent.ACTION_UP:
                m_list_coords.clear();
                scorollView.mEnable = true;

                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger starts over, so one remaining finger begins a fresh drag.
                m_list_coords.clear();
                scorollView.mEnable = true;

                break;
        }
        return true;
    }

    /**
     * 弧度转换为角度
     */
    public static double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }
}
