/*
 * Shrinks an activity's content view to the window's visible frame while the soft keyboard covers
 * more than a quarter of the root view's height, and restores MATCH_PARENT otherwise.
 * assistActivity attaches a global-layout listener to the first child of android.R.id.content, so
 * each global layout re-checks the visible height; the instance is kept only by that listener.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Full-screen pages don't resize for the soft keyboard (Android issue 5497): the content view is
 * shrunk to the visible frame while the keyboard covers more than a quarter of the screen.
 */
public class AndroidBug5497Workaround {
    private View mChildOfContent;
    /**
     * Visible height at the last resize; it starts at 0, so the first layout with a non-empty
     * visible frame sets a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Must run after setContentView: with no child at index 0 this is null and the next line
        // throws.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // Example: root 1920, visible 1000 leaves 920 > 480, so the child gets 1000; visible
            // 1800 leaves 120 and gets MATCH_PARENT.
            mChildOfContent.getLayoutParams().height = usableHeightSansKeyboard - usableHeightNow > usableHeightSansKeyboard / 4
                    ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
