/*
 * Times how long a device's reading takes to rise by a target amount. The target comes from the
 * activity's "key-int" extra and the starting devices from the "key-list" argument. initView takes
 * the first device's reading as the baseline and starts a one-second Handler loop plus an
 * animation. Each NumEvent received while begin is true shows the reading minus the baseline. Once
 * that difference reaches the target, the loop and animation stop, the elapsed seconds are toasted
 * and retry is enabled again. Retry takes a new baseline from the latest event and restarts the
 * loop from zero.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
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

public class SingleTimeFragment extends SWBaseFragment {
    TextView mTextView;
     /**
      * Seconds elapsed; advanced once per run of runnable and reset to 0 by retry.
      */
     int recLen = 0;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler=new Handler();
    TextView time_cishu;
    /**
     * Target difference; with the default of 0, the first event received while begin is true ends
     * the session.
     */
    int tagetnum;
    boolean begin=true;
    List<DeviceHolder> OneAttentionDevices;
    int num=0;
    NumEvent initEvent;
    int initNum;
    DeviceHolder mDeviceHolder;
    int lastNum;
    ImageView timeretry;
    ImageView animation;
    private AnimationDrawable animationDrawable;


    @Override protected int getLayoutId() {
        return R.layout.single_time_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        tagetnum=getActivity().getIntent().getIntExtra("key-int",0);
        OneAttentionDevices=getArguments().getParcelableArrayList("key-list");
    }

    @Override protected void initView(Bundle savedInstanceState) {
        NoNullUtils.setVisible(backHomeIMg,true);
        NoNullUtils.setVisible(backIMg,true);
        layout.setBackgroundResource(R.drawable.fight_bg_new);
        mTextView = findViewById(R.id.time_tx);
        time_cishu= findViewById(R.id.time_cishu);
        timeretry= findViewById(R.id.time_retry);
        byte[] data1 = java.util.Arrays.copyOfRange(OneAttentionDevices.get(0).scanRecord,13,17);
        initNum=Arrays.bytesToInt(data1,0);
        timeretry.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                num=0;
                startTime();
                begin=true;
                recLen=0;
                // Unlike initView, this reads from the last NumEvent, so the new baseline is the
                // device's most recently reported reading.
                byte[] data1 = java.util.Arrays.copyOfRange(initEvent.getNumAttentionDevices().get(0).scanRecord,13,17);
                initNum=Arrays.bytesToInt(data1,0);
                animationDrawable.start();
                time_cishu.setText("0");
                timeretry.setEnabled(false);
                timeretry.setClickable(false);
            }
        });
        // Disabled until the target is reached, so only one runnable chain is posted at a time.
        timeretry.setEnabled(false);
        timeretry.setClickable(false);
        startTime();
        animation= findViewById(R.id.annimation);
        animation.setImageResource(R.drawable.sigleanimation);
        animationDrawable = (AnimationDrawable) animation.getDrawable();
        animationDrawable.start();
    }

    private void startTime() {
        // The first run happens on the next pass of the looper, not after a second, so recLen
        // becomes 1 at once and counts started seconds.
        handler.post(runnable);
    }

    Runnable runnable=new Runnable() {
        @Override public void run() {
            recLen++;
            mTextView.setText(TimeUtil.getTimeFromInt(recLen*1000));
            // Reposting itself keeps the loop going until removeCallbacks is called, either on
            // reaching the target or in onDestroyView.
            handler.postDelayed(this,1000);
        }
    };

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Without this, the runnable keeps reposting itself and updates mTextView after the view
        // is gone.
        handler.removeCallbacks(runnable);
        begin=false;
        animationDrawable.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumChange(NumEvent event) {
        if (event != null) {
            // Stored before the begin check so that retry takes its new baseline from the newest
            // reading.
            initEvent=event;
            if (begin) {
                mDeviceHolder = event.getNumAttentionDevices().get(0);
                byte[] data1 = java.util.Arrays.copyOfRange(mDeviceHolder.scanRecord, 13, 17);
                lastNum = Arrays.bytesToInt(data1, 0);
                num = lastNum - initNum;
                // Example: a target of 20, a baseline of 100 and a reading of 120 give num 20,
                // which ends the session; a reading of 115 just shows 15.
                if (num >= tagetnum) {
                    time_cishu.setText("结束");
                    begin = false;
                    // Stopping the loop here freezes recLen at the elapsed seconds reported in the
                    // toast.
                    handler.removeCallbacks(runnable);
                    animationDrawable.stop();
                    timeretry.setEnabled(true);
                    timeretry.setClickable(true);
                    time_cishu.setText("结束");
                    Toast.makeText(getActivity(), "次数为" + tagetnum + "花费的时间为" + recLen, Toast.LENGTH_LONG).show();
                } else {
                    time_cishu.setText(num + "");
                }
            }
        }
    }
}
