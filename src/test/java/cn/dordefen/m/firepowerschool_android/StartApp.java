package cn.dordefen.m.firepowerschool_android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.dordefen.m.firepowerschool_android.main.MainActivity;
import cn.dordefen.m.firepowerschool_android.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): launches the app as the launcher would, lets the splash pass, prints
 * the home screen's texts and, with native graphics (-Drobolectric.graphicsMode=NATIVE, x86_64 only),
 * writes its screenshot to target/home.png. Not part of the test run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        MainActivity home = next(splash);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        View v = home.getWindow().getDecorView();
        System.out.println("API server: http://127.0.0.1:" + port + "/api/v1/");
        System.out.println("Home screen texts: " + texts(v));
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/home.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Screenshot: target/home.png (" + v.getWidth() + "x" + v.getHeight() + ")");
    }
}
