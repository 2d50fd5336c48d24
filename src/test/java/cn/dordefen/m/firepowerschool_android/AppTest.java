package cn.dordefen.m.firepowerschool_android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.base.SWBaseActivity;
import cn.dordefen.m.baselib.util.LoginDialog;
import cn.dordefen.m.firepowerschool_android.main.CoreService;
import cn.dordefen.m.firepowerschool_android.main.MainActivity;
import cn.dordefen.m.firepowerschool_android.main.SplashActivity;
import cn.dordefen.m.firepowerschool_android.main.WGallery;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Runs the app in Robolectric against the backend replacement of stubs/server on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static int port;

    @BeforeClass
    public static void host() throws Exception {
        // Robolectric gives the app no native-library folder; SoLoader's test mode lets Fresco start.
        SoLoader.setInTestMode();
        if (port == 0) {
            port = ApiServer.start(0);
        }
        System.setProperty("sw.api", "http://127.0.0.1:" + port + "/api/v1/");
    }

    /** Each test starts from the seed, logged out, with no subscribers left by earlier tests. */
    @Before
    public void fresh() throws Exception {
        ApiServer.stop();
        ApiServer.start(port);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Constant.isLogin = false;
        Constant.userInfoBean = null;
        Constant.SuperUser = false;
        Constant.isClear = false;
        Constant.id = null;
    }

    /** Port 8080 is real: free it for the next test. */
    @After
    public void stopServer() {
        CoreService.stopServer();
    }

    /** Runs the main looper until the condition holds (API answers arrive from another thread). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T a = Robolectric.buildActivity(c, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews on screen. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The home screen as the launcher reaches it: the splash opens it after 2 s. */
    public static MainActivity home() {
        return homeController().get();
    }

    /** The home screen as the splash opens it, with its controller for the life-cycle steps. */
    public static ActivityController<MainActivity> homeController() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent intent = Shadows.shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Taps a gallery item: a first tap selects an item that is not selected, the next one opens it. */
    public static void tap(MainActivity home, int item) {
        WGallery gallery = home.findViewById(R.id.gallery);
        if (gallery.getSelectedItemPosition() != item) {
            gallery.performItemClick(gallery.getChildAt(item), item, item);
        }
        gallery.performItemClick(gallery.getChildAt(item), item, item);
    }

    /** Answers the scan the activity started last with the card; gives its request code. */
    public static int scan(Activity activity, String card) {
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Shadows.shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", card));
        return scan.requestCode;
    }

    /** Logs a card in through the avatar's login prompt and the scan. */
    public static void logIn(SWBaseActivity activity, String card) {
        activity.getUserAdv().performClick();
        LoginDialog.dialog.findViewById(R.id.iv_to_login).performClick();
        scan(activity, card);
        waitFor(() -> Constant.userInfoBean != null);
    }

    /** Runs the service the home screen started (Robolectric doesn't run startService). */
    public static ServiceController<CoreService> runServer(Activity home) {
        Intent intent = Shadows.shadowOf(home).getNextStartedService();
        Assert.assertEquals(CoreService.class.getName(), intent.getComponent().getClassName());
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        return service;
    }

    /** The page the web view loaded last, once the looper has run. */
    public static String last(WebView web) {
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /** The text of a TextView on screen or in a dialog. */
    public static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The drawable resource the image shows. */
    public static int res(ImageView view) {
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
