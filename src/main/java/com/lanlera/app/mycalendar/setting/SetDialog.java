/*
 * Shows a single-choice list for one of three settings and hands the picked row back to the
 * caller. onCreate reads the setting id from the OPERATOR extra and the currently stored row from
 * DETAIL, falling back to paper size and its default row when the intent has no extras, then loads
 * that setting's entries array and checks that row. A tap on a row waits 500 ms and finishes with
 * RESULT_OK, carrying OPERATOR and the row position under "result". The Finish and Cancel buttons
 * both leave with RESULT_CANCELED, so the caller keeps its stored value.
 */
package com.lanlera.app.mycalendar.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.display.Common;

/**
 * Activity showing a single-choice list for one setting (paper size,
 * compress rate or first page) and returning the chosen position.
 */
public class SetDialog extends Activity implements AdapterView.OnItemClickListener {
    /**
     * vId is the view id of the settings button that opened this screen and selects the list
     * contents; idx is the row checked when the list opens.
     */
    public int vId, idx;
    public Button btnFinish;
    public Button btnHelp;
    public Button btnCancel;
    public int paperIdx;
    public int compressIdx;
    public int skipFirstIdx;
    public String[] papers;
    public String[] compresses;
    public String[] firsts;
    public String[] authoritys;

    public TextView txtPaper;
    public TextView txtCompress;
    public TextView txtFirst;

    /**
     * Labels shown in the list; a row's position is the index returned to the caller.
     */
    private String[] mEntries;
    private String[] mValues;
    private ListView mList;

    /**
     * Every call applies a freshly defaulted Configuration to the resources before returning them,
     * so each lookup, including the string arrays loaded in onCreate, uses default configuration
     * values such as a font scale of 1.
     */
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Create the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            vId = b.getInt("OPERATOR");
            idx = b.getInt("DETAIL");
        } else {
            vId = R.id.paper_size;
            idx = SettingsActivity.DEFAULT_PAPER_SIZE;
        }

        Common.fullScreen(SetDialog.this);

        setContentView(R.layout.setting_dialog);

        papers = getResources().getStringArray(R.array.page_size_entries);
        compresses = getResources().getStringArray(
                R.array.compress_setting_entries);
        firsts = getResources().getStringArray(
                R.array.skip_first_setting_entries);


        btnFinish = (Button) findViewById(R.id.button_finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });

        btnCancel = (Button) findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });

        mList = (ListView) findViewById(R.id.list_view);
        // Each case loads the labels and matching values for one setting; the case ids are the
        // same button ids that SettingsActivity sends in OPERATOR.
        switch (vId) {
            case R.id.paper_size:
                mEntries = getResources().getStringArray(
                        R.array.page_size_entries);
                mValues = getResources().getStringArray(R.array.page_size_values);
                break;
            case R.id.compress_rate:
                mEntries = getResources().getStringArray(
                        R.array.compress_setting_entries);
                mValues = getResources().getStringArray(R.array.compress_setting_values);
                break;
            case R.id.first_page:
                mEntries = getResources().getStringArray(
                        R.array.skip_first_setting_entries);
                mValues = getResources().getStringArray(R.array.skip_first_setting_values);
                break;

        }
        ArrayAdapter<String> aaRadioButtonAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_single_choice, mEntries);
        mList.setAdapter(aaRadioButtonAdapter);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Marks the stored choice, e.g. DETAIL 3 for paper size checks the fourth entry; idx must
        // be a valid position in mEntries.
        mList.setItemChecked(idx, true);
        mList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so returning to this screen hides the status
        // bar again.
        Common.hideStatesBar(SetDialog.this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        mList.setSelection(position);
        // Return the choice after a short delay so the checked state is visible
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("OPERATOR", vId);
                // The position is a zero-based index into the same entries array SettingsActivity
                // uses for its summary text, so it can be stored and read back directly.
                intent.putExtra("result", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 500);
    }
}
