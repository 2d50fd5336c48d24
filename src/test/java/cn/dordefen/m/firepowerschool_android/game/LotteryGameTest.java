package cn.dordefen.m.firepowerschool_android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.util.AppUtil;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;
import cn.dordefen.m.firepowerschool_android.main.MainActivity;
import cn.dordefen.m.firepowerschool_android.main.SbShaUntil;

import com.yanzhenjie.nohttp.tools.NetUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The lottery game screen and its SWAPP bridge. */
public class LotteryGameTest extends AppTest {

    @Test
    public void galleryItemFourOpensGameOnlyWhileServerRuns() {
        MainActivity home = home();
        tap(home, 4);
        assertEquals("请稍后几秒，服务正在启动", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        runServer(home);
        tap(home, 4);
        LotterygameFragment game = next(home);
        // the page learns the API address (the sw.api setting) from its URL
        assertEquals("http://" + NetUtil.getLocalIPAddress() + ":8080/game/index.html?api=" + System.getProperty("sw.api"),
                shadowOf((WebView) game.findViewById(R.id.lottery_game)).getLastLoadedUrl());
    }

    @Test
    public void gameBridgeCountsDrawsClaimsPrizeAfterLoginAndCloses() {
        MainActivity home = home();
        runServer(home);
        JumpUtils.toLotterygameActivity(home);
        LotterygameFragment game = next(home);
        WebView web = game.findViewById(R.id.lottery_game);
        View loading = game.findViewById(R.id.loding_img);
        LotterygameFragment.JsInteration js = (LotterygameFragment.JsInteration) shadowOf(web).getJavascriptInterface("SWAPP");
        // the home screen's first run of the day gave 3 draws
        js.LotteryNumToJs("onLotteryNum");
        assertEquals("javascript:onLotteryNum('" + AppUtil.getDeviceId(game) + "','',3)", last(web));
        assertEquals(View.VISIBLE, loading.getVisibility());
        js.SetLotteries(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, SbShaUntil.getData(game, "lotter", 0));
        assertEquals(View.GONE, loading.getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.gradle_img));
        // a prize: scan, log in, then the page's callback gets the token and the prize id to claim it with
        js.TokenToJs(2, "onClaim");
        assertEquals(JumpUtils.SCAN_CODE, scan(game, "100001"));
        waitFor(() -> Constant.userInfoBean != null);
        assertEquals("javascript:onClaim('" + SpUtils.get("token", "") + "',2)", last(web));
        // links load only the local server's pages, the ones the bridge serves
        WebViewClient client = shadowOf(web).getWebViewClient();
        String page = "http://" + NetUtil.getLocalIPAddress() + ":8080/game/index.html";
        client.shouldOverrideUrlLoading(web, page);
        assertEquals(page, last(web));
        client.shouldOverrideUrlLoading(web, "https://www.example.com/");
        assertEquals(page, last(web));
        // closing refreshes the user on the home screen
        Constant.userInfoBean = null;
        js.CloseGameView();
        waitFor(() -> Constant.userInfoBean != null);
        assertTrue(game.isFinishing());
    }
}
