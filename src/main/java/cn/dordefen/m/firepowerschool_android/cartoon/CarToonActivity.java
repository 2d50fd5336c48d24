/*
 * Shows one fragment, built from the class name in the Key.KEY_FRAGMENT_NAME extra and given every
 * intent extra as its arguments.
 */
package cn.dordefen.m.firepowerschool_android.cartoon;

import android.support.v4.app.Fragment;

import cn.dordefen.m.baselib.base.SWBaseActivity;
import cn.dordefen.m.baselib.util.Key;

public class CarToonActivity extends SWBaseActivity {
    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, getIntent().getStringExtra(Key.KEY_FRAGMENT_NAME), getIntent().getExtras());
    }
}
