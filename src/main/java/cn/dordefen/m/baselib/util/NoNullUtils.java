/*
 * Null-tolerant wrappers for common view calls, so callers can touch views that a layout may not
 * contain.
 */
package cn.dordefen.m.baselib.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 控件为 null 时什么都不做
 */
public class NoNullUtils {

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Hiding uses GONE, not INVISIBLE, so the view gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    // 不为 null 且不为空串
    public static boolean NoNullAndEmpty(String s) {
        // False for null and for "", true for anything else, including whitespace.
        return !TextUtils.isEmpty(s);
    }
}
