/*
 * Application entry point that runs one-time process setup in onCreate. It stores the application
 * context for static access and applies Config.isDebug to logging and the network layer. It also
 * initializes Fresco and the toast helper, sets the analytics scenario, and registers with the
 * push service. The push callback fills the static device token, so the token stays null until
 * registration succeeds.
 */
package cn.dordefen.m.baselib;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.retrofit.SwAddress;
import cn.dordefen.m.baselib.util.LogUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class MyApplication extends MultiDexApplication {

    private static Context mContext;

    public PushAgent mPushAgent;

    /**
     * Written only by the push registration success callback, so it stays null until that callback
     * has run.
     */
    static String devicetoken;

    public static String getDevicetoken() {
        return devicetoken;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because every later initializer and getmContext depend on it.
        mContext = this;
        // Reads the debug flag before anything logs, so the initializers that follow log at the
        // right level.
        LogUtils.setDebug(Config.isDebug);

        Fresco.initialize(mContext);
        //Retrofit 请求
        SwAddress.SetDebug(Config.isDebug);

        //吐司
        SwToast.Init(mContext);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Per the note below, every register call triggers the callback, and the latest success
        // overwrites devicetoken.
        mPushAgent = PushAgent.getInstance(this);

        //注册推送服务 每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回device token
                    devicetoken = deviceToken;
                    LogUtils.d("device token " + deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    // A failure leaves devicetoken at its earlier value, null if no registration
                    // has ever succeeded.
                    LogUtils.d("device token fail" + s + s1);
                }
            });
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getmContext() {
        return mContext;
    }


}
