// Stand-in for afinal's FinalHttp (not served by any registry): downloads a URL to a file on a background thread, reporting on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Calls onStart, then onLoading as bytes arrive, then onSuccess(file) or onFailure. */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        // download returns nothing in this stub, so a caller has no handle to stop a running
        // download, unlike afinal, whose download returns an HttpHandler for that.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() { callBack.onStart(); }
        });
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() { doDownload(url, target, callBack); }
        }, "FinalHttp-download");
        t.setDaemon(true);
        t.start();
    }

    private void doDownload(String url, String target, final AjaxCallBack<File> callBack) {
        HttpURLConnection conn = null;
        int status = 0;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            status = conn.getResponseCode();
            if (status < 200 || status >= 300) throw new IOException("HTTP " + status + " for " + url);
            final long total = conn.getContentLengthLong();
            final File file = new File(target);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            long done = 0;
            long lastReport = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        postLoading(callBack, total, done);
                    }
                }
            }
            postLoading(callBack, total, done);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() { callBack.onSuccess(file); }
            });
        } catch (final Exception e) {
            final int errorNo = status;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() { callBack.onFailure(e, errorNo, String.valueOf(e.getMessage())); }
            });
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void postLoading(final AjaxCallBack<File> callBack, final long total, final long current) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() { callBack.onLoading(total, current); }
        });
    }
}
