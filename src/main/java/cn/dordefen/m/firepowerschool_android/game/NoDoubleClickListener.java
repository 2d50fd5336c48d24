/*
 * Click listener base that forwards a click to onNoDoubleClick only when more than 1500 ms have
 * passed since the last forwarded click, and shows a toast otherwise.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.view.View;

import cn.dordefen.m.baselib.base.SwToast;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Only forwarded clicks reset the time: clicks at t, t+1000 and t+1600 forward the first
        // and third.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }else{
            SwToast.show("请不要频繁点击");
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
