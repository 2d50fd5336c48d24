/*
 * Keeps one global progress dialog: showing a new one first dismisses the previous one, so only
 * one is tracked at a time.
 */
package cn.dordefen.m.baselib.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求中的加载框
 */
public class CommonDialog {

    private static Dialog dialog;

    public static void showdilog(Context context) {
        DismissDialog();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Not cancelable, so Back cannot close it; DismissDialog does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void DismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
