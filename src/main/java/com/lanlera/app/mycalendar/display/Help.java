/*
 * Help screen that fills up to five text views and four image views from a flat integer list
 * passed as the HELP_DATA extra. Each entry is a tag followed by a resource id. Tag 0 puts the
 * next id as HTML text in the next free text slot, and tag 1 puts the next id as an image in the
 * next free image slot. Images are scaled to a width chosen by orientation, and the return button
 * stops speech before closing with RESULT_OK.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlera.app.mycalendar.R;

import java.util.ArrayList;

public class Help extends Activity {
	private static final int NONE=0;
	private int strId0 = NONE;
	private int strId1 = NONE;
	private int strId2 = NONE;
	private int strId3 = NONE;
	private int strId4 = NONE;
	private int imgId1 = NONE;
	private int imgId2 = NONE;
	private int imgId3 = NONE;
	private int imgId4 = NONE;
	private int mode = NONE;
	private int mWidth;


	@Override
	public Resources getResources() {
	    Resources res = super.getResources();
	    Configuration config=new Configuration();
	    config.setToDefaults();
	    res.updateConfiguration(config, res.getDisplayMetrics());
	    return res;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait screens use a 300 dp content width and landscape ones 500 dp; setImage sizes
		// every image from this value.
		if(Common.isPort(this)) {
			mWidth = Common.dip2px(300);
		}else {
			mWidth = Common.dip2px(500);
		}
		setContentView(R.layout.help);
		TextView tv0 = (TextView) findViewById(R.id.txt_help);
		TextView tv1 = (TextView) findViewById(R.id.txt_help1);
		TextView tv2 = (TextView) findViewById(R.id.txt_help2);
		TextView tv3 = (TextView) findViewById(R.id.txt_help3);
		TextView tv4 = (TextView) findViewById(R.id.txt_help4);
		ImageView iv1 = (ImageView) findViewById(R.id.img1);
		ImageView iv2 = (ImageView) findViewById(R.id.img2);
		ImageView iv3 = (ImageView) findViewById(R.id.img3);
		ImageView iv4 = (ImageView) findViewById(R.id.img4);
		ArrayList<Integer> ed = getIntent().getIntegerArrayListExtra("HELP_DATA");
		int s = 0;
		int p = 0;
		// The loop advances i a second time inside a branch to consume the id after its tag; for
		// example, [0, textId, 1, imageId] fills txt_help and img1.
		for (int i = 0; i < ed.size(); i++) {
			if (ed.get(i) == 0) { // String
				if ((s == 0)) {
					setString(tv0, strId0 = ed.get(++i));
				} else if (s == 1) {
					setString(tv1, strId1 = ed.get(++i));
				} else if (s == 2) {
					setString(tv2, strId2 = ed.get(++i));
				}else if (s == 3) {
					setString(tv3, strId3 = ed.get(++i));
				} else if (s == 4) {
					setString(tv4, strId4 = ed.get(++i));
				}
				s++;
			} else if (ed.get(i) == 1) { // Image
				if ((p == 0)) {
					setImage(iv1, imgId1 = ed.get(++i));
				} else if (p == 1) {
					setImage(iv2, imgId2 = ed.get(++i));
				} else if (p == 2) {
					setImage(iv3, imgId3 = ed.get(++i));
				} else if (p == 3) {
					setImage(iv4, imgId4 = ed.get(++i));
				}
				p++;
			}
		}
		Button btnReturn = (Button) findViewById(R.id.button_return);
		btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, null);
				Common.stopSpeech(getApplicationContext());
				finish();
			}
		});

	}

	protected void setImage(ImageView iv , int r){
		// Negative ids are skipped, leaving the view as the layout defines it.
		if(r >=0) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), r);
			// The height keeps the bitmap's aspect ratio against the width less 8 dp, multiplying
			// before dividing to keep integer precision; for example, width 600 px, 8 dp = 16 px
			// and a 400x200 bitmap give 584 * 200 / 400 = 292.
			int imageHeight = (mWidth - Common.dip2px(8)) * bmp.getHeight() / bmp.getWidth();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth,imageHeight);
			iv.setLayoutParams(lp);
			iv.setImageBitmap(bmp);
			iv.setVisibility(View.VISIBLE);
		}
	}
	protected void setString(TextView tv, int r){
		if(r >=0 ) {
			tv.setText(Html.fromHtml(getString(r)));
			tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Common.fullScreen(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
