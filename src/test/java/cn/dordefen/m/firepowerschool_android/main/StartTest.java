/*
 * Checks the launch path from the splash screen to home, the home gallery's starting state of
 * seven items with item 3 selected, and that SwAddress falls back to https addresses when the
 * sw.api system property is absent.
 */
package cn.dordefen.m.firepowerschool_android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.dordefen.m.baselib.Config;
import cn.dordefen.m.baselib.retrofit.SwAddress;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTest {

    @Test
    public void splashOpensHomeWithSevenIconsAndItemThreeSelected() {
        MainActivity home = home();
        WGallery gallery = home.findViewById(R.id.gallery);
        assertEquals(7, gallery.getAdapter().getCount());
        assertEquals(7, gallery.getChildCount());
        assertEquals(3, gallery.getSelectedItemPosition());
    }

    @Test
    public void aLaterLaunchOfTheSameVersionOpensHomeOnceAfter1500Ms() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // The first launch's intent is drained so that only the second launch's start is counted
        // below.
        shadowOf(first).getNextStartedActivity();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // In the next 1000 ms nothing else is started, so home opens exactly once.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void withoutTheApiSettingTheAppUsesHttps() throws Exception {
        System.clearProperty("sw.api");
        try {
            SwAddress.SetDebug(Config.isDebug);
            assertTrue(SwAddress.baseUrl, SwAddress.baseUrl.startsWith("https://"));
            SwAddress.SetDebug(!Config.isDebug);
            assertTrue(SwAddress.baseUrl, SwAddress.baseUrl.startsWith("https://"));
        } finally {
            // The finally block runs even when an assertion fails, calling host() and setting
            // SwAddress back for Config.isDebug so later tests start from that state.
            host();
            SwAddress.SetDebug(Config.isDebug);
        }
    }
}
