/*
 * Saves and reads single values in the app-private preferences file "tjy" through the App context.
 * The runtime type of the passed object picks the typed SharedPreferences put or get, so a value
 * should be read back with a default of the same type it was saved with.
 */
package com.lenovo.myapplication.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.myapplication.ui.App;

public class Util {

    /**
     * 保存内容
     */
    public static void sp_put(String key, Object o) {
        Context context = App.getContext();
        SharedPreferences sp = context.getSharedPreferences("tjy", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Only String, Boolean, Float, Integer and Long are handled, and the casts unbox the
        // wrapper to the primitive setter.
        if (o instanceof String) {
            edit.putString(key, (String) o);
        } else if (o instanceof Boolean) {
            edit.putBoolean(key, (boolean) o);
        } else if (o instanceof Float) {
            edit.putFloat(key, (float) o);
        } else if (o instanceof Integer) {
            edit.putInt(key, (int) o);
        } else if (o instanceof Long) {
            edit.putLong(key, (long) o);
        } else {
            // Any other type, or null, returns before apply, so nothing is written.
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();
    }

    /**
     * 获得内容
     */
    public static Object sp_get(String key, Object o) {
        Context context = App.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("tjy", context.MODE_PRIVATE);
        // The default's type picks the getter; a Long default for a key saved as an Integer makes
        // SharedPreferences throw ClassCastException.
        if (o instanceof String) {
            return sharedPreferences.getString(key, (String) o);
        } else if (o instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (boolean) o);
        } else if (o instanceof Float) {
            return sharedPreferences.getFloat(key, (float) o);
        } else if (o instanceof Integer) {
            return sharedPreferences.getInt(key, (int) o);
        } else if (o instanceof Long) {
            return sharedPreferences.getLong(key, (long) o);
        } else {
            // A null default or an unsupported type returns null without reading the key.
            return null;
        }
    }
}
