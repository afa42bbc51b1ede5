/*
 * Wraps one private preferences file. put stores a Boolean as a boolean and anything else as its
 * toString text. Reads pick the getter by the default's type, so a key must be read with a default
 * of the type it was stored as.
 */
package com.solvimex.bedding.rizeii.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file. Values are typed by the default or the value given:
 * Boolean, else String.
 */
public class SharedPreferencesHelper {

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Example: put(key, 5) stores "5", and a read with a String default returns "5".
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public Object getSharedPreference(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        }
        return sharedPreferences.getString(key, (String) defaultValue);
    }
}
