/*
 * Starts an asynchronous GET through the shared client and streams the body to disk in 8 KB chunks
 * on the client's worker thread. Every callback is posted to a Handler on the main looper, so the
 * caller can touch views from it. Progress is reported after each chunk, followed by success with
 * the File, or by failure with the request and the exception.
 */
package com.garnevel.cool.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.garnevel.cool.CoolApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a package with the app's HTTP client into the external cache dir as
 * fileName.apk, where UpdateDialog.installApk looks, and calls back on the main thread.
 */
public class ApkDownloader {
    public interface DownloadCallback {
        void onFailure(Request request, Exception exception);

        void onSuccess(Object result);

        void onProgress(int max, int current);
    }

    public static void download(String url, final String fileName, final DownloadCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Request request = new Request.Builder().url(url).build();
        CoolApplication.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(CoolApplication.getInstance().getExternalCacheDir(), fileName + ".apk");
                try (ResponseBody body = response.body()) {
                    // An HTTP error status is thrown as an IOException so that it takes the same
                    // path as a failed read: the partial file is deleted and onFailure runs.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + request.url());
                    }
                    // contentLength is -1 when the server sends no length, so max can be -1.
                    // current counts the bytes written so far.
                    final int max = (int) body.contentLength();
                    int current = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            current += count;
                            // The lambda needs an effectively final copy, so each post carries the
                            // count at that moment, e.g. 8192, then 16384.
                            final int done = current;
                            mainHandler.post(() -> callback.onProgress(max, done));
                        }
                    }
                    mainHandler.post(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    file.delete();
                    mainHandler.post(() -> callback.onFailure(request, e));
                }
            }
        });
    }
}
