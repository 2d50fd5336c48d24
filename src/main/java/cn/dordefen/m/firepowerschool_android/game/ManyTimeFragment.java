/*
 * Runs a race to a target count. Each row shows how many counts a device still needs, while a
 * Handler-driven stopwatch ticks once a second. Device lists arrive as ManyNumEvent posts on the
 * main thread. While the round runs, each post rebinds the list, and the first one ends baseline
 * capture. A device that reaches the target shows the elapsed time once and is recorded in
 * overList. When the number of finished devices equals the size of the argument list, the
 * stopwatch stops, a toast reports the result and retry is enabled.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordefen.m.baselib.base.CommonAdapter;
import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.ViewHolder;
import cn.dordefen.m.baselib.model.DeviceHolder;
import cn.dordefen.m.baselib.model.ToothNameBean;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.LogUtils;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.TimeUtil;
import cn.dordefen.m.firepowerschool_android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManyTimeFragment extends SWBaseFragment {
    List<DeviceHolder> OneAttentionDevices;
    /**
     * Target count, read from the arguments.
     */
    private int tagerNum;
    List<DeviceHolder> mAttentionDevices = new ArrayList<>();
    private RecyclerView ManyTimeRecy;
    private TextView NumCishu;
    private CommonAdapter mCommonAdapter;
    //初始值
    private int initnum;
    private int lastNum;
    private int beginNum;
    ImageView animation;
    boolean begin = true;
    ImageView RetryImg;
    private AnimationDrawable animationDrawable;
    private HashMap<String, String> nameMap = new HashMap<>();
    /**
     * Number of devices counted as finished this round; each device adds at most one through
     * overList.
     */
    int allCompelete = 0;
    /**
     * Baseline counter per device name.
     */
    private HashMap<String, Integer> initmap = new HashMap<>();
    final Handler handler = new Handler();
    private boolean needInit = true;
    /**
     * Last event received; retry rebinds its list.
     */
    ManyNumEvent initevent;
    private HashMap<String, String> map = new HashMap<>();

    /**
     * MAC addresses of devices already counted as finished this round.
     */
    private List<String> overList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        tagerNum = getArguments().getInt("key-int");
        OneAttentionDevices = getArguments().getParcelableArrayList("key-list");
        needInit = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the stopwatch from reposting itself after the fragment is
        // gone.
        handler.removeCallbacks(runnable);
        animationDrawable.stop();
        EventBus.getDefault().unregister(this);
    }

    int recLen = 0;


    @Override
    protected void initView(Bundle savedInstanceState) {
        NoNullUtils.setVisible(backHomeIMg, true);
        NoNullUtils.setVisible(backIMg, true);
        layout.setBackgroundResource(R.drawable.fight_bg_new);
        RetryImg = findViewById(R.id.retry);
        RetryImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needInit = true;
                // Rebinding the last event's list with needInit set records new baselines for
                // every row.
                mCommonAdapter.setDatas(initevent.getNumAttentionDevices());
                animationDrawable.start();
                allCompelete = 0;
                // The run posted by startTime increments first, so starting from -1 makes it show
                // zero seconds.
                recLen = -1;
                animationDrawable.start();
                RetryImg.setEnabled(false);
                RetryImg.setClickable(false);
                begin = true;
                // Clearing overList and the finished count lets every device finish again.
                overList.clear();
                startTime();
            }
        });
        RetryImg.setEnabled(false);
        RetryImg.setClickable(false);
        ManyTimeRecy = findViewById(R.id.many_time_recycler);
        NumCishu = findViewById(R.id.num_cishu);
        // Shows the target until the first stopwatch run replaces it with the elapsed time.
        NumCishu.setText(tagerNum + "");
        animation = findViewById(R.id.annimation);
        animation.setImageResource(R.drawable.manyanimation);
        animationDrawable = (AnimationDrawable) animation.getDrawable();
        animationDrawable.start();

        ManyTimeRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        ManyTimeRecy.setAdapter(mCommonAdapter = new CommonAdapter<DeviceHolder>(getActivity(), R.layout.many_recy_item, OneAttentionDevices) {
            @Override
            public void convert(ViewHolder holder, DeviceHolder deviceHolder, int position) {
                NoNullUtils.setText(holder.getView(R.id.bianhao), "" + (position + 1));

                beginNum = 0;
                lastNum = 0;

                // bytes 13..16 of the scan record hold the device counter
                byte[] data1 = java.util.Arrays.copyOfRange(deviceHolder.scanRecord, 13, 17);
                // A row first bound after the baselines were taken (one below the screen at the
                // start) takes its baseline now.
                if (needInit || !initmap.containsKey(deviceHolder.getNewName())) {
                    initnum = Arrays.bytesToInt(data1, 0);
                    initmap.put(deviceHolder.getNewName(), initnum);
                } else {
                    beginNum = Arrays.bytesToInt(data1, 0);
                    // Math.abs makes a falling counter count too: baseline 50 and current 47 give
                    // 3.
                    lastNum = Math.abs(beginNum - initmap.get(deviceHolder.getNewName()));
                }

                // Example: target 20 with 5 counts done shows 15 and its unit suffix; during
                // capture lastNum stays 0, so rows show the full target.
                if (lastNum < tagerNum) {
                    NoNullUtils.setText(holder.getView(R.id.many_num_tv), (tagerNum - lastNum) + "次");
                } else {
                    // Rows rebind on every event, so overList makes sure the finish time is
                    // written and counted only on the first bind after reaching the target.
                    if (!overList.contains(deviceHolder.device.getAddress())) {
                        allCompelete += 1;
                        NoNullUtils.setText(holder.getView(R.id.many_num_tv), TimeUtil.getTimeFromInt(recLen * 1000));
                        overList.add(deviceHolder.device.getAddress());
                        LogUtils.d("maintimefragment", "positionisover" + position + "    " + deviceHolder.device.getAddress() + "over");
                    }
                }
                // The round ends when the finished count equals the number of devices passed in
                // the arguments.
                if (allCompelete == OneAttentionDevices.size()) {
                    handler.removeCallbacks(runnable);
                    Toast.makeText(getActivity(), "游戏结束,次数为" + tagerNum + "花费时间" + TimeUtil.getTimeFromInt(recLen * 1000), Toast.LENGTH_LONG).show();
                    animationDrawable.stop();
                    RetryImg.setEnabled(true);
                    RetryImg.setClickable(true);
                    NumCishu.setText("结束");
                    initnum = beginNum;
                    // With begin false, events only store initevent and the finished rows stay as
                    // shown.
                    begin = false;
                }
                // The tag keeps a late name answer off a row that now shows another device.
                holder.getView(R.id.tooth_name).setTag(deviceHolder.getNewName());
                // A cached display name skips the request; otherwise the raw name shows until a
                // lookup succeeds.
                if (!(nameMap.get(deviceHolder.getNewName()) == null)) {
                    NoNullUtils.setText(holder.getView(R.id.tooth_name), nameMap.get(deviceHolder.getNewName()));

                } else {
                    NoNullUtils.setText(holder.getView(R.id.tooth_name), deviceHolder.getNewName());
                    RetrofitManager.getInstance().getToothName(deviceHolder.getNewName())
                            .subscribe(new BaseObserver<ToothNameBean>() {
                                @Override
                                public void onHandleSuccess(ToothNameBean toothNameBean) {

                                    if (!TextUtils.isEmpty(toothNameBean + "") && !(toothNameBean == null)) {
                                        if (deviceHolder.getNewName().equals(holder.getView(R.id.tooth_name).getTag())) {
                                            NoNullUtils.setText(holder.getView(R.id.tooth_name), toothNameBean.getValue());
                                        }
                                        nameMap.put(deviceHolder.getNewName(), toothNameBean.getValue());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                }
                            });
                }
            }
        });
        startTime();
    }

    private void startTime() {
        // The runnable first runs on a later pass of the main looper and then reposts itself every
        // second.
        handler.post(runnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumChange(ManyNumEvent event) {
        if (event != null) {
            initevent = event;
            if (begin) {
                mAttentionDevices = event.getNumAttentionDevices();
                mCommonAdapter.setDatas(mAttentionDevices);
                needInit = false;
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.many_time_fragment;
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the one-second chain going until removeCallbacks takes it off.
            handler.postDelayed(this, 1000);
            // recLen counts whole seconds; recLen * 1000 gives the milliseconds passed to
            // TimeUtil.
            recLen++;
            NoNullUtils.setText(NumCishu, TimeUtil.getTimeFromInt(recLen * 1000));
        }
    };
}
