// Stand-in for a download library's entry point, under the letter name the app uses (library not served by any registry): downloads a URL to the request's file on a background thread, reporting on the main thread.
package c.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class i {
    private static final Http HTTP = new Http();

    /** The HTTP manager. */
    public static Http c() { return HTTP; }

    public static class Http {
        /** Downloads request's URL to its save path: j, g, e..., then onSuccess(File) or h, then a. */
        public <T> void a(final c.b.h.f request, final c.b.d.f<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() { callback.j(); }
            });
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() { download(main, request, callback); }
            }, "download");
            t.setDaemon(true);
            t.start();
        }

        @SuppressWarnings("unchecked")
        private <T> void download(final Handler main, c.b.h.f request, final c.b.d.f<T> callback) {
            main.post(new Runnable() {
                @Override
                public void run() { callback.g(); }
            });
            HttpURLConnection conn = null;
            try {
                if (request.getSaveFilePath() == null) throw new IOException("no save file path");
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                int status = conn.getResponseCode();
                if (status < 200 || status >= 300) throw new IOException("HTTP " + status + " for " + request.getUrl());
                final long total = conn.getContentLengthLong();
                final File file = new File(request.getSaveFilePath());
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
                            postProgress(main, callback, total, done);
                        }
                    }
                }
                postProgress(main, callback, total, done);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess((T) file);
                        callback.a();
                    }
                });
            } catch (final Exception e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.h(e, false);
                        callback.a();
                    }
                });
            } finally {
                if (conn != null) conn.disconnect();
            }
        }

        private static <T> void postProgress(Handler main, final c.b.d.f<T> callback, final long total, final long current) {
            main.post(new Runnable() {
                @Override
                public void run() { callback.e(total, current, true); }
            });
        }
    }
}
