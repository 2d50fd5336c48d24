/*
 * Hosts a BluetoothFragment and passes the launching intent's extras to it as arguments.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.support.v4.app.Fragment;

import cn.dordefen.m.baselib.base.SWBaseActivity;

public class LanYaDemoActivity extends SWBaseActivity {
    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, BluetoothFragment.class.getName(), getIntent().getExtras());
    }
}
