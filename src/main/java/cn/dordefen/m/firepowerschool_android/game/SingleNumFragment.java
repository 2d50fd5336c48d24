/*
 * Runs a timed session that counts how far a device's reported reading rises before a countdown
 * ends. onCreate registers for NumEvent posts and reads the session length and the starting device
 * list. initView takes the first device's reading as the baseline, then starts the countdown and
 * the animation. Each NumEvent received while begin is true shows the latest reading minus that
 * baseline. When the countdown finishes, begin is cleared, the count is toasted and the retry
 * button is enabled again, which restarts the timer from a fresh baseline.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.model.DeviceHolder;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.TimeUtil;
import cn.dordefen.m.firepowerschool_android.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleNumFragment extends SWBaseFragment{
    public TextView num_tx,num_cishu;
    private ImageView RetryImg;
    /**
     * Supplied through the "key-list" argument; only element 0 is read, so the list must hold at
     * least one device.
     */
    List<DeviceHolder> OneAttentionDevices;
    /**
     * Gates onNumChange: cleared when the countdown finishes or the view is destroyed, and set
     * again by retry.
     */
    boolean begin=true;
    int num=0;
    CountDownTimer mCountDownTimer;
    /**
     * Baseline reading. num is computed as lastNum minus this value, so a reading of 135 over a
     * baseline of 120 shows 15.
     */
    int initNum;
    int lastNum;
    /**
     * Session length in minutes, taken from the activity's "key-int" extra; it is 0 when the extra
     * is absent.
     */
    int tagerTime;
    DeviceHolder mDeviceHolder;
    ImageView animation;
    private AnimationDrawable animationDrawable;
    NumEvent initEvent;
    @Override protected int getLayoutId() {
        return R.layout.single_num_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can still arrive between
        // onDestroyView and onDestroy; begin is false by then, so only initEvent changes.
        EventBus.getDefault().register(this);
       tagerTime=getActivity().getIntent().getIntExtra("key-int",0);
        OneAttentionDevices=getArguments().getParcelableArrayList("key-list");
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer and animation keeps their callbacks from touching views that no
        // longer exist.
        begin=false;
        mCountDownTimer.cancel();
        animationDrawable.stop();

    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumChange(NumEvent event) {
        if (event != null) {
            // Kept even when begin is false, so a later retry can use its reading as the new
            // baseline.
            initEvent=event;
            if (begin) {
                mDeviceHolder = event.getNumAttentionDevices().get(0);
                // The end index of copyOfRange is exclusive, so this takes the four bytes at
                // indices 13 to 16 of the scan record and reads them as an int.
                byte[] data1 = java.util.Arrays.copyOfRange(mDeviceHolder.scanRecord, 13, 17);
                lastNum = Arrays.bytesToInt(data1, 0);
                num = lastNum - initNum;
                num_cishu.setText(num + "");
            }
        }
    }

    @Override protected void initView(Bundle savedInstanceState) {
        NoNullUtils.setVisible(backHomeIMg,true);
        NoNullUtils.setVisible(backIMg,true);
        layout.setBackgroundResource(R.drawable.fight_bg_new);
        num_tx= findViewById(R.id.num_shijian);
        num_cishu= findViewById(R.id.num_cishu);
        RetryImg= findViewById(R.id.retry);
        // The baseline comes from the argument list before any event arrives, so the display
        // starts at 0.
        byte[] data1 = java.util.Arrays.copyOfRange(OneAttentionDevices.get(0).scanRecord,13,17);
        initNum=Arrays.bytesToInt(data1,0);
        RetryImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startTime();
                num_cishu.setText("0");
                num=0;
                begin=true;
                animationDrawable.start();
                RetryImg.setEnabled(false);
                RetryImg.setClickable(false);
                // Re-basing on the latest event's reading (the start's one if none came) makes the
                // count restart from 0.
                byte[] data1 = java.util.Arrays.copyOfRange((initEvent == null ? OneAttentionDevices : initEvent.getNumAttentionDevices()).get(0).scanRecord,13,17);
                initNum=Arrays.bytesToInt(data1,0);
            }
        });
        num_cishu.setText("0");
        NoNullUtils.setVisible(backHomeIMg,true);
        NoNullUtils.setVisible(backIMg,true);
        // Retry stays disabled until onFinish enables it, so a second timer cannot be started
        // while one is running.
        RetryImg.setEnabled(false);
        RetryImg.setClickable(false);
        startTime();
        animation= findViewById(R.id.annimation);
        animation.setImageResource(R.drawable.sigleanimation);
        animationDrawable = (AnimationDrawable) animation.getDrawable();
        animationDrawable.start();
    }

    private void startTime() {
        // Counts down tagerTime minutes in one-second ticks; 2 minutes gives 2*60*1000 = 120000 ms
        // and about 120 onTick calls.
        mCountDownTimer=new CountDownTimer(tagerTime*60*1000,1000) {
            @Override public void onTick(long millisUntilFinished) {
                num_tx.setText(TimeUtil.getTimeFromInt(millisUntilFinished));
            }

            @Override public void onFinish() {
                num_tx.setText("结束");
                RetryImg.setEnabled(true);
                RetryImg.setClickable(true);
                animationDrawable.stop();
                Toast.makeText(getActivity().getApplicationContext(),"次数为"+num,Toast.LENGTH_LONG).show();
                begin=false;
            }
        }.start();
    }
}
