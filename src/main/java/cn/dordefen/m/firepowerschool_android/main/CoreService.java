/*
 * Runs a NanoHTTPD server on port 8080 that answers each request with the asset named by the path
 * after its leading slash, or a 404 text when that asset can't be opened. The server sits in one
 * static field, so a repeated start command reuses a live server; stopServer and onDestroy shut it
 * down. Every start command that ends with a running server broadcasts ACTION_SERVER_STARTED to
 * this package.
 */
package cn.dordefen.m.firepowerschool_android.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.dordefen.m.baselib.util.LogUtils;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * 本地web服务（端口8080），提供assets中的页面（图腾日历、抽奖游戏）
 */
public class CoreService extends Service {
    public static final String ACTION_SERVER_STARTED = "cn.dordefen.m.firepowerschool_android.SERVER_STARTED";
    private static NanoHTTPD mServer;

    public static boolean getRunning() {
        return mServer != null && mServer.isAlive();
    }

    public static void stopServer() {
        if (mServer != null) {
            mServer.stop();
            mServer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!getRunning()) {
            mServer = new NanoHTTPD(8080) {
                @Override
                public Response serve(IHTTPSession session) {
                    // Example: "/html/a.html" opens asset "html/a.html", typed by its extension.
                    String path = session.getUri().substring(1);
                    try {
                        return newChunkedResponse(Response.Status.OK, getMimeTypeForFile(path), getAssets().open(path));
                    } catch (IOException e) {
                        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "404 Not Found");
                    }
                }
            };
            try {
                mServer.start();
            } catch (IOException e) {
                LogUtils.e("服务启动失败" + e);
                // Clearing the field lets a later start command retry; no broadcast is sent.
                mServer = null;
                return START_NOT_STICKY;
            }
        }
        // 通知首页服务已启动
        sendBroadcast(new Intent(ACTION_SERVER_STARTED).setPackage(getPackageName()));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopServer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
