/*
 * Displays the current paper size, compress rate and first-page choices and lets the user change
 * each one through SetDialog. Choices are kept as int row indices in a private shared preferences
 * file, read in onCreate with the DEFAULT_ constants as fallbacks, and shown as labels taken from
 * the matching entries arrays. Each setting button starts SetDialog with request code 14, passing
 * its own view id as OPERATOR and the stored index as DETAIL; onActivityResult uses the returned
 * OPERATOR to pick which field, summary and preference key to update. Leaving through Back or
 * Finish is refused while storage permission is missing on Android 6.0 and later.
 */
package com.lanlera.app.mycalendar.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.display.Common;
import com.lanlera.app.mycalendar.display.Constant;
import com.lanlera.app.mycalendar.display.Help;
import com.lanlera.app.mycalendar.display.PermissionGrant;

import java.util.ArrayList;

public class SettingsActivity extends Activity implements View.OnClickListener {
    public static final String KEY_SET1 = "button_set1";
    public static final String KEY_SET2 = "button_set2";
    public static final String KEY_SET3 = "button_set3";
    public static final String KEY_SET4 = "button_set4";
    /**
     * Preference keys under which the chosen row indices are stored as ints.
     */
    public static final String KEY_PAGE = "page_settings";
    public static final String KEY_COMPRESS = "compress_settings";
    public static final String KEY_SKIP_FIRST = "skip_first_settings";
    public static final String KEY_MAPS = "maps_settings";

    /**
     * Defaults are row indices into the entries arrays, used when a key has never been written;
     * SetDialog also falls back to DEFAULT_PAPER_SIZE when started without extras.
     */
    public static final int DEFAULT_PAPER_SIZE = 3;
    public static final int DEFAULT_COMPRESS_RATE = 2;
    public static final String DEFAULT_SKIP = "0";
    public static final int DEFAULT_SKIP_FIRST = 0;
    public Button btnFinish;
    public Button btnHelp;
    public Button btnPaper;
    public Button btnCompress;
    public Button btnFirst;
    public Button btnAuthority;
    public Preference btn3;
    public int paperIdx;
    public int compressIdx;
    public String[] papers;
    public String[] compresses;
    public String[] firsts;
    public String[] authoritys;
    public int skipFirstIdx;

    public SharedPreferences myPreferences;

    public TextView txtPaper;
    public TextView txtCompress;
    public TextView txtFirst;

    private static final String TAG = "SettingsActivity";

