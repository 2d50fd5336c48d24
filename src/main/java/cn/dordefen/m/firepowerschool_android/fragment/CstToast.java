package cn.dordefen.m.firepowerschool_android.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast kept on screen for a chosen time, longer than Toast.LENGTH_LONG.
 */
public class CstToast {
    /**
     * Shows text and shows it again every 3 s, so it stays until millis have passed.
     */
    public static void showMyToast(Context context, String text, int millis) {
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                toast.show();
                handler.postDelayed(this, 3000);
            }
        };
        show.run();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(show);
                toast.cancel();
            }
        }, millis);
    }
}
