/*
 * Keeps one lazily created instance that wraps a private SharedPreferences file named by
 * Constant.MY_PREF, with one editor reused by every write. Callers go through getInstance, then
 * store and read string values by key.
 */
package com.weldarel.shared_pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldarel.utils.Constant;

public class MySharedPref {

    private static SharedPreferences.Editor mEditor;

    private static SharedPreferences mSharedPref;

    private static MySharedPref mySharedPref;

    /**
     * Only the first call's context opens the file, and later contexts are ignored.
     */
    public static MySharedPref getInstance(Context context) {
        if (mySharedPref == null) {
            mySharedPref = new MySharedPref();
            mSharedPref = context.getSharedPreferences(Constant.MY_PREF, Context.MODE_PRIVATE);
            mEditor = mSharedPref.edit();
        }
        return mySharedPref;
    }

    public void WriteDataIntoPref(String key, String value) {
        mEditor.putString(key, value);
        // apply saves in the background, but the in-memory values change at once, so a read that
        // follows sees the new value.
        mEditor.apply();
    }

    public String readDataFromPref(String key, String defValue) {
        return mSharedPref.getString(key, defValue);
    }

    public boolean isKeyExist(String key) {
        return mSharedPref.contains(key);
    }

}
