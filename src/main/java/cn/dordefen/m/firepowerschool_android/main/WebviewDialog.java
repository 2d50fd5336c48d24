/*
 * Shows a dialog that holds a WebView loading the calendar page served on port 8080 of the
 * device's local IP, and gives that page a JavaScript bridge named "SWAPP". showWebViewDialog must
 * run before any bridge call, because it creates mWebView, preferences and editor and sets ip,
 * which isCalendarPage depends on. Bridge methods that answer the page post work to the WebView's
 * thread, and they inject a callback call only while the current URL is still under the calendar
 * address. Other bridge methods store sign data in the "signdata" preferences, add lottery counts,
 * open the scanner or close the dialog, and mType picks the scan request code.
 */
package cn.dordefen.m.firepowerschool_android.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dordefen.m.baselib.MyApplication;
import cn.dordefen.m.baselib.util.DisplayUtils;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.LogUtils;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.baselib.util.UpdateUserinfoBean;
import cn.dordefen.m.firepowerschool_android.R;

import com.yanzhenjie.nohttp.tools.NetUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理dialog和webview的事件
 */

public class WebviewDialog {
    private Context mContext;
    Dialog mDialog;
    WebView mWebView;
    /**
     * Only toLogin reads this, and it compares it with MainShowDialog alone, so any other value
     * takes the setting request code.
     */
    int mType;                                                               //弹窗来源（首页或设置）
    public static int MainShowDialog = 1;                                //首页跳转按钮
    public static int SettingShowDialog = 2;                             //设置跳转图腾日历按钮
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    int color;
    /**
     * Each TokenToJs call overwrites this. The posted runnable reads the field when it runs, so
     * two quick calls both answer with the later name.
     */
    private String callback1;                                            //定义一个变量用于存储回调的第一个js方法（即请求token的方法）也可以保存回调方法名
    String ip;                                                           //存储网络IP的变量

    public WebviewDialog(Context context, int type) {
        this.mContext = context;
        this.mType = type;
    }

    private boolean isCalendarPage(String url) {                        //是否为图腾日历服务下的页面
        return url != null && url.startsWith("http://" + ip + ":8080/");
    }

    public void showWebViewDialog() {                                                     //显示webview弹窗
        // The Dialog is reused across calls, but a fresh layout and WebView are inflated each
        // time.
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.MyDialog);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.webview_dialog, null);
        mWebView = view.findViewById(R.id.webview_dialog);

        mWebView.setBackgroundColor(color);
        color = mContext.getResources().getColor(R.color.transparent);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {      //返回键关闭时同样销毁webview
            @Override
            public void onCancel(DialogInterface dialog) {
                mWebView.destroy();
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        // The "signdata" file comes from the application context. GetSignData and SetSignData
        // share this pair.
        preferences = MyApplication.getmContext().getSharedPreferences("signdata", Context.MODE_PRIVATE);//签到信息的初始化
        editor = preferences.edit();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDefaultFontSize(16);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);                                        //开启DOM相关特性
        // The page calls JsInteration methods through the global "SWAPP". Only the methods marked
        // @JavascriptInterface are reachable.
        mWebView.addJavascriptInterface(new JsInteration(), "SWAPP");          //设置Android方法和js交互的API {TokenToJs();}的所在类
        // Read before loading, because both the start URL and every isCalendarPage check are built
        // from it.
        ip = NetUtil.getLocalIPAddress();
        // Posting defers the load until this method returns. By then setWebViewClient below has
        // run, so the first navigation already goes through that client.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("http://" + ip + ":8080/calendar/index.html");      //所要加载的图腾日历界面
            }
        });
        Log.d("swtip", ip + "");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {           //日历页面在WebView内打开，其他链接交给系统浏览器
                if (isCalendarPage(url)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.d("swtip", "no activity for " + url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {                      //建立连接时执行
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {                                        //网页加载完成
                super.onPageFinished(view, url);
            }
        });
        mDialog.setContentView(view);
        final Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Each side is 80% of the screen, e.g. a 1920-pixel-high screen gives a height of 1536.
        lp.height = (int) (DisplayUtils.getScreenHeight(mContext) * 0.8); // 高度
        lp.width = (int) (DisplayUtils.getScreenWidth(mContext) * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    //    JsInteration类实现 js和java通信的接口
    public class JsInteration {

        /***********token传递**********/
        @JavascriptInterface
        public void TokenToJs(String callback) {//将token传给js
            // The page passes the name of its callback function. The token from SpUtils "token",
            // or "" if absent, is sent as "javascript:name('token')".
            callback1 = callback;  //参数为回调响应函数名
            // Bridge methods run off the UI thread, and WebView calls must run on it, hence the
            // post.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The URL is checked when the runnable runs, so if the page has navigated away
                    // meanwhile, the token is not sent.
                    if (!isCalendarPage(mWebView.getUrl())) {
                        return;
                    }
                    mWebView.loadUrl("javascript:" + callback1 + "('" + SpUtils.getString(mContext, "token", "") + "')");
                    LogUtils.d("token", "token passed to js");
                }
            });
        }

        @JavascriptInterface
        public void toLogin() {
            // mContext must be an Activity for these casts. The dialog is dismissed after the
            // scanner has been started.
            if (mType == MainShowDialog) {
                JumpUtils.toCaptureActivity((Activity) mContext, JumpUtils.SIGN_SCAN_CODE);
            } else {
                JumpUtils.toCaptureActivity((Activity) mContext, JumpUtils.SETTING_SIGN_SCAN_CODE);
            }
            mDialog.dismiss();
        }

        /************签到数据的传递***********/
        @JavascriptInterface
        public void GetSignData(String Key, final String callBack) {       //签到获取抽签数据交互
            // The stored value for Key, or "" when missing, is passed as one quoted string
            // argument to callBack on the UI thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCalendarPage(mWebView.getUrl())) {
                        return;
                    }
                    mWebView.loadUrl("javascript:" + callBack + "('" + preferences.getString(Key, "") + "')");
                }
            });

        }

        @JavascriptInterface
        public void SetSignData(String Key, String Value) {         //签到设置抽签数据交互
            editor.putString(Key, Value);
            // commit writes synchronously, so the read-back logged on the next line already sees
            // Value.
            editor.commit();
            LogUtils.d("getkey" + preferences.getString(Key, ""));
        }

        /************关闭签到界面************/
        @JavascriptInterface
        public void CloseSignView() {
            // The event is posted before the dialog closes, so subscribers are notified even
            // though the WebView is destroyed next.
            EventBus.getDefault().post(new UpdateUserinfoBean());
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Dismiss and destroy must run on the UI thread, hence the post. Destroying
                    // after dismiss frees the WebView once it is off screen.
                    mDialog.dismiss();
                    mWebView.destroy();
                }
            });
        }

        /**********************获取抽奖次数****************/
        @JavascriptInterface
        public void awardLotteries(String count) {
            LogUtils.d("存入前的次数" + SpUtils.get("lotter", 0));
            // The count adds to the stored "lotter" total, e.g. a stored 2 and count "3" give 5.
            // Non-numeric text makes parseInt throw NumberFormatException before anything is
            // stored.
            SpUtils.put("lotter", (Integer) SpUtils.get("lotter", 0) + Integer.parseInt(count));
            LogUtils.d("存入后增加的次数" + count + "总次数" + SpUtils.get("lotter", 0));
        }
    }
}
