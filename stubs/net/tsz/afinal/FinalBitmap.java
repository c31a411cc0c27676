// Stand-in for afinal's FinalBitmap (not served by any registry): loads an image URL on a background thread and sets it on the view on the main thread.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "FinalBitmap-load");
        t.setDaemon(true);
        return t;
    });

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The URL each view last asked for (touched on the main thread only), so a late answer for an older URL is dropped. */
    private final Map<View, String> mPending = new WeakHashMap<>();
    private int mLoadingImage;
    private int mLoadFailImage;

    private FinalBitmap(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FinalBitmap create(Context context) { return new FinalBitmap(context); }

    public FinalBitmap configLoadingImage(int resId) { mLoadingImage = resId; return this; }

    public FinalBitmap configLoadfailImage(int resId) { mLoadFailImage = resId; return this; }

    /** Nothing is cached here, so there is nothing to clear: every display loads again. */
    public void clearDiskCache() { }

    /** Shows the loading image, then the loaded bitmap (or the fail image). An empty URL does nothing. */
    public void display(final View view, final String uri) {
        if (view == null || TextUtils.isEmpty(uri)) return;
        mPending.put(view, uri);
        if (mLoadingImage != 0) setResource(view, mLoadingImage);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(mPending.get(view))) return;
                        mPending.remove(view);
                        if (bitmap != null) {
                            if (view instanceof ImageView) ((ImageView) view).setImageBitmap(bitmap);
                            else view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                        } else if (mLoadFailImage != 0) {
                            setResource(view, mLoadFailImage);
                        }
                    }
                });
            }
        });
    }

    private static void setResource(View view, int resId) {
        if (view instanceof ImageView) ((ImageView) view).setImageResource(resId);
        else view.setBackgroundResource(resId);
    }

    private static Bitmap load(String uri) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
