/*
 * Despite its name, an Activity that shows a web game from port 8080 on the device's own local IP
 * and passes SwAddress.baseUrl as the api query parameter. The page talks to the app through the
 * SWAPP bridge. Replies go back by loading "javascript:" URLs that call function names the page
 * supplied. TokenToJs saves a callback and id and opens the capture screen. A later FragmentEvent
 * makes onInfoChange answer with the token. CloseGameView posts UpdateUserinfoBean so GameFragment
 * refetches user info, then finishes this screen.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.dordefen.m.baselib.base.SWBaseActivity;
import cn.dordefen.m.baselib.retrofit.SwAddress;
import cn.dordefen.m.baselib.util.AppUtil;
import cn.dordefen.m.baselib.util.FragmentEvent;
import cn.dordefen.m.baselib.util.GradleDialog;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.LogUtils;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.baselib.util.UpdateUserinfoBean;
import cn.dordefen.m.firepowerschool_android.R;
import cn.dordefen.m.firepowerschool_android.main.SbShaUntil;

import com.yanzhenjie.nohttp.tools.NetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * webview页面游戏
 */
public class LotterygameFragment extends SWBaseActivity {
    private WebView mWebView;
    private ImageView LoadingImg;
    private String callback1;
    private String callback2;
    private int color;
    int mredeemId;
    Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_game_fragment);
        initView();
        AndroidBug5497Workaround.assistActivity(this);
        // Registered for FragmentEvent from creation until onDestroy unregisters it, so EventBus
        // stops delivering to a destroyed activity.
        EventBus.getDefault().register(this);


    }


    @Override
    protected Fragment getFragment() {
        // The layout comes from setContentView in onCreate, so no fragment is supplied.
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChange(FragmentEvent event) {
        String token = SpUtils.getString(this, "token", "");
        // Needs TokenToJs to have set callback2 and mredeemId first. For a callback "g", token "T"
        // and id 7, the loaded URL is "javascript:g('T',7)".
        mWebView.loadUrl("javascript:" + callback2+"('"+token+"'"+","+mredeemId+")");
    }
    protected void initView() {
        NoNullUtils.setVisible(setting, false);
        LoadingImg = findViewById(R.id.loding_img);
        LoadingImg.setVisibility(View.VISIBLE);
        mWebView = findViewById(R.id.lottery_game);

        mWebView.setBackgroundResource(R.color.black);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is needed both by the game itself and by the "javascript:" URLs used to
        // return results to it.
        webSettings.setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(LotterygameFragment.this);
                b.setMessage(message);
                b.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

        });

        webSettings.setDomStorageEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);                           //不使用内置缩放控件
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);   //自适应屏幕
        mWebView.getSettings().setDefaultFontSize(16);                                  // 字体大小
        mWebView.getSettings().setAllowFileAccess(true);                                // 设置可以访问文件
        mWebView.getSettings().setAllowContentAccess(true);                             // 设置可以访问内容
        mWebView.getSettings().setDomStorageEnabled(true);                              //开启 DOM storage API 功能
        // Exposes JsInteration to page scripts as SWAPP; only its @JavascriptInterface methods can
        // be called.
        mWebView.addJavascriptInterface(new JsInteration(),"SWAPP");

        // Read once: the same ip builds the start URL and the prefix accepted in
        // shouldOverrideUrlLoading.
        final String ip = NetUtil.getLocalIPAddress();
        mWebView.loadUrl("http://" + ip + ":8080/game/index.html?api=" + SwAddress.baseUrl);
        Log.d("swtip","http://" + ip + ":8080/game/index.html");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // SWAPP hands out the token and device id, so only the local server's pages load here
                if (url.startsWith("http://" + ip + ":8080/")) {
                    view.loadUrl(url);
                }
                // Returning true for every URL cancels the default navigation; a matching URL is
                // loaded by hand, and any other is dropped.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    public class JsInteration{
        @JavascriptInterface
        public void TokenToJs(int owner, String callback){
            // Keeps the id and reply function for onInfoChange, which answers only after a
            // FragmentEvent arrives once the capture screen is done.
            mredeemId = owner;
            callback2 = callback;
            JumpUtils.toCaptureActivity(LotterygameFragment.this);
        }

        @JavascriptInterface
        public void SetLotteries(int lottery){
            // Stored under "lotter", the key LotteryNumToJs reads back, with a default of 0.
            SbShaUntil.saveData(LotterygameFragment.this,"lotter",lottery);
            LogUtils.d("js调用改变我的次数"+lottery);

            // Bridge methods run on a WebView background thread, so the loading image is hidden on
            // the UI thread through post.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    LoadingImg.setVisibility(View.GONE);
                }
            });

            Boolean mGame = (Boolean) SpUtils.get("game", false);
            if(mGame == false){
                GradleDialog.showGradleDialog(LotterygameFragment.this,GradleDialog.GAME_GRADLE);
                SpUtils.put("game", true);
            }
        }

        @JavascriptInterface
        public void LotteryNumToJs(String callback){
            callback1 = callback;
                    // Posted because mWebView.loadUrl must run on the UI thread, not the bridge
                    // thread.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            String token = SpUtils.getString(LotterygameFragment.this, "token", "");
                            int num = (int) SbShaUntil.getData(LotterygameFragment.this,"lotter",0);
                            String deviceid =  AppUtil.getDeviceId(LotterygameFragment.this);
                            // For a callback "f", device id "D", token "T" and count 3, this loads
                            // "javascript:f('D','T',3)".
                            mWebView.loadUrl("javascript:" + callback1+"('"+deviceid+"'"+","+"'"+token+"'"+","+num+")");
                            LogUtils.d("抽奖次数",num+"");
                        }
                    });

        }

        // 关闭游戏界面
        @JavascriptInterface
        public void CloseGameView() {
            // Runs on the UI thread. The event is posted first so GameFragment refreshes user
            // info, and the WebView is destroyed after finish.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new UpdateUserinfoBean());
                    LotterygameFragment.this.finish();
                    mWebView.destroy();
                }
            });
        }
    }

}
