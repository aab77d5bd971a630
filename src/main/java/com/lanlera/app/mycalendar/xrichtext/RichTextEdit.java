/*
 * Hosts movable, zoomable image views as children of a white RelativeLayout and turns them to and
 * from stored data. Images enter one at a time through loadInsertImage, appended at the end, or in
 * bulk from a database cursor in showContentData, which first clears the layout; both go through
 * addImageViewAtIndex. buildEditData walks the children back into EditData entries with each
 * image's path, scale, angle, position and size. Deleting takes two steps: tapping a close button
 * stores it in mView and shows a confirm dialog, then photoDelete removes the view two levels
 * above it.
 */
package com.lanlera.app.mycalendar.xrichtext;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.display.Common;
import com.lanlera.app.mycalendar.display.Constant;
import com.lanlera.app.mycalendar.display.InnerScrollView;
import com.lanlera.app.mycalendar.paintpad.utils.BitMapUtils;

import java.util.ArrayList;

public class RichTextEdit extends RelativeLayout {
    private RichTextEdit allLayout;
    private LayoutTransition mTransitioner; // 只在圖片新增、刪除時觸發transition動畫
    public EditText lastFocusEdit; // 最近被聚焦的EditText
    /**
     * Each added image takes the current value as its tag before it is bumped: first image 1,
     * second 2, and so on; it is never reset, not even by removeAllViews in showContentData.
     */
    private int viewTagIndex = 1; // 新生成的view對應的tag， 從1開始
    private int rtTextLineSpace = 8;
    private Context context;
    public Activity activity = null;
    private View.OnClickListener btnListener;
    /**
     * The close button tapped last; photoDelete leaves the layout untouched while this is still
     * null.
     */
    protected View mView = null;
    private View.OnClickListener imgListener;
    public View.OnClickListener micListener, voiceListener;
    private LayoutClickListener mLayoutClickListener;
    protected Object mTag;
    public InnerScrollView innerScrollView;


    /**
     * Handed to each image added after this call through its init; images added earlier keep the
     * one they got.
     */
    public void setInnerScrollView(InnerScrollView s) {
        innerScrollView = s;
    }

    public void setLayoutClickListener(LayoutClickListener l) {
        mLayoutClickListener = l;
    }

    public interface LayoutClickListener {
        void layoutClick();
    }

    public RichTextEdit(Context context) {
        this(context, null);
    }

