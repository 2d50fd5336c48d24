/*
 * Drives the old Camera API for a full-screen QR scanner. The camera opens in onResume once
 * permission is held, or in the permission callback, and is released in onPause. The surface
 * callbacks attach the preview whenever a surface exists. Camera opening and surface creation can
 * happen in either order, so each side checks the other through the shared mCamera and mHolder
 * fields.
 */
package cn.dordefen.m.baselib.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.dordefen.m.baselib.R;
import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.util.LogUtils;
import cn.dordefen.m.baselib.util.PermissionsUtil;

/**
 * Scans an ID card's QR code: each camera preview frame is decoded, the first text found returns
 * as RESULT_OK with the extra "result". Back cancels.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    /**
     * One reader is reused for every frame; the reset in finally clears its state between decodes.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    private Camera mCamera;
    private SurfaceHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.capture_activity);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        // Permission is requested here; onResume and onRequestPermissionsResult each try to open
        // the camera, and the null check in openCamera prevents a second open.
        PermissionsUtil.checkAndRequestPermissions(this, PERMISSIONS_CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!new PermissionsUtil(this).lacksPermissions(PERMISSIONS_CAMERA)) {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The current permission state decides, not grantResults. A denial shows a toast and
        // finishes with no result set, which the caller receives as RESULT_CANCELED.
        if (new PermissionsUtil(this).lacksPermissions(PERMISSIONS_CAMERA)) {
            SwToast.show("请允许使用相机后再扫码");
            finish();
        } else {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause frees the camera for other apps; onResume opens it again.
        releaseCamera();
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous focus is set only if the device lists it; otherwise the default mode
            // stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewCallback(this);
            // If the surface is not ready yet, the preview starts without a display, and
            // surfaceCreated attaches it later.
            if (mHolder != null) {
                mCamera.setPreviewDisplay(mHolder);
            }
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtils.e("open camera fail: " + e);
            SwToast.show("无法打开相机");
            // On failure the half-opened camera is released before finishing, so it is not left
            // held.
            releaseCamera();
            finish();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared first, so no frame is delivered to a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (Exception e) {
                LogUtils.e("preview display fail: " + e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Dropping the holder means a later openCamera starts without a display until the surface
        // is created again.
        mHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame, from 0,0 to the preview width and height, is the scan area, unmirrored;
        // the source reads only the leading luminance bytes of the frame data.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Releasing before finish stops further frames, so only the first decoded text is
            // returned.
            releaseCamera();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码, 继续扫描
        } finally {
            mReader.reset();
        }
    }
}
