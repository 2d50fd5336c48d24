/*
 * Drives the home screen with simulated taps, lifecycle steps and broadcasts, then checks which
 * screen each action starts, when a login survives, and that the local server stops with the home
 * screen. Helpers turn the next started intent into comparable text, tap a gallery child at its
 * centre, and fake time spent in the background by shifting Constant.backgroudTime. Login, token
 * and running-server state live in statics and stored preferences, so tests that open the game
 * item call runServer first.
 */
package cn.dordefen.m.firepowerschool_android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.Key;
import cn.dordefen.m.baselib.util.LoginDialog;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HomeTest extends AppTest {

    /**
     * Consumes the next started intent, so each call reports a launch only once. It returns null
     * when nothing was started; otherwise it returns the short class name, a space and the
     * fragment extra, and a missing extra prints as "null" (for example ".game.LotterygameFragment
     * null").
     */
    private static String opened(Activity home) {
        Intent i = shadowOf(home).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName() + " " + i.getStringExtra(Key.KEY_FRAGMENT_NAME);
    }

    /**
     * Sends a down and an up at the same time and place: x is the child's horizontal centre (left
     * 200, right 400 gives 300), and y is fixed at 10. Idling the main looper afterwards runs any
     * posted handlers before the caller asserts.
     */
    private static void tap(WGallery gallery, int item) {
        View child = gallery.getChildAt(item);
        float x = (child.getLeft() + child.getRight()) / 2f;
        long t = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Puts the home screen in the background for the given seconds, then brings it back. */
    private static void background(ActivityController<MainActivity> home, int seconds) {
        home.pause().stop();
        // Moving the stored background time back by seconds × 1000 (61 gives 61000 ms) makes the
        // resume see that much time gone without waiting.
        Constant.backgroudTime -= seconds * 1000;
        home.restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onlyTheSelectedItemOpensItsScreenForEachOfTheSeven() {
        // The first tap on an item only selects it and starts nothing; a second tap on the
        // selected item opens its screen.
        MainActivity home = home();
        WGallery gallery = home.findViewById(R.id.gallery);
        List<String> screens = new ArrayList<>();
        for (int item = 0; item < 7; item++) {
            tap(gallery, item);
            assertEquals(item, gallery.getSelectedItemPosition());
            assertNull(opened(home));
            // Item 4 needs the local server: before runServer a second tap only shows the waiting
            // toast, so the server is started and the item tapped again.
            if (item == 4) {
                tap(gallery, item);
                assertEquals("请稍后几秒，服务正在启动", ShadowToast.getTextOfLatestToast());
                runServer(home);
            }
            tap(gallery, item);
            screens.add(opened(home));
        }
        // Entries follow item order 0 to 6; items 3, 4 and 6 start activities without a fragment
        // extra, hence "null".
        assertEquals(Arrays.asList(
                ".cartoon.CarToonActivity cn.dordefen.m.firepowerschool_android.cartoon.CarToonFragment",
                ".arts.ArtsActivity cn.dordefen.m.firepowerschool_android.arts.ArtsFragment",
                ".product.ProductActivity cn.dordefen.m.firepowerschool_android.product.ProductFragment",
                "com.sunwentao.liuliuqiu.UnityPlayerActivity null",
                ".game.LotterygameFragment null",
                ".fragment.FragmentActivity cn.dordefen.m.firepowerschool_android.fragment.FragmentFragment",
                "cn.dordefen.m.baselib.zxing.activity.CaptureActivity null"), screens);
        // Item 6 started the scanner for a result, and its request code must be SCAN_CODE.
        assertEquals(JumpUtils.SCAN_CODE, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void settingsButtonOpensSettingsWhoseBackHomeReturnsToTheOneHomeScreen() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.main_setting).performClick();
        // Peeking leaves the intent queued, so next(home) can still launch the settings screen
        // from it.
        Intent settings = shadowOf(home).peekNextStartedActivity();
        assertEquals("cn.dordefen.m.firepowerschool_android.setting.SettingMainFragment", settings.getStringExtra(Key.KEY_FRAGMENT_NAME));
        Activity screen = next(home);
        screen.findViewById(R.id.back_home_img).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The back-home intent carries 100 under KEY_INT, and the assertion requires exactly that
        // value.
        assertEquals(100, back.getIntExtra(Key.KEY_INT, 0));
        // singleTask: the running home screen is brought back, not a second one made
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
    }

    @Test
    public void backgroundUnderAMinuteKeepsLoginOverAMinuteClearsIt() {
        ActivityController<MainActivity> home = homeController();
        logIn(home.get(), "100001");
        // The activity manager is told the package's single process is cached; it keeps that list
        // for both background steps below.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                home.get().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) home.get().getSystemService(Context.ACTIVITY_SERVICE);

        shadowOf(am).setProcesses(Collections.singletonList(process));
        // 30 seconds keeps the login and the user's name on the banner, while 61 seconds, just
        // over a minute, logs out.
        background(home, 30);
        assertTrue(Constant.isLogin);
        assertEquals("小火", text(home.get(), R.id.main_name));

        background(home, 61);
        assertLoggedOut(home.get());
    }

    @Test
    public void screenOffOverAMinuteClearsLoginOnResume() {
        ActivityController<MainActivity> home = homeController();
        logIn(home.get(), "100001");
        // The screen-off broadcast comes first here, and no process list is set, unlike the
        // previous test.
        home.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        background(home, 61);
        assertLoggedOut(home.get());
    }

    @Test
    public void closingHomeLogsOutAndStopsLocalServer() {
        ActivityController<MainActivity> home = homeController();
        runServer(home.get());
        assertTrue(CoreService.getRunning());
        logIn(home.get(), "100001");
        // Destroying the home screen alone must stop CoreService, clear the login flag and user,
        // and empty the stored token.
        home.pause().stop().destroy();
        assertFalse(CoreService.getRunning());
        assertFalse(Constant.isLogin);
        assertNull(Constant.userInfoBean);
        assertEquals("", SpUtils.get("token", ""));
    }

    @Test
    public void piecesGuideShowsOnFirstVisitOnlyThenTheLoginPrompt() {
        MainActivity home = home();
        JumpUtils.toFragmentActivity(home);
        next(home);
        // On the first visit the latest dialog is the guide, recognised by its gradle_img view.
        Dialog guide = ShadowDialog.getLatestDialog();
        View image = guide.findViewById(R.id.gradle_img);
        assertNotNull(image);
        // Clicking the guide image dismisses it and, since nobody is logged in, shows the shared
        // LoginDialog with the pieces prompt.
        image.performClick();
        assertFalse(guide.isShowing());
        assertTrue(LoginDialog.dialog.isShowing());
        assertEquals("扫描身份卡登陆账户\n可查看个人火力碎片", text(LoginDialog.dialog, R.id.textView));

        JumpUtils.toFragmentActivity(home);
        next(home);
        Dialog second = ShadowDialog.getLatestDialog();
        // The second visit skips the guide: the latest dialog is the login prompt itself.
        assertNull(second.findViewById(R.id.gradle_img));
        assertTrue(second == LoginDialog.dialog && second.isShowing());
    }

    @Test
    public void aRebuiltHomeViewKeepsTheServerAndItsEvents() {
        MainActivity home = home();
        runServer(home);
        Fragment main = home.getSupportFragmentManager().findFragmentById(R.id.base_activity_replace);
        // Detaching and re-attaching the fragment rebuilds its view; the game must still open
        // afterwards, so the server's running state outlives the view.
        home.getSupportFragmentManager().beginTransaction().detach(main).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(main).commitNow();
        tap(home, 4);
        assertEquals(".game.LotterygameFragment null", opened(home));
        // the calendar's login: scan, then the calendar opens again on the home screen
        JumpUtils.toCaptureActivity(home, JumpUtils.SIGN_SCAN_CODE);
        scan(home, "100001");
        // Done once a dialog holding webview_dialog appears, which is the calendar reopening after
        // the scan.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.webview_dialog) != null);
    }

    /**
     * The logged-out banner texts are compared exactly, including the two spaces before the 0 in
     * the pieces text.
     */
    private static void assertLoggedOut(Activity home) {
        assertFalse(Constant.isLogin);
        assertEquals("", SpUtils.get("token", ""));
        assertEquals(Arrays.asList("火力小子", "火力碎片:  0"), Arrays.asList(
                text(home, R.id.main_name), text(home, R.id.main_segment)));
    }
}
