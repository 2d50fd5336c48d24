/*
 * Home screen host: shows the fragment named by the Key.KEY_FRAGMENT_NAME extra, with every intent
 * extra passed as its arguments.
 */
package cn.dordefen.m.firepowerschool_android.main;

import android.support.v4.app.Fragment;

import cn.dordefen.m.baselib.base.SWBaseActivity;
import cn.dordefen.m.baselib.util.Key;

/**
 * 首页，承载MainFragment
 */
public class MainActivity extends SWBaseActivity {
    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, getIntent().getStringExtra(Key.KEY_FRAGMENT_NAME), getIntent().getExtras());
    }
}
