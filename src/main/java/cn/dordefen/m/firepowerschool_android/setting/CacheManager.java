/*
 * Empties the app's cache directory depth first, deleting each directory's contents before the
 * directory; listFiles returns null for plain files, ending recursion there.
 */
package cn.dordefen.m.firepowerschool_android.setting;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class CacheManager {
    /**
     * 清除本应用内部缓存 (context.getCacheDir() 下的所有文件)
     */
    public static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteChildren(file);
                file.delete();
            }
        }
    }
}
