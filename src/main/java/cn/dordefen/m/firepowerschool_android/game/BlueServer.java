/*
 * A started, unbound Service that takes device and string lists from the intent extras
 * "devicelist" and "stringlist". It runs a Handler loop that logs AppUtil.isRunning() once a
 * second until onDestroy clears it.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.dordefen.m.baselib.model.DeviceHolder;
import cn.dordefen.m.baselib.util.AppUtil;
import cn.dordefen.m.baselib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BlueServer extends Service {
    List<DeviceHolder> attentionDeviceList = new ArrayList<>();
    List<String> attentionList = new ArrayList<>();
    Handler mHandler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through startService.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart passes no intent; the lists then stay as they are.
        if (intent != null) {
            attentionDeviceList = intent.getParcelableArrayListExtra("devicelist");
            attentionList = intent.getStringArrayListExtra("stringlist");
        }

        // One polling loop per service, however often it is started.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("app",""+ AppUtil.isRunning());
                // The runnable reposts itself, so logging repeats every 1000 ms for as long as the
                // handler's callbacks are left in place.
                mHandler.postDelayed(this,1000);
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every callback stops the self-reposting loop; without this it would keep firing
        // after the service is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
