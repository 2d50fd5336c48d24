/*
 * Shows a web page whose URL comes from the "videourl" intent extra, in a WebView with JavaScript
 * on. A progress bar follows loading, and a back image closes the screen. onCreate sets the layout
 * and reads the extra before initView finds the views and starts the load. The back key steps
 * through the page history before it closes the activity, and onDestroy destroys the WebView.
 */
package cn.dordefen.m.firepowerschool_android.cartoon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.dordefen.m.baselib.base.SWBaseActivity;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.firepowerschool_android.R;

public class CartoomWebViewActivity extends SWBaseActivity {
    WebView mWebView;
    ImageView backIMg;
    String videourl;
    ProgressBar pg1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    void initView() {
        removeTopBanner();
        backIMg = findViewById(R.id.back_img);
        pg1 = findViewById(R.id.progressBar1);
        NoNullUtils.setVisible(setting, false);
        backIMg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.cartoom_webview);

        mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With no extra, nothing is loaded and the page stays blank.
        if (videourl != null) {
            mWebView.loadUrl(videourl);
        }
        // Returning false lets the WebView load each followed link itself, so links do not open in
        // another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar at that value; for example, 40 shows 40
                // percent. Reaching 100 hides the bar.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }

            }
        });


    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    /**
     * 设置返回键动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If there is page history, the key goes back one page and is consumed. Otherwise the
        // activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 返回前一个页面
                return true;
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoom_webview_fragment);
        // This must be read before initView, which uses videourl to start the load.
        videourl = getIntent().getStringExtra("videourl");
        initView();


    }
}
