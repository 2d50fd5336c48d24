/*
 * Hosts an arts page: the fragment class is named by the launch intent's Key.KEY_FRAGMENT_NAME
 * extra and receives all of the intent's extras as its arguments, and two top-bar buttons are
 * turned on.
 */
package cn.dordefen.m.firepowerschool_android.arts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.dordefen.m.baselib.base.SWBaseActivity;
import cn.dordefen.m.baselib.util.Key;
import cn.dordefen.m.baselib.util.NoNullUtils;

public class ArtsActivity extends SWBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The merge and copy buttons; ArtsFragment and SWBaseFragment wire them.
        NoNullUtils.setVisible(getCreateArt(), true);
        NoNullUtils.setVisible(getMainCopyImg(), true);
    }

    @Override
    protected Fragment getFragment() {
        // getFragment runs inside super.onCreate, so the fragment is added before the buttons are
        // shown.
        return Fragment.instantiate(this, getIntent().getStringExtra(Key.KEY_FRAGMENT_NAME), getIntent().getExtras());
    }
}
