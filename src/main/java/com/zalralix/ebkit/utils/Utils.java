/*
 * Static helpers used across the screens and endpoints: timestamps, a network check, logout,
 * fixed-width text, image URLs and downloads, and a preference dump for debugging. Most of them
 * read or write shared preferences through PrefsManager or build values from BuildConfig. The two
 * emptiness checks are instance methods and need a Utils object.
 */
package com.zalralix.ebkit.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.zalralix.ebkit.BuildConfig;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.view.SplashActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the screens and endpoints.
 */
public class Utils {

    /**
     * True only when the build flavour equals the dev flavour; it is decided once, when the class
     * loads.
     */
    public static final boolean devmode = BuildConfig.FLAVOR.equals(BuildConfig.FLAVOR_dev);

    public static String getDateTime() {
        // Locale.US keeps the digits and separators ASCII whatever the device language is; the
        // time is in the device's default zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, and that counts as
        // offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Logs the user out, expires and clears the API token and goes back to the start screen.
     */
    public static void performLogout(Context context) {
        PrefsManager.setBooleanValue(context, "user_logged", false);
        PrefsManager.setBooleanValue(context, "user_token_expired", true);
        PrefsManager.setStringValue(context, "user_token", "");
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed when the context is not an activity. CLEAR_TASK drops every screen of
        // the task, so Back cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Fixed width: the value is cut to length, or padded on the left with pad up to length. For
     * example ("42", 6, " ") gives "    42".
     */
    public static String parseStringFormat(String value, int length, String pad) {
        StringBuilder result = new StringBuilder(value == null ? "" : value);
        // Cutting keeps the leftmost characters: ("1234567", 6, " ") gives "123456". A null value
        // is treated as empty and becomes all padding.
        if (result.length() > length) {
            return result.substring(0, length);
        }
        while (result.length() < length) {
            // The whole pad string is inserted each time, so a pad longer than one character can
            // overshoot: ("1", 4, "ab") gives "abab1".
            result.insert(0, pad);
        }
        return result.toString();
    }

    public static String buildImageURL(String itemNumber, int size) {
        // Joins the base URL with the item number and size, so ("123", 2) ends in "123_2.jpg";
        // nothing is escaped.
        return BuildConfig.AWS_URL + itemNumber + "_" + size + ".jpg";
    }

    public static void showAllPreferences(Context context) {
        Map<String, ?> values = context.getSharedPreferences(PrefsManager.PREFS_NAME, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            // The API token is left out of the log.
            if (!entry.getKey().equals("user_token")) {
                Log.d("PREFERENCES", entry.getKey() + ": " + entry.getValue());
            }
        }
    }

    /**
     * False for null, empty text and the literal "null" that JSON replies give for missing values.
     */
    public static boolean isParsedValidValue(String value) {
        return value != null && !value.isEmpty() && !value.equals("null");
    }

    public static Bitmap getBitmapFromURL(String src) {
        try {
            // This is blocking network I/O. Android throws NetworkOnMainThreadException if it runs
            // on the main thread, so callers must use a worker thread.
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream gives null for data that is not an image, and every exception also ends
            // in null, so callers must check the result.
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isEditTextEmpty(EditText editText) {
        // Because of the trim, text made only of whitespace counts as empty.
        return editText.getText().toString().trim().isEmpty();
    }

    public boolean isTextViewEmpty(TextView textView) {
        return textView.getText().toString().trim().isEmpty();
    }
}
