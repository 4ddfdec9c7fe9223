/*
 * Static helpers: opening a URL through a view intent for whatever activity handles it, and
 * reading a "yyyy-MM-dd" text into a Date.
 */
package pl.dravenor.fracht.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The date of a "yyyy-MM-dd" text, or null when it is not one.
     */
    public static Date parseDate(String date) {
        try {
            // A new format on each call avoids sharing SimpleDateFormat's mutable state; the
            // format is lenient, so month 13 rolls into January of the next year.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