    /**
     * Same override as in SetDialog: each call resets the resources to a default Configuration
     * before any string or layout is read.
     */
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_bar);

        papers = getResources().getStringArray(R.array.page_size_entries);
        compresses = getResources().getStringArray(
                R.array.compress_setting_entries);
        firsts = getResources().getStringArray(
                R.array.skip_first_setting_entries);


        btnFinish = (Button) findViewById(R.id.button_finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish goes through onBackPressed, so it is subject to the same storage
                // permission check as the Back key, and the result set there replaces this one.
                setResult(Activity.RESULT_OK);
                onBackPressed();
            }
        });
        btnHelp = (Button) findViewById(R.id.button_help);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, Help.class);
                ArrayList<Integer> list = new ArrayList<>();
                // Help receives the list under HELP_DATA with each resource id preceded by an int
                // marker: 0 before the settings help string and 1 before the help image.
                list.add(0);
                list.add(R.string.settings_help);
                list.add(1);
                list.add(R.drawable.help_set1);
                intent.putIntegerArrayListExtra("HELP_DATA", list);
                startActivityForResult(intent, Constant.HELP);
            }
        });
        btnPaper = (Button) findViewById(R.id.paper_size);
        btnPaper.setOnClickListener(this);

        btnCompress = (Button) findViewById(R.id.compress_rate);
        btnCompress.setOnClickListener(this);

        btnFirst = (Button) findViewById(R.id.first_page);
        btnFirst.setOnClickListener(this);

        btnAuthority = (Button) findViewById(R.id.set_authority);
        btnAuthority.setOnClickListener(this);

        txtPaper = (TextView) findViewById(R.id.paper_summary);
        txtCompress = (TextView) findViewById(R.id.compress_summary);
        txtFirst = (TextView) findViewById(R.id.first_summary);

        myPreferences = getSharedPreferences(
                Common.PREFERENCE_NAME, MODE_PRIVATE);
        paperIdx = myPreferences.getInt(KEY_PAGE, DEFAULT_PAPER_SIZE);
        compressIdx = myPreferences.getInt(KEY_COMPRESS, DEFAULT_COMPRESS_RATE);
        skipFirstIdx = myPreferences.getInt(KEY_SKIP_FIRST, DEFAULT_SKIP_FIRST);
        // The stored indices are used directly as array positions, so they must stay inside the
        // entries arrays; they come from the defaults or from list positions saved in
        // onActivityResult.
        txtPaper.setText(papers[paperIdx]);
        txtCompress.setText(compresses[compressIdx]);
        txtFirst.setText(firsts[skipFirstIdx]);

    }

    @Override
    public void onClick(View v) {
        // The permission button opens the system app details screen for this package, where the
        // user can grant permissions; no result is awaited.
        if (v.getId() == R.id.set_authority) {
            Uri packageURI = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intent);
        } else {
            Intent setIntent = new Intent(SettingsActivity.this, SetDialog.class);
            setIntent.putExtra("OPERATOR", v.getId());
            setIntent.putExtra("DETAIL", v.getId());
            // For each setting button the stored index replaces the view id first placed in
            // DETAIL, so SetDialog opens with the current choice checked.
            switch (v.getId()) {
                case R.id.paper_size:
                    setIntent.putExtra("DETAIL", paperIdx);
                    break;
                case R.id.compress_rate:
                    setIntent.putExtra("DETAIL", compressIdx);
                    break;
                case R.id.first_page:
                    setIntent.putExtra("DETAIL", skipFirstIdx);
                    break;
            }
            // Request code 14 is the value onActivityResult checks before reading the returned
            // extras.
            startActivityForResult(setIntent, 14);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Make sure the request was successful
        if (resultCode == Activity.RESULT_OK) {
            // Check which request we're responding to
            if (requestCode == 14) {
                // SetDialog returns RESULT_OK only from a row tap, which always puts OPERATOR and
                // result into the intent, so data is present here.
                SharedPreferences.Editor pEditor = myPreferences.edit();
                // OPERATOR holds the view id of the button that opened the dialog; a missing extra
                // gives 0, which matches no case and leaves the editor empty.
                int vid = data.getIntExtra("OPERATOR", 0);
                switch (vid) {
                    case R.id.paper_size:
                        paperIdx = data.getIntExtra("result", paperIdx);
                        txtPaper.setText(papers[paperIdx]);
                        pEditor.putInt(KEY_PAGE, paperIdx);
                        break;
                    case R.id.compress_rate:
                        // Falls back to the current index if "result" is missing. Example: tapping
                        // the third row of the compress list returns 2, so compressIdx becomes 2,
                        // the summary shows compresses[2] and KEY_COMPRESS is saved as 2.
                        compressIdx = data.getIntExtra("result", compressIdx);
                        txtCompress.setText(compresses[compressIdx]);
                        pEditor.putInt(KEY_COMPRESS, compressIdx);
                        break;
                    case R.id.first_page:
                        skipFirstIdx = data.getIntExtra("result", skipFirstIdx);
                        txtFirst.setText(firsts[skipFirstIdx]);
                        pEditor.putInt(KEY_SKIP_FIRST, skipFirstIdx);
                        break;
                }
                // commit writes synchronously, so the new index is persisted before this method
                // returns.
                pEditor.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // The home (up) item closes the screen through finish, which does not pass through the
            // permission check in onBackPressed.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onStop() {
        setResult(Activity.RESULT_OK);
        super.onStop();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onBackPressed() {
        try {
            // The check runs only on API 23 and later, where storage permission is granted at run
            // time; older versions go straight to the normal back handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int ret = PermissionGrant.isPermissionSDCard(SettingsActivity.this);
                // Without the permission the activity stays open: the result is marked canceled
                // and Common shows a dialog built from the two permission strings.
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    setResult(RESULT_CANCELED);
                    Common.showFinishActivityDialog(SettingsActivity.this,
                            getString(R.string.set_permission1), getString(R.string.set_permission));
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception from the permission check is handled the same way as a denied
            // permission.
            setResult(RESULT_CANCELED);
            Common.showFinishActivityDialog(SettingsActivity.this,
                    getString(R.string.set_permission1), getString(R.string.set_permission));
            return;
        }
        // Reached when the permission is granted or the version check does not apply; the caller
        // then sees RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Common.hideStatesBar(SettingsActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
