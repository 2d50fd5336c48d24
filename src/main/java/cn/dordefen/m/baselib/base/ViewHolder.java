/*
 * Caches views by id in a SparseArray, so convert finds each child once per holder instead of on
 * every bind.
 */
package cn.dordefen.m.baselib.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * CommonAdapter 的条目，缓存查找过的控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // An id that is not found caches null, so that lookup repeats and returns null every
            // time.
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
