package cn.dordefen.m.firepowerschool_android.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据的保存与读取，与SpUtils使用同一个配置文件
 */
public class SbShaUntil {
    private static final String FILE_NAME = "sw_config";

    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else {
            editor.putString(key, String.valueOf(data));
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取（Integer或String）
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        }
        return sp.getString(key, (String) defValue);
    }
}
