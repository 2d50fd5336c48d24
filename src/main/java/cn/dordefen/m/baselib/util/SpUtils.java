/*
 * Typed access to one SharedPreferences file through the application context. put picks the setter
 * from the value's runtime type and get picks the getter from the default's type, so a key must be
 * read with a default of the type it was written with.
 */
package cn.dordefen.m.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dordefen.m.baselib.MyApplication;

/**
 * 本地存储，全应用一个文件 sw_config；get 按默认值的类型读取
 */
public class SpUtils {

    public static final String FILE_NAME = "sw_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp(MyApplication.getmContext());
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Any other default type falls through to getString; a null default reads as a String and
        // yields null when the key is missing.
        return sp.getString(key, (String) defaultObject);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp(MyApplication.getmContext()).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other object is stored as its String.valueOf text, so a null value is saved as
            // the string "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously, but the new value is visible to get at once.
        editor.apply();
    }

    public static void remove(String key) {
        sp(MyApplication.getmContext()).edit().remove(key).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Unlike the other methods, this uses the context it is given instead of the application
        // context.
        return sp(context).getString(key, defaultValue);
    }
}