    public RichTextEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 轉化dp到px
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RichTextEditor);
        // The attribute is read as a pixel size; if it is absent the fallback is 8 px.
        rtTextLineSpace = a.getDimensionPixelSize(R.styleable.RichTextEditor_rt_editor_text_line_space, 8);
        // recycle hands the TypedArray back, so it must not be read after this line.
        a.recycle();
        init();
    }

    private void init() {
        allLayout = this;
        allLayout.setBackgroundColor(Color.WHITE);
        // Places itself at 0,0 with full parent width and content height, using AbsoluteLayout
        // params.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0);
        allLayout.setLayoutParams(layoutParams);

        setupLayoutTransitions();

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int whichButton) {
                if (Common.isFastClick()) {
                    return;
                }

                switch (whichButton) {
                    case DialogInterface.BUTTON_POSITIVE://确定
                        if (mView != null) {
                            RelativeLayout parentView = (RelativeLayout) mView.getParent().getParent();
                            onImageCloseClick(parentView);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE://取消
                    default:
                        break;
                }

                Common.fullScreen(activity);
            }
        };

        // The same listener serves both fields: a tap on the close button is remembered in mView
        // and a confirm dialog with the delete-photo code is shown; any other tap only hides the
        // soft keyboard.
        btnListener = imgListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.image_close) {
                    mView = v;
                    Common.showDialog(activity, context.getString(R.string.delete_confirm),
                            context.getString(R.string.delete_confirm_bmp),
                            context.getString(R.string.delete_name),
                            context.getString(R.string.cancel_name), Constant.DELETE_PHOTO);
                } else {
                    hideKeyBoard(v);
                }
            }
        };
    }

    public void photoDelete() {
        if (mView != null) {
            // The view two levels above the stored close button is cast to RelativeLayout and
            // removed.
            RelativeLayout parentView = (RelativeLayout) mView.getParent().getParent();
            onImageCloseClick(parentView);
        }

        // Full screen is restored whether or not anything was removed.
        Common.fullScreen(activity);

    }

    // 移除圖片所在的布局，動畫進行中時不處理
    private void onImageCloseClick(View view) {
        // While the add/remove animation runs the tap is ignored, so the image stays and must be
        // deleted again.
        if (!mTransitioner.isRunning()) {
            allLayout.removeView(view);
        }
    }

    public void loadInsertImage(String imagePath) {
        //生成插入的图片
        int index = allLayout.getChildCount();
        addImageViewAtIndex(index, imagePath, 0, 0, 0, 0, 0, 0);

    }

    public void hideKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // 根據index位置插入一個ZoomImageView，圖片路徑為imagePath
    private void addImageViewAtIndex(final int index, String imagePath, float scale, int x, int y, int angle, int currentW, int currentH) {
        final ZoomImageView moveLayout = new ZoomImageView(context, null);

        View editImageView = LayoutInflater.from(context).inflate(R.layout.edit_imageview, null);
        moveLayout.addView(editImageView);
        moveLayout.setClickable(true);
        // Minimum size of 50 dp, converted to px, for both sides.
        int minwidth = Common.dip2px(50);
        int minheight = minwidth;
        moveLayout.setMinimumHeight(minheight);
        moveLayout.setMinimumWidth(minwidth);

        // Before this layout is measured getMeasuredWidth is 0, so the image gets the 50 dp floor
        // as its screen width; a measured width of 1080 gives 1080.
        moveLayout.setScreenW(Math.max(getMeasuredWidth(), minwidth));
        moveLayout.setScreenH(Math.max(getMeasuredHeight(), minheight));
        moveLayout.setTag(viewTagIndex++);
        //放大缩小旋转的所在的布局
        moveLayout.init(innerScrollView, imagePath, btnListener, scale, x, y, angle, currentW, currentH);

        // The view is attached at index before changeLayoutWH applies the stored x, y, width and
        // height.
        allLayout.addView(moveLayout, index);
        moveLayout.changeLayoutWH(x, y, currentW, currentH);
    }

    private void setupLayoutTransitions() {
        // 只在圖片新增、刪除時觸發transition動畫
        mTransitioner = new LayoutTransition();
        // Setting the transition here animates children as they are added or removed.
        allLayout.setLayoutTransition(mTransitioner);
        mTransitioner.addTransitionListener(new LayoutTransition.TransitionListener() {

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

                if (!transition.isRunning()) {
                }
            }
        });
        // Each animation lasts 300 ms; onImageCloseClick ignores taps for that long.
        mTransitioner.setDuration(300);
    }

    public ArrayList<EditData> buildEditData(boolean smallpic) {
        ArrayList<EditData> dataList = new ArrayList<EditData>();
        // Only ZoomImageView children become entries, so every entry is TYPE_PHOTO and its
        // inputStr stays empty.
        int num = allLayout.getChildCount();
        for (int index = 0; index < num; index++) {
            View itemView = allLayout.getChildAt(index);
            if (itemView instanceof ZoomImageView) {
                // 生成图片数据
                EditData itemData = new EditData();
                if (smallpic) {
                    // With smallpic the close buttons are hidden as a side effect and stay hidden
                    // until displayDel; INVISIBLE keeps their space.
                    ImageView image = (ImageView) itemView.findViewById(R.id.image_close);
                    image.setVisibility(View.INVISIBLE);
                }
                itemData.imagePath = ((ZoomImageView) itemView).getAbsolutePath();
                itemData.scale = ((ZoomImageView) itemView).getScale();
                itemData.angle = ((ZoomImageView) itemView).getAngle();
                // Position is the view's current left and top in this layout and size its laid-out
                // width and height, so a view not yet laid out gives zeros.
                itemData.translationX = ((ZoomImageView) itemView).getLeft();
                itemData.translationY = ((ZoomImageView) itemView).getTop();
                itemData.currentW = ((ZoomImageView) itemView).getWidth();
                itemData.currentH = ((ZoomImageView) itemView).getHeight();

                itemData.dataType = EditData.TYPE_PHOTO;
                dataList.add(itemData);
            }

        }

        return dataList;
    }

    public void clearDel() {
        // Hides each image's close button; INVISIBLE keeps the space it takes up.
        int num = allLayout.getChildCount();
        for (int index = 0; index < num; index++) {
            View itemView = allLayout.getChildAt(index);
            if (itemView instanceof ZoomImageView) {
                ImageView image = (ImageView) itemView.findViewById(R.id.image_close);
                image.setVisibility(View.INVISIBLE);
            }
        }
    }

    public int getLastIndex() {
        // The child count, i.e. the index just past the last child.
        return allLayout.getChildCount();
    }


    public void showContentData(Cursor mCursor) {
        if (mCursor != null) {
            // An empty cursor still clears the layout: moveToFirst fails, isAfterLast is true and
            // no image is added.
            mCursor.moveToFirst(); // 非常重要，不然会出错
            allLayout.removeAllViews();
            int index = 0;
            while (mCursor.isAfterLast() == false) {
                // Type and image path are read by fixed position (4 and 12), the transform fields
                // by name; rows whose type is not TYPE_PHOTO are skipped.
                int type = mCursor.getInt(4);

                if (type == EditData.TYPE_PHOTO) {
                    // Column mapping: number1 angle, number2 scale, number3 x, number4 y, number5
                    // width, number6 height; x and y later go to changeLayoutWH as the position.
                    int angle = mCursor.getInt(mCursor.getColumnIndex("number1"));
                    float scale = mCursor.getFloat(mCursor.getColumnIndex("number2"));
                    int x = mCursor.getInt(mCursor.getColumnIndex("number3"));
                    int y = mCursor.getInt(mCursor.getColumnIndex("number4"));
                    int currentW = mCursor.getInt(mCursor.getColumnIndex("number5"));
                    int currentH = mCursor.getInt(mCursor.getColumnIndex("number6"));
                    String imagePath = mCursor.getString(12);
                    // index rises only for photo rows, so the images keep the cursor's row order.
                    addImageViewAtIndex(index++, imagePath, scale, x, y, angle, currentW, currentH);

                }

                mCursor.moveToNext();
            }
        }

    }

    public void displayDel() {
        // Shows each image's close button again, undoing clearDel or buildEditData(true).
        int num = allLayout.getChildCount();
        for (int index = 0; index < num; index++) {
            View itemView = allLayout.getChildAt(index);
            if (itemView instanceof ZoomImageView) {
                ImageView image = (ImageView) itemView.findViewById(R.id.image_close);
                image.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setEnable(boolean b) {
        int num = allLayout.getChildCount();
        // Sets the mEnable flag on every image child; other children are left alone.
        for (int index = 0; index < num; index++) {
            View itemView = allLayout.getChildAt(index);
            if (itemView instanceof ZoomImageView) {
                ((ZoomImageView) itemView).mEnable = b;
            }
        }
    }

    public void releaseBmp() {
        // Hands each image's srcBitmap to BitMapUtils.releaseBmp; the views themselves stay in the
        // layout.
        int num = allLayout.getChildCount();
        for (int index = 0; index < num; index++) {
            View itemView = allLayout.getChildAt(index);
            if (itemView instanceof ZoomImageView) {
                BitMapUtils.releaseBmp(((ZoomImageView) itemView).srcBitmap);
            }
        }
    }


}
