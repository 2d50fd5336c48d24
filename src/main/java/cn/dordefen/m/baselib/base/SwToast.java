/*
 * Shows short or long toasts from any code through a static application context; Init must run
 * before show or showLong.
 */
package cn.dordefen.m.baselib.base;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局吐司，MyApplication 里 Init 一次
 */
public class SwToast {

    private static Context mContext;

    public static void Init(Context context) {
        // Keeping the application context avoids holding on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }
}
