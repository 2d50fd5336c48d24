/*
 * Entry screen with two image buttons: one opens the single-fight screen and the other the
 * many-fight screen. On its first visit it shows a guide dialog once, tracked by the boolean
 * preference "bluemain".
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.util.GradleDialog;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.firepowerschool_android.R;

/**
 * 蓝牙打开页面
 */
public class BluetoothFragment extends SWBaseFragment {
    ImageView single;
    ImageView many;

    @Override
    protected void initView(Bundle savedInstanceState) {
        single = findViewById(R.id.fight_sigle);
        many = findViewById(R.id.fight_many);

        layout.setBackgroundResource(R.drawable.fight_bg_new);

        // The default of false makes a fresh install show the guide.
        Boolean mGame = (Boolean) SpUtils.get("bluemain", false);
        if(mGame == false){
            GradleDialog.showGradleDialog(getActivity(),GradleDialog.BlUE_MAIN_GRADLE);
            // The flag is stored right after showing the guide, so any later initView skips it.
            SpUtils.put("bluemain", true);
        }

        NoNullUtils.setVisible(backHomeIMg, true);
        NoNullUtils.setVisible(backIMg, true);
        NoNullUtils.setOnClickListener(single, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation only; this fragment keeps no state about the choice.
                JumpUtils.toSingleFightActivity(getActivity());
            }
        });

        NoNullUtils.setOnClickListener(many, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.tomanyFightActivity(getActivity());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bluetooth_activity;
    }
}
