// Stand-in for the Unity export's com.sunwentao.liuliuqiu.UnityPlayerActivity (the 3D movement and
// 3D product views). Unity is an engine that is not rebuilt here: this plain screen shows the mode and
// the token or 3D resource URL it was started with (JumpUtils.toUnityPlayActivity) and closes on back.
package com.sunwentao.liuliuqiu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.dordefen.m.baselib.util.Key;

public class UnityPlayerActivity extends Activity {
    public static final int play3DMovement = 1;
    public static final int play3DProduct = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra(Key.KEY_INT, 0);
        String value = getIntent().getStringExtra(Key.KEY_STRING);
        TextView text = new TextView(this);
        text.setText((mode == play3DProduct ? "3D产品展示" : "3D动作演示") + "\n" + (value == null ? "" : value));
        setContentView(text);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
