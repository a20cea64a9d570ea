/*
 * Stateless static helpers that each screen calls directly: hiding the keyboard, showing a long
 * snackbar, checking the active network, reading the wlan0 hardware address, choosing font and
 * size by script, and decoding Base64 images. None keeps state between calls.
 */
package com.weldarel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.weldarel.R;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Helpers shared by the screens: keyboard, snackbar, connectivity, device MAC, fonts and images.
 */
public class Utils {

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 hide the keyboard however it was shown, not only when it was shown
            // implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSnack(View view, String message) {
        // Snackbar.make walks up from view to a suitable parent, so any view inside the screen's
        // layout will do.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null and reads as offline; connected says nothing about whether
        // a server can be reached.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The Wi-Fi interface's hardware address as "AA:BB:..", or the empty string when this device
     * has none that can be read.
     */
    public static String getMacAddr() {
        try {
            // Collections.list copies the Enumeration so it can be looped; a SocketException from
            // getNetworkInterfaces is swallowed below and yields the empty result.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only the interface named wlan0, in any case, counts; others, and a wlan0 with no
                // readable address, are skipped.
                if (!nif.getName().equalsIgnoreCase("wlan0") || mac == null) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two upper-case hex digits, with a colon before every byte
                    // but the first; e.g. bytes 0x0A and 0xFF give "0A:FF", as negative bytes
                    // print as their unsigned value.
                    text.append(text.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return text.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no interface qualifies or any exception was thrown.
        return Constant.EMPTY_STRING;
    }

    /**
     * A text with an ASCII letter gets the krutidev font at twenty_sp, any other text OpenSans at
     * seventeen_sp, as the adapters choose inline. getDimension gives pixels, hence the PX unit.
     */
    public static void setFontFamily(String text, TextView textView, Context context) {
        // matches needs the whole text to match, so the surrounding .* turns it into a search for
        // any ASCII letter: "12a" takes this branch, digits-only or Devanagari-only text the
        // other.
        if (text.matches(".*[a-zA-Z]+.*")) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.twenty_sp));
            // A new Typeface is created from the asset on every call.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/krutidev_040_bold.TTF"));
        } else {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.seventeen_sp));
        }
    }

    /**
     * The decoded picture, or null when the text is empty or is not a Base64 image.
     */
    public static Bitmap getBitmapFromBase64(String base64) {
        // Null and empty input both return null before any decoding is tried.
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, caught below; bytes
            // that decode but are not an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
