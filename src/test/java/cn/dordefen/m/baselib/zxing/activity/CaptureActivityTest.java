/*
 * Robolectric tests for CaptureActivity: a preview frame holding a QR code finishes it with the
 * decoded text as result, a blank frame keeps it scanning, a refused camera permission closes it
 * with a toast, and from the home screen a scan result logs the user in. frame builds the NV21
 * images, open grants the permission and starts the activity, and camera reads the activity's
 * private camera field so each test can drive the ShadowCamera preview callback.
 */
package cn.dordefen.m.baselib.zxing.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;
import cn.dordefen.m.firepowerschool_android.main.MainActivity;
import cn.dordefen.m.firepowerschool_android.main.WGallery;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The ID-card scanner decodes camera preview frames, and its result logs the user in. */
public class CaptureActivityTest extends AppTest {
    private static final int W = 640, H = 480; // ShadowCamera's default preview size

    /** An NV21 frame: white luminance with the QR code of text drawn black, or all white. */
    static byte[] frame(String text) throws Exception {
        // NV21 holds a W×H luminance plane followed by interleaved chroma at half resolution both
        // ways: 640×480 gives 460800 bytes.
        byte[] f = new byte[W * H * 3 / 2];
        Arrays.fill(f, (byte) 255);
        // 128 is neutral chroma, so the image carries no colour.
        Arrays.fill(f, W * H, f.length, (byte) 128);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        // The 300×300 code covers x 170–469 and y 90–389, inside the 640×480
                        // frame.
                        f[(y + 90) * W + x + 170] = 0;
                    }
                }
            }
        }
        return f;
    }

    static Camera camera(CaptureActivity a) {
        // Null until the camera permission is granted and the camera opened, as the permission
        // test checks.
        return ReflectionHelpers.getField(a, "mCamera");
    }

    static CaptureActivity open(Intent intent) {
        // Granting before setup lets the activity open the camera at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    @Test
    public void frameWithCardCodeReturnsIt() throws Exception {
        CaptureActivity a = open(null);
        Camera cam = camera(a);
        assertTrue(shadowOf(cam).isPreviewing());
        shadowOf(cam).invokePreviewCallback(frame("100001"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("100001", shadowOf(a).getResultIntent().getStringExtra("result"));
        // Returning a result must also release the camera.
        assertTrue(shadowOf(cam).isReleased());
    }

    @Test
    public void frameWithoutCodeKeepsScanningAndBackCancels() throws Exception {
        CaptureActivity a = open(null);
        shadowOf(camera(a)).invokePreviewCallback(frame(null));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
        // A frame without a code leaves the preview running; back then gives RESULT_CANCELED.
        assertTrue(shadowOf(camera(a)).isPreviewing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void withoutCameraPermissionAsksAndClosesWhenRefused() {
        // No permission is granted here, so setup asks for CAMERA and opens no camera.
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        assertNull(camera(a));
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许使用相机后再扫码", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeScanItemOpensScannerWhoseResultLogsIn() throws Exception {
        MainActivity home = home();
        WGallery gallery = home.findViewById(R.id.gallery);
        // Two clicks are needed: the assertion between them shows the first click starts nothing.
        gallery.performItemClick(gallery.getChildAt(6), 6, gallery.getAdapter().getItemId(6)); // selects it
        assertNull(shadowOf(home).peekNextStartedActivity());
        gallery.performItemClick(gallery.getChildAt(6), 6, gallery.getAdapter().getItemId(6)); // opens it
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(JumpUtils.SCAN_CODE, started.requestCode);

        CaptureActivity scanner = open(started.intent);
        shadowOf(camera(scanner)).invokePreviewCallback(frame("100001"));
        // The scanner's result reaches the home screen through receiveResult with the intent it
        // was started with.
        shadowOf(home).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The login answer arrives on another thread, so waitFor runs the main looper until the
        // user info is set.
        waitFor(() -> Constant.userInfoBean != null);
        assertTrue(Constant.isLogin);
        assertEquals("小火", home.getMainName().getText().toString());
    }
}
