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
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.Key;
import cn.dordefen.m.baselib.util.LoginDialog;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeTest extends AppTest {

    /** The home screen as the splash opens it, with its controller for the life-cycle steps. */
    private ActivityController<MainActivity> home() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Runs CoreService from the intent the home screen started it with. */
    private static void runLocalServer() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(CoreService.class, service).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private static void logIn(Activity home) {
        home.findViewById(R.id.user_adv).performClick();
        LoginDialog.dialog.findViewById(R.id.iv_to_login).performClick();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "100001"));
        waitFor(() -> Constant.userInfoBean != null);
    }

    private static String opened(Activity home) {
        Intent i = shadowOf(home).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName() + " " + i.getStringExtra(Key.KEY_FRAGMENT_NAME);
    }

    private static void tap(WGallery gallery, int item) {
        View child = gallery.getChildAt(item);
        float x = (child.getLeft() + child.getRight()) / 2f;
        long t = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopLocalServer() {
        CoreService.stopServer();
    }

    @Test
    public void onlyTheSelectedItemOpensItsScreenForEachOfTheSeven() {
        MainActivity home = home().get();
        WGallery gallery = home.findViewById(R.id.gallery);
        List<String> screens = new ArrayList<>();
        for (int item = 0; item < 7; item++) {
            tap(gallery, item);
            assertEquals(item, gallery.getSelectedItemPosition());
            assertNull(opened(home));
            if (item == 4) {
                tap(gallery, item);
                assertEquals("请稍后几秒，服务正在启动", ShadowToast.getTextOfLatestToast());
                runLocalServer();
            }
            tap(gallery, item);
            screens.add(opened(home));
        }
        assertEquals(Arrays.asList(
                ".cartoon.CarToonActivity cn.dordefen.m.firepowerschool_android.cartoon.CarToonFragment",
                ".arts.ArtsActivity cn.dordefen.m.firepowerschool_android.arts.ArtsFragment",
                ".product.ProductActivity cn.dordefen.m.firepowerschool_android.product.ProductFragment",
                "com.sunwentao.liuliuqiu.UnityPlayerActivity null",
                ".game.LotterygameFragment null",
                ".fragment.FragmentActivity cn.dordefen.m.firepowerschool_android.fragment.FragmentFragment",
                "cn.dordefen.m.baselib.zxing.activity.CaptureActivity null"), screens);
        assertEquals(JumpUtils.SCAN_CODE, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void settingsButtonOpensSettingsWhoseBackHomeReturnsToTheOneHomeScreen() throws Exception {
        MainActivity home = home().get();
        home.findViewById(R.id.main_setting).performClick();
        Intent settings = shadowOf(home).peekNextStartedActivity();
        assertEquals("cn.dordefen.m.firepowerschool_android.setting.SettingMainFragment", settings.getStringExtra(Key.KEY_FRAGMENT_NAME));
        Activity screen = next(home);
        screen.findViewById(R.id.back_home_img).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(100, back.getIntExtra(Key.KEY_INT, 0));
        // singleTask: the running home screen is brought back, not a second one made
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
    }

    @Test
    public void backgroundUnderAMinuteKeepsLoginOverAMinuteClearsIt() {
        ActivityController<MainActivity> home = home();
        logIn(home.get());
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                home.get().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) home.get().getSystemService(Context.ACTIVITY_SERVICE);

        shadowOf(am).setProcesses(Collections.singletonList(process));
        home.pause().stop();
        Constant.backgroudTime -= 30 * 1000;
        home.restart().start().resume();
        assertTrue(Constant.isLogin);
        assertEquals("小火", ((TextView) home.get().findViewById(R.id.main_name)).getText().toString());

        home.pause().stop();
        Constant.backgroudTime -= 61 * 1000;
        home.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertLoggedOut(home.get());
    }

    @Test
    public void screenOffOverAMinuteClearsLoginOnResume() {
        ActivityController<MainActivity> home = home();
        logIn(home.get());
        home.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        home.pause().stop();
        Constant.backgroudTime -= 61 * 1000;
        home.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertLoggedOut(home.get());
    }

    @Test
    public void closingHomeLogsOutAndStopsLocalServer() {
        ActivityController<MainActivity> home = home();
        runLocalServer();
        assertTrue(CoreService.getRunning());
        logIn(home.get());
        home.pause().stop().destroy();
        assertFalse(CoreService.getRunning());
        assertFalse(Constant.isLogin);
        assertNull(Constant.userInfoBean);
        assertEquals("", SpUtils.get("token", ""));
    }

    @Test
    public void piecesGuideShowsOnFirstVisitOnlyThenTheLoginPrompt() {
        MainActivity home = home().get();
        JumpUtils.toFragmentActivity(home);
        next(home);
        Dialog guide = ShadowDialog.getLatestDialog();
        View image = guide.findViewById(R.id.gradle_img);
        assertNotNull(image);
        image.performClick();
        assertFalse(guide.isShowing());
        assertTrue(LoginDialog.dialog.isShowing());
        assertEquals("扫描身份卡登陆账户\n可查看个人火力碎片",
                ((TextView) LoginDialog.dialog.findViewById(R.id.textView)).getText().toString());

        JumpUtils.toFragmentActivity(home);
        next(home);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNull(second.findViewById(R.id.gradle_img));
        assertTrue(second == LoginDialog.dialog && second.isShowing());
    }

    private static void assertLoggedOut(Activity home) {
        assertFalse(Constant.isLogin);
        assertEquals("", SpUtils.get("token", ""));
        assertEquals(Arrays.asList("火力小子", "火力碎片:  0"), Arrays.asList(
                ((TextView) home.findViewById(R.id.main_name)).getText().toString(),
                ((TextView) home.findViewById(R.id.main_segment)).getText().toString()));
    }
}
