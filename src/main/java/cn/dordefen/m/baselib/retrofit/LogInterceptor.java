/*
 * OkHttp interceptor that logs each call at a chosen level: NONE passes straight through, BASIC
 * logs the method, URL, status and elapsed time, HEADERS adds both header sets, and BODY adds both
 * bodies.
 */
package cn.dordefen.m.baselib.retrofit;

import cn.dordefen.m.baselib.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * 打印请求和返回，BODY 时连同内容（用 peekBody，不消耗返回体）
 */
public class LogInterceptor implements Interceptor {

    public enum Level {NONE, BASIC, HEADERS, BODY}

    private static final String TAG = "http";
    private Level level = Level.NONE;

    public LogInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        LogUtils.d(TAG, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            LogUtils.d(TAG, request.headers().toString());
        }
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // readUtf8 decodes the copied request body as UTF-8 whatever its content type.
            LogUtils.d(TAG, buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Elapsed nanoseconds divided by 1,000,000 give whole milliseconds; for example, 2,500,000
        // ns logs as 2ms.
        LogUtils.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (level != Level.BASIC) {
            LogUtils.d(TAG, response.headers().toString());
        }
        if (level == Level.BODY) {
            // peekBody copies at most 1 MiB (1024 * 1024 bytes), so the caller can still read the
            // full body.
            LogUtils.d(TAG, response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
