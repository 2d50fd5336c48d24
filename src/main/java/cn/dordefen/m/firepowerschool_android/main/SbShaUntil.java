/*
 * Saves and reads values by key by handing both calls straight to SpUtils, so they share its
 * storage and typing rules.
 */
package cn.dordefen.m.firepowerschool_android.main;

import android.content.Context;

import cn.dordefen.m.baselib.util.SpUtils;

/**
 * 本地数据的保存与读取，与SpUtils使用同一个配置文件
 */
public class SbShaUntil {

    public static void saveData(Context context, String key, Object data) {
        SpUtils.put(key, data);
    }

    /**
     * 按默认值的类型读取（Integer或String）
     */
    public static Object getData(Context context, String key, Object defValue) {
        return SpUtils.get(key, defValue);
    }
}
