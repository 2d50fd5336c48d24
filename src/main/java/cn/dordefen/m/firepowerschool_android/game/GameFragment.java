/*
 * Game menu screen. The game button opens the lottery web game only when CoreService reports it is
 * running, and the Bluetooth button only shows a "not open yet" toast. Through EventBus it also
 * refreshes user info. An UpdateUserinfoBean (posted when the web game closes) triggers a
 * getUserInfo request, the result is stored in Constant.userInfoBean, and a MainFragmentEvent is
 * posted. This fragment's own handler then redraws the name, fragment count and avatar.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.model.UserInfoBean;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.MainFragmentEvent;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.baselib.util.UpdateUserinfoBean;
import cn.dordefen.m.firepowerschool_android.R;
import cn.dordefen.m.firepowerschool_android.main.CoreService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏界面
 */
public class GameFragment extends SWBaseFragment {
    ImageView Game;
    ImageView BlueTooth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are handled for the
        // whole fragment lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Game = findViewById(R.id.game);
        BlueTooth = findViewById(R.id.bluetooth);

        layout.setBackgroundResource(R.drawable.fight_bg_new);

        NoNullUtils.setVisible(backHomeIMg, true);
        NoNullUtils.setVisible(backIMg, true);


        NoNullUtils.setOnClickListener(Game, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While CoreService is not yet running, the tap only shows a wait message, and the
                // user must tap again later.
                if(CoreService.getRunning()==true){
                    JumpUtils.toLotterygameActivity(getActivity());
                }else {
                    SwToast.show("请稍后几秒，服务正在启动");
                }
            }
        });

        NoNullUtils.setOnClickListener(BlueTooth, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwToast.show("功能暂未开放");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChanger(UpdateUserinfoBean event) {
        String token = (String) SpUtils.get("token", "");
        // With no stored token, no request is made and Constant.userInfoBean keeps its previous
        // value.
        if(NoNullUtils.NoNullAndEmpty(token)){
            RetrofitManager.getInstance()
                    .getUserInfo(token)
                    .subscribe(new BaseObserver<UserInfoBean>() {
                        @Override
                        public void onHandleSuccess(UserInfoBean userInfoBean) {
                            Constant.userInfoBean = userInfoBean;
                            // This post reaches every MainFragmentEvent subscriber, including
                            // onInfoChanger below, which reads the value just stored.
                            EventBus.getDefault().post(new MainFragmentEvent());
                        }
                    });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChanger(MainFragmentEvent event) {
        // Relies on Constant.userInfoBean being set before a MainFragmentEvent is posted, as the
        // handler above does.
        mainName.setText(Constant.userInfoBean.getName());
        mainSegment.setText("火力碎片: " + Constant.userInfoBean.getPieces());
        UserAdv.setImageURI(Constant.userInfoBean.getAvatar());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.game_activity;
    }
}
