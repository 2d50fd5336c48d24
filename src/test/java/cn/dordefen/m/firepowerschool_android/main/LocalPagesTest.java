/*
 * Starts CoreService through runServer and checks it over real HTTP on port 8080. It then checks
 * the sign-in calendar dialog that opens when the server reports, its SWAPP bridge methods, and
 * the once-a-day logic kept in the "data" date and the "lotter" draw count. The helpers find the
 * latest dialog's WebView and its bridge, and fetch a page as text. Later tests rely on the
 * first-of-day run opening the calendar, or seed today's date to stop it.
 */
package cn.dordefen.m.firepowerschool_android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.baselib.zxing.activity.CaptureActivity;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;

import com.yanzhenjie.nohttp.tools.NetUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

/** CoreService on port 8080, and the sign-in calendar dialog with its SWAPP bridge. */
public class LocalPagesTest extends AppTest {

    static final String CALENDAR = "http://" + NetUtil.getLocalIPAddress() + ":8080/calendar/index.html";
    /**
     * Same yyyyMMdd form as the stored "data" value, for example "20000101".
     */
    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    /**
     * Fails at once if the latest dialog is hidden, so a closed calendar is not mistaken for a
     * live one.
     */
    static WebView calendar() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.webview_dialog);
    }

    static WebviewDialog.JsInteration swapp(WebView web) {
        return (WebviewDialog.JsInteration) shadowOf(web).getJavascriptInterface("SWAPP");
    }

    /**
     * Returns the status code as text when it is not 200 (a missing page gives "404"). Otherwise
     * the \A delimiter makes next() return the whole body as one token. With the server stopped,
     * getResponseCode throws ConnectException, which the first test expects.
     */
    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) {
            return String.valueOf(c.getResponseCode());
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void coreServiceServesPagesOnPort8080AndTellsHome() throws Exception {
        MainActivity home = home();
        assertFalse(CoreService.getRunning());
        runServer(home);
        assertTrue(CoreService.getRunning());
        assertTrue(get("http://127.0.0.1:8080/calendar/index.html").contains("SWAPP.TokenToJs('onToken')"));
        assertTrue(get("http://127.0.0.1:8080/game/index.html").contains("SWAPP.LotteryNumToJs('onLotteryNum')"));
        // the pages are loaded from the device address, so the server listens on all interfaces
        assertTrue(get(CALENDAR).contains("<title>图腾日历</title>"));
        assertEquals("404", get("http://127.0.0.1:8080/calendar/nothing.html"));
        // ServerStatusReceiver -> ServerChangerEvent: the first run of the day opens the calendar
        assertEquals(CALENDAR, last(calendar()));
        // After stopping, nothing listens on 8080, so the next fetch must fail to connect instead
        // of returning a status.
        CoreService.stopServer();
        assertFalse(CoreService.getRunning());
        assertThrows(ConnectException.class, () -> get("http://127.0.0.1:8080/game/index.html"));
    }

    @Test
    public void homeOpensCalendarOnceADayResetsDrawsAndToastsWithoutNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // An old date and zero draws make the server's first report count as the first run of the
        // day.
        SbShaUntil.saveData(app, "data", "20000101");
        SbShaUntil.saveData(app, "lotter", 0);
        MainActivity home = home();
        ServiceController<CoreService> server = runServer(home);
        assertEquals(CALENDAR, last(calendar()));
        assertEquals(TODAY, SbShaUntil.getData(app, "data", ""));
        assertEquals(3, SbShaUntil.getData(app, "lotter", 0));
        int shown = ShadowDialog.getShownDialogs().size();
        // the server reports again the same day: no dialog, draws kept
        SpUtils.put("lotter", 5);
        // A new start id calls onStartCommand again, so the server reports once more while the
        // service keeps running.
        server.startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(5, SbShaUntil.getData(app, "lotter", 0));
        // a new day without network: a toast instead of the dialog, draws still reset
        SbShaUntil.saveData(app, "data", "20000101");
        // With no active network the dialog is replaced by a toast, yet the stale date still
        // resets the draws to 3.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.startCommand(0, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("当前网络不可用请检查您的网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(3, SbShaUntil.getData(app, "lotter", 0));
    }

    @Test
    public void calendarBridgeKeepsSignDataAwardsDrawsAndCloses() {
        runServer(home());
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = calendar();
        WebviewDialog.JsInteration js = swapp(web);
        // Sign data is stored under the page's key and sent back through GetSignData as a
        // javascript: call to the named callback.
        js.SetSignData("sign_t_202401", "1,2");
        js.GetSignData("sign_t_202401", "onSignData");
        assertEquals("javascript:onSignData('1,2')", last(web));
        // The string "2" is added to the 3 draws from the first run of the day: 3 + 2 = 5.
        js.awardLotteries("2");
        assertEquals(5, SpUtils.get("lotter", 0));
        // callbacks only go to the calendar page
        web.loadUrl("http://example.com/");
        js.TokenToJs("onToken");
        assertEquals("http://example.com/", last(web));
        js.CloseSignView();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void calendarLoginScansWith7000AndReopensLoggedIn() {
        MainActivity home = home();
        runServer(home);
        Dialog first = ShadowDialog.getLatestDialog();
        WebView web = calendar();
        swapp(web).TokenToJs("onToken");
        // Before login the token passed to the page is empty.
        assertEquals("javascript:onToken('')", last(web));
        // toLogin closes the calendar and starts the scanner for a result.
        swapp(web).toLogin();
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());
        assertEquals(CaptureActivity.class.getName(), shadowOf(home).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(JumpUtils.SIGN_SCAN_CODE, scan(home, "100001"));
        waitFor(() -> Constant.userInfoBean != null);
        WebView again = calendar();
        // After login a new dialog with a new WebView is shown, and this time the page gets the
        // stored token.
        assertNotSame(web, again);
        swapp(again).TokenToJs("onToken");
        assertEquals("javascript:onToken('" + SpUtils.get("token", "") + "')", last(again));
        // closing refreshes the user on the home screen
        Constant.userInfoBean = null;
        swapp(again).CloseSignView();
        waitFor(() -> Constant.userInfoBean != null);
    }

    @Test
    public void settingsSignButtonWaitsForServerThenOpensCalendarAndReopensAfterLogin() {
        // Seeding today's date stops the server's first report from opening the calendar on its
        // own, so the dialog checked below can only come from the sign button.
        SbShaUntil.saveData(RuntimeEnvironment.getApplication(), "data", TODAY);
        MainActivity home = home();
        home.findViewById(R.id.main_setting).performClick();
        Activity settings = next(home);
        settings.findViewById(R.id.sign_img).performClick();
        assertEquals("请稍后几秒，服务正在启动", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        runServer(home);
        settings.findViewById(R.id.sign_img).performClick();
        WebView web = calendar();
        assertEquals(CALENDAR, last(web));
        swapp(web).toLogin();
        // A scan started from settings answers with SETTING_SIGN_SCAN_CODE, and the calendar
        // reopens in a new WebView.
        assertEquals(JumpUtils.SETTING_SIGN_SCAN_CODE, scan(settings, "100001"));
        waitFor(() -> Constant.userInfoBean != null);
        assertNotSame(web, calendar());
    }
}
