/*
 * Turns CoreService's ACTION_SERVER_STARTED broadcast into a ServerChangerEvent on the default
 * EventBus. register and unRegister tie it to the given activity and must be paired, since
 * unregistering a receiver that isn't registered throws.
 */
package cn.dordefen.m.firepowerschool_android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听CoreService启动的广播，通知首页服务已运行
 */
public class ServerStatusReceiver extends BroadcastReceiver {
    private MainActivity mActivity;

    public ServerStatusReceiver(MainActivity activity) {
        mActivity = activity;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(CoreService.ACTION_SERVER_STARTED);
        // Android 13 added the export flag; not exported fits a broadcast sent only within this
        // package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(this, filter);
        }
    }

    public void unRegister() {
        mActivity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new ServerChangerEvent());
    }
}
