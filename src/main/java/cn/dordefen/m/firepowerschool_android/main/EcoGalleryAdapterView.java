/*
 * Base for gallery views: keeps an adapter, the selected position and the click and selection
 * listeners, leaving measuring, layout and touch to subclasses. setAdapter creates every item's
 * view at once as a child, so an item's position is its child index. Selection changes only
 * through setSelection, and performItemClick calls the click listener before it selects the item.
 */
package cn.dordefen.m.firepowerschool_android.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 画廊的基类：适配器、选中项和点击、选中的回调
 */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(EcoGalleryAdapterView<?> parent);
    }

    public interface OnItemClickListener {
        void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id);
    }

    private T mAdapter;
    /**
     * Starts at 0 and is not reset by setAdapter.
     */
    private int mSelectedPosition;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemClickListener mOnItemClickListener;

    public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 每一项的View都作为子View添加
     */
    public void setAdapter(T adapter) {
        mAdapter = adapter;
        // Removing old children first keeps a new adapter's views from being added after the
        // previous items.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    public T getAdapter() {
        return mAdapter;
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public void setSelection(int position) {
        // Unchanged or out-of-range positions are ignored: no relayout and no listener call.
        if (position == mSelectedPosition || position < 0 || position >= getChildCount()) {
            return;
        }
        mSelectedPosition = position;
        requestLayout();
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, getChildAt(position), position, mAdapter.getItemId(position));
        }
    }

    /**
     * 先报告点击，再把点击的项设为选中项
     */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, view, position, id);
        }
        setSelection(position);
        // True only when a click listener is set, whatever the selection did.
        return mOnItemClickListener != null;
    }
}
