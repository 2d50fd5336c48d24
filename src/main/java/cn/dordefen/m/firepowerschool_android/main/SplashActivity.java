/*
 * Splash screen that shows an image, then opens MainActivity and finishes itself after a delay.
 * The version name last seen is kept in the private "INTRO_VER" preferences under "ver". A
 * first-seen or changed version is written there and keeps the longer delay, while an unchanged
 * version gets the shorter one. Analytics sessions open in onResume and close in onPause.
 */
package cn.dordefen.m.firepowerschool_android.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import cn.dordefen.m.baselib.base.SWBaseActivity;
import cn.dordefen.m.baselib.util.AppUtil;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.firepowerschool_android.R;

import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends SWBaseActivity {
    private ImageView mImageView;

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays paired with the onPause call so that each analytics session is closed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        mImageView = findViewById(R.id.imageView17);
        SharedPreferences mySharedPreferences = getSharedPreferences("INTRO_VER", MODE_PRIVATE);
        String lastShowVer = mySharedPreferences.getString("ver", null);
        NoNullUtils.setVisible(mImageView, true);
        // Opens MainActivity and finishes this activity after 2000 ms; a later launch of the same
        // version cancels this and waits 1500 ms instead.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                JumpUtils.toMainActivity(SplashActivity.this);
                finish();
            }
        }, 2000);
        // True on first run (no stored value) or after the version name changes; the new name is
        // saved with apply, which writes asynchronously.
        if (lastShowVer == null || !lastShowVer.equals(AppUtil.getAppVersionName(this))) {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("ver", AppUtil.getAppVersionName(this));
            editor.apply();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            NoNullUtils.setVisible(mImageView, true);
            // Passing null removes every pending runnable and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                public void run() {
                    JumpUtils.toMainActivity(SplashActivity.this);
                    finish();
                }
            }, 1500);
        }
    }

}
