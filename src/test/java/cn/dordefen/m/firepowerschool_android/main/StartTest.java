package cn.dordefen.m.firepowerschool_android.main;

import static org.junit.Assert.assertEquals;

import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTest {

    @Test
    public void splashOpensHomeWithSevenIconsAndItemThreeSelected() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        MainActivity home = next(splash);
        WGallery gallery = home.findViewById(R.id.gallery);
        assertEquals(7, gallery.getAdapter().getCount());
        assertEquals(7, gallery.getChildCount());
        assertEquals(3, gallery.getSelectedItemPosition());
    }
}
