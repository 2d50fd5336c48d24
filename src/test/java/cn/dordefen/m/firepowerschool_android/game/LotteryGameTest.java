package cn.dordefen.m.firepowerschool_android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.util.AppUtil;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;
import cn.dordefen.m.firepowerschool_android.main.CoreService;
import cn.dordefen.m.firepowerschool_android.main.LocalPagesTest;
import cn.dordefen.m.firepowerschool_android.main.MainActivity;
import cn.dordefen.m.firepowerschool_android.main.SbShaUntil;
import cn.dordefen.m.firepowerschool_android.main.WGallery;

import com.yanzhenjie.nohttp.tools.NetUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the lottery game screen and its SWAPP bridge. */
public class LotteryGameTest extends AppTest {

    @After
    public void stopServer() {
        CoreService.stopServer();
    }

    private static void tap(WGallery gallery, int i) {
        gallery.performItemClick(gallery.getChildAt(i), i, gallery.getAdapter().getItemId(i));
    }

    private static String last(WebView web) {
        ShadowLooper.idleMainLooper();
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void galleryItemFourOpensGameOnlyWhileServerRuns() {
        MainActivity home = LocalPagesTest.home();
        WGallery gallery = home.findViewById(R.id.gallery);
        tap(gallery, 4);
        tap(gallery, 4);
        assertEquals("请稍后几秒，服务正在启动", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        LocalPagesTest.runServer(home);
        tap(gallery, 4);
        LotterygameFragment game = next(home);
        assertEquals("http://" + NetUtil.getLocalIPAddress() + ":8080/game/index.html",
                shadowOf((WebView) game.findViewById(R.id.lottery_game)).getLastLoadedUrl());
    }

    @Test
    public void gameBridgeCountsDrawsClaimsPrizeAfterLoginAndCloses() {
        MainActivity home = LocalPagesTest.home();
        LocalPagesTest.runServer(home);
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
        // a prize: scan, log in, then the page's callback gets the token and the prize id
        js.TokenToJs(2, "onClaim");
        ShadowActivity.IntentForResult scan = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(JumpUtils.SCAN_CODE, scan.requestCode);
        shadowOf(game).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "100001"));
        waitFor(() -> Constant.userInfoBean != null);
        assertEquals("javascript:onClaim('" + SpUtils.get("token", "") + "',2)", last(web));
        // closing refreshes the user on the home screen
        Constant.userInfoBean = null;
        js.CloseGameView();
        waitFor(() -> Constant.userInfoBean != null);
        assertTrue(game.isFinishing());
    }
}
