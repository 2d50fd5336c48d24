/*
 * Fragment that inflates the splash layout; its initView does nothing, so it shows only that
 * static layout.
 */
package cn.dordefen.m.firepowerschool_android.main;

import android.os.Bundle;

import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.firepowerschool_android.R;

public class SplashFragment extends SWBaseFragment {
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }
}
