/*
 * Runs a timed count game for several devices. A countdown of tagerTime minutes starts once the
 * list is built, and each row shows how far a device's counter has moved since its baseline.
 * Device lists arrive as ManyNumEvent posts on the main thread. While the countdown runs, each
 * post rebinds the list, and the first post of a round ends baseline capture. When time runs out
 * the rows freeze, and retry starts a new round with fresh baselines.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ManyNumFragment extends SWBaseFragment {

    /**
     * Device list from the arguments; it serves only as the adapter's starting data.
     */
    List<DeviceHolder> OneAttentionDevices;
    RecyclerView ManyNumRecy;
    List<DeviceHolder> mAttentionDevices = new ArrayList<>();
    List<DeviceHolder> initList = new ArrayList<>();
    TextView manyTagerTime;
    CommonAdapter mCommonAdapter;
    /**
     * Round length in minutes, read from the host activity's intent.
     */
    int tagerTime;
    int i = 1;
    /**
     * True while the countdown runs; when false, events only refresh initList and the rows keep
     * what they show.
     */
    boolean begin = true;
    ImageView animation;
    //初始值开始值
    private int initnum;
    //开始数
    private int beginNum;
    //最终差值
    private int lastNum;
    /**
     * Baseline counter per device name, written for every row bound while needInit is true.
     */
    private HashMap<String, Integer> initmap = new HashMap<>();
    boolean issuccess = true;
    /**
     * Display name per raw device name, filled by the name lookup so later binds skip the request.
     */
    private HashMap<String, String> nameMap = new HashMap<>();
    private ImageView RetryImg;
    private AnimationDrawable animationDrawable;
    /**
     * True while binds should record baselines instead of showing differences; the first event of
     * a round clears it.
     */
    private boolean needInit = true;
    CountDownTimer mCountDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A missing extra gives 0, and a CountDownTimer of zero length finishes at once.
        tagerTime = getActivity().getIntent().getIntExtra("key-int", 0);
        OneAttentionDevices = getArguments().getParcelableArrayList("key-list");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both objects are created in initView; stopping them here keeps timer callbacks off the
        // views of a destroyed layout.
        mCountDownTimer.cancel();
        animationDrawable.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumChange(ManyNumEvent event) {
        if (event != null) {
            // initList takes every list, even after the round ends, so a retry starts from the
            // newest readings.
            initList = event.getNumAttentionDevices();
            if (begin) {
                mAttentionDevices = event.getNumAttentionDevices();
                // Binds from here on subtract the baselines taken before this event.
                needInit = false;
                mCommonAdapter.setDatas(mAttentionDevices);
            }
        }
    }

    private void startTime() {

        RetryImg.setEnabled(false);
        // Example: tagerTime 3 gives 180000 ms, ticking once a second.
        mCountDownTimer = new CountDownTimer(tagerTime * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                manyTagerTime.setText(TimeUtil.getTimeFromInt(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                manyTagerTime.setText("结束");
                RetryImg.setEnabled(true);
                RetryImg.setClickable(true);
                // Ending the round stops events from rebinding rows and is the only place retry
                // becomes clickable.
                begin = false;
                animationDrawable.stop();
            }
        }.start();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        NoNullUtils.setVisible(backHomeIMg, true);
        NoNullUtils.setVisible(backIMg, true);
        layout.setBackgroundResource(R.drawable.fight_bg_new);
        ManyNumRecy = findViewById(R.id.many_num_recycler);
        manyTagerTime = findViewById(R.id.many_tager_time);
        RetryImg = findViewById(R.id.retry);

        RetryImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is enabled only in onFinish, so the previous timer is done and a fresh one
                // replaces it.
                startTime();
                animationDrawable.start();
                begin = true;
                // With needInit set, rebinding the latest list makes each row take its current
                // counter as its new baseline.
                needInit = true;
                mCommonAdapter.setDatas(initList);
                RetryImg.setEnabled(false);
                RetryImg.setClickable(false);
            }
        });

        // Stays disabled until the first countdown finishes.
        RetryImg.setEnabled(false);
        RetryImg.setClickable(false);
        animation = findViewById(R.id.annimation);
        animation.setImageResource(R.drawable.manyanimation);
        // The drawable is cast to AnimationDrawable so it can be started and stopped with the
        // round.
        animationDrawable = (AnimationDrawable) animation.getDrawable();
        animationDrawable.start();
        ManyNumRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Later events swap the adapter's data through setDatas; the argument list is used only
        // for the first bind.
        ManyNumRecy.setAdapter(mCommonAdapter = new CommonAdapter<DeviceHolder>(getActivity(), R.layout.many_recy_item, OneAttentionDevices) {
            @Override
            public void convert(ViewHolder holder, DeviceHolder deviceHolder, int position) {
                // One-based row number.
                NoNullUtils.setText(holder.getView(R.id.bianhao), "" + (position + 1));

                // beginNum and lastNum are shared fields reset on every bind, so only the current
                // bind's values count.
                beginNum = 0;
                lastNum = 0;
                // bytes 13..16 of the scan record hold the device counter
                byte[] data1 = java.util.Arrays.copyOfRange(deviceHolder.scanRecord, 13, 17);
                // During capture the count text is left unset and the counter is stored under
                // getNewName, so devices with the same name share one entry.
                if (needInit) {
                    initnum = Arrays.bytesToInt(data1, 0);
                    initmap.put(deviceHolder.getNewName(), initnum);
                    LogUtils.d("position", "" + initnum);
                } else {
                    beginNum = Arrays.bytesToInt(data1, 0);
                    // A row first bound after the baselines were taken (one below the screen at
                    // the start) takes its baseline now.
                    if (!initmap.containsKey(deviceHolder.getNewName())) {
                        initmap.put(deviceHolder.getNewName(), beginNum);
                    }
                    // A baseline of 120 and a current counter of 135 show 15.
                    lastNum = beginNum - initmap.get(deviceHolder.getNewName());

                    NoNullUtils.setText(holder.getView(R.id.many_num_tv), lastNum + "");
                }


                if (!TextUtils.isEmpty(deviceHolder.getNum())) {
                    if (!(deviceHolder.getNum() == null)) {
                    }

                }
                // A cached display name skips the request. Otherwise the raw name shows until the
                // lookup answers, and every bind repeats the lookup until one succeeds. The tag keeps a
                // late answer off a row that now shows another device.
                holder.getView(R.id.tooth_name).setTag(deviceHolder.getNewName());
                if (!(nameMap.get(deviceHolder.getNewName()) == null)
                        && !TextUtils.isEmpty(nameMap.get(deviceHolder.getNewName()))) {
                    NoNullUtils.setText(holder.getView(R.id.tooth_name), nameMap.get(deviceHolder.getNewName()));
                } else {
                    NoNullUtils.setText(holder.getView(R.id.tooth_name), deviceHolder.getNewName());
                    RetrofitManager.getInstance().getToothName(deviceHolder.getNewName())
                            .subscribe(new BaseObserver<ToothNameBean>() {
                                @Override
                                public void onHandleSuccess(ToothNameBean toothNameBean) {
                                    // Only a non-null answer is shown and cached.
                                    if (!TextUtils.isEmpty(toothNameBean + "") && !(toothNameBean == null)) {
                                        if (deviceHolder.getNewName().equals(holder.getView(R.id.tooth_name).getTag())) {
                                            NoNullUtils.setText(holder.getView(R.id.tooth_name), toothNameBean.getValue());
                                        }
                                        // Cached even when the row now shows another device, so
                                        // the next bind of this device skips the request.
                                        nameMap.put(deviceHolder.getNewName(), toothNameBean.getValue());
                                        issuccess = false;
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
        // The first countdown starts once the list and its adapter are in place.
        startTime();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.many_num_fragment;
    }


}
