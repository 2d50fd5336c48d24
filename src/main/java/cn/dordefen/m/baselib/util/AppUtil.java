/*
 * Device and app helpers: a stable device id, the app's version name and a check for whether the
 * app's process is in the foreground.
 */
package cn.dordefen.m.baselib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import cn.dordefen.m.baselib.MyApplication;

import java.util.List;
import java.util.UUID;

public class AppUtil {

    /**
     * 设备标识：ANDROID_ID，取不到时用首次生成并保存的 UUID
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // If ANDROID_ID is null or empty, a random UUID is made once and stored under "devid", so
        // later calls return the same value until app data is cleared.
        if (TextUtils.isEmpty(id)) {
            id = (String) SpUtils.get("devid", "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                SpUtils.put("devid", id);
            }
        }
        return id;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, an empty string is returned instead of an exception.
            return "";
        }
    }

    /**
     * 应用是否在前台运行
     */
    public static boolean isRunning() {
        Context context = MyApplication.getmContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which counts as not running.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    // The first process named like the package decides the answer: only
                    // IMPORTANCE_FOREGROUND counts, so visible or service importance returns
                    // false.
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
