/*
 * Lays items side by side in one row, shifted so the selected item's centre sits at the view's
 * horizontal centre, each item centred vertically. A GestureDetector turns touches into selection
 * changes: a tap goes through performItemClick for the item under its x position, a mostly
 * horizontal fling moves the selection by one. A selection change requests a layout, which
 * re-centres the row.
 */
package cn.dordefen.m.firepowerschool_android.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * 首页画廊：各项横向排成一行，选中项居中；点击某项或左右滑动切换选中项
 */
public class WGallery extends EcoGalleryAdapterView<SpinnerAdapter> {
    private GestureDetector mGestureDetector;

    public WGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture, so
                // taps and flings are seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is tested: children sit in one row without overlap, so at most one
                    // item matches.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        return performItemClick(child, i, getAdapter().getItemId(i));
                    }
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // A left swipe (negative velocity) selects the next item, a right swipe the
                // previous; setSelection ignores steps past either end.
                setSelection(getSelectedItemPosition() + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width takes what the parent offers; height is the tallest child plus padding, resolved
        // against the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 左边距使选中项的中心落在画廊中心
        int selected = getSelectedItemPosition();
        // Example: width 1000, items 200 wide, selected 2: left = 500 − 400 − 100 = 0, so item 2
        // spans 400–600.
        int left = (r - l) / 2;
        for (int i = 0; i < selected; i++) {
            left -= getChildAt(i).getMeasuredWidth();
        }
        if (selected < getChildCount()) {
            left -= getChildAt(selected).getMeasuredWidth() / 2;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = (b - t - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }
}
