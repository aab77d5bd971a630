/*
 * Static helpers that turn Calendar values into locale-appropriate text, check whether a stored
 * ringtone still exists, and configure a TextClock's 12- and 24-hour patterns. Each formatting
 * method passes a pattern skeleton to DateFormat.getBestDateTimePattern for the default locale and
 * formats with the result, choosing the 24-hour skeleton when the context's user setting asks for
 * it. The ringtone check resolves a content URI to a file path through the content resolver and
 * tests that file on disk.
 */
package com.lanlera.app.mycalendar.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextClock;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class AlarmUtils {
    public static final String FRAG_TAG_TIME_PICKER = "time_dialog";

    /**
     * Formats the given date with the locale's best pattern
     * for the given skeleton.
     */
    public static String getFormattedDate(
            Calendar date, String format) {
        // Format nicely.
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(),
                format);
        // The format argument is a skeleton, not a final pattern: getBestDateTimePattern reorders
        // fields and adds separators for the locale, so "yMd" becomes a numeric date pattern in
        // that locale's field order.
        return (String) DateFormat.format(pattern, date);
    }

    public static String getFormattedTime(Context context, Calendar time) {
        // The user's 12/24-hour system setting selects skeleton "Hm" or "hma"; in US English "hma"
        // yields the pattern "h:mm a", giving text such as "3:05 PM".
        boolean is24hr = DateFormat.is24HourFormat(context);
        String mFormat12Hour = "hma";
        String mFormat24Hour = "Hm";
        String format = is24hr ? mFormat24Hour : mFormat12Hour;
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(),
                format);
        return (String) DateFormat.format(pattern, time);
    }

    public static String getFormattedDateTime(Context context, Calendar time) {
        boolean is24hr = DateFormat.is24HourFormat(context);
        // Same approach as getFormattedTime but with year, month, day and weekday fields added, so
        // one locale-ordered string carries the date, day name and time.
        String mFormat12Hour = "yyyy-MM-ddEhma";
        String mFormat24Hour = "yyyy-MM-ddEHm";
        String format = is24hr ? mFormat24Hour : mFormat12Hour;
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(),
                format);
        return (String) DateFormat.format(pattern, time);
    }

    public static boolean isRingtoneExisted(Context context, String alertRingtone) {
        boolean isExisted = false;
        if (!TextUtils.isEmpty(alertRingtone)) {
            // A URI containing "internal" counts as present without any lookup; other URIs must
            // resolve to a file path that exists, and an empty URI or unresolved path gives false.
            if (alertRingtone.contains("internal")) {
                isExisted = true;
            } else {
                String ringtonePath = getRingtonePath(context, alertRingtone);
                if (!TextUtils.isEmpty(ringtonePath)) {
                    File file = new File(ringtonePath);
                    isExisted = file.exists();
                }
            }
        }
        return isExisted;
    }


    /**
     * Returns the DATA column of the first row the URI query returns, or null when the query
     * yields no cursor, no rows, or throws; the cursor is closed after reading.
     */
    private static String getRingtonePath(Context mContext, String alrmRingtone) {
        String filepath = null;
        ContentResolver resolver = mContext.getContentResolver();
        if (!TextUtils.isEmpty(alrmRingtone)) {
            try {
                Cursor c = resolver.query(Uri.parse(alrmRingtone), null, null, null, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        filepath = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
                    }
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filepath;
    }

    public static CharSequence get12ModeFormat(int amPmFontSize) {
        String mFormat12Hour = "hma";
        String best12hrFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), mFormat12Hour);
        // A non-positive size drops every 'a' from the pattern, so no AM/PM marker is shown; e.g.
        // "h:mm a" becomes "h:mm".
        if (amPmFontSize <= 0) {
            best12hrFormat = best12hrFormat.replaceAll("a", "").trim();
        }
        // Replace spaces with "Hair Space"
        best12hrFormat = best12hrFormat.replaceAll(" ", "\u200A");
        CharSequence sequence = best12hrFormat;

        // Style the AM/PM marker
        int amPmPos = best12hrFormat.indexOf('a');
        // When a marker remains, bold, the given absolute size and a condensed typeface are
        // applied to its single character only; for "h:mm a" with size 12 the marker sits at index
        // 5, after the space has become a hair space.
        if (amPmPos != -1) {
            Spannable sp = new SpannableString(best12hrFormat);
            sp.setSpan(new StyleSpan(Typeface.BOLD), amPmPos, amPmPos + 1,
                    Spannable.SPAN_POINT_MARK);
            sp.setSpan(new AbsoluteSizeSpan(amPmFontSize), amPmPos, amPmPos + 1,
                    Spannable.SPAN_POINT_MARK);
            sp.setSpan(new TypefaceSpan("sans-serif-condensed"), amPmPos, amPmPos + 1,
                    Spannable.SPAN_POINT_MARK);
            sequence = sp;
        }
        return sequence;
    }

    public static CharSequence get24ModeFormat() {
        String mFormat24Hour = "Hm";
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), mFormat24Hour);
    }

    public static void setTimeFormat(TextClock clock, int amPmFontSize) {
        // A null clock is ignored.
        if (clock != null) {
            // Set the best format for 12 hours mode according to the locale
            clock.setFormat12Hour(get12ModeFormat(amPmFontSize));
            // Set the best format for 24 hours mode according to the locale
            clock.setFormat24Hour(get24ModeFormat());
        }
    }


    public static boolean isKitKatOrLater() {
            // True from API 19 upward, since JELLY_BEAN_MR2 is API 18.
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

}
