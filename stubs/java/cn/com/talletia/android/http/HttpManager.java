/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * HTTP through HttpURLConnection, off the main thread, with the callbacks on the main thread.
 * post sends a request's fields as a JSON body; getFile downloads into the handler's file.
 */
package cn.com.talletia.android.http;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.com.talletia.android.app.common.http.AppHttpRequest;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseFileHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class HttpManager {

    private static final int TIMEOUT_MILLIS = 15000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    private HttpManager() {
    }

    public static void post(Context context, AppHttpRequest request,
            final BaseAsyncHttpResponseHandler<?> handler) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String url = request.getUrl();
        final String body = JsonUtil.toJson(requestFields(request));
        handler.onStart(context);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    final String content = new String(readAll(checked(conn)), StandardCharsets.UTF_8);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handler.onSuccess(content);
                            } finally {
                                handler.onFinish();
                            }
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handler.onFailure(e);
                            } finally {
                                handler.onFinish();
                            }
                        }
                    });
                }
            }
        });
    }

    public static void getFile(Activity activity, String url, Map<String, String> params,
            final BaseFileHttpResponseHandler handler) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        final String fullUrl = uri.build().toString();
        handler.setContext(activity);
        handler.progressStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(fullUrl);
                    InputStream in = checked(conn);
                    long total = conn.getContentLengthLong();
                    long done = 0;
                    int lastPercent = 0;
                    byte[] buffer = new byte[8192];
                    try (OutputStream out = new FileOutputStream(handler.getFile())) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            if (handler.isCancelled()) {
                                out.close();
                                in.close();
                                handler.getFile().delete();
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent > lastPercent) {
                                lastPercent = percent;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.sendProgressMessage(percent);
                                    }
                                });
                            }
                        }
                    }
                    in.close();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!handler.isCancelled()) {
                                handler.progressStop();
                                handler.onSuccess(handler.getFile());
                            }
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.progressStop();
                            handler.onPopUpErrorDialog(null, BaseAsyncHttpResponseHandler.NETWORK_ERROR_CODE,
                                    String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        return conn;
    }

    private static InputStream checked(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            throw new IOException("HTTP " + code + " " + conn.getURL());
        }
        return conn.getInputStream();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * The request's non-static, non-transient fields, a subclass's field before a superclass's
     * field of the same name.
     */
    private static Map<String, Object> requestFields(AppHttpRequest request) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        for (Class<?> c = request.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || fields.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    fields.put(field.getName(), field.get(request));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }
}
