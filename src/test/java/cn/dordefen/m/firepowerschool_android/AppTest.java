package cn.dordefen.m.firepowerschool_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import cn.dordefen.m.baselib.Constant;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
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
}
