/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * loads a web image off the main thread into an ImageView, showing the progress bar meanwhile,
 * and the missing image when the address is bad or the load fails.
 */
package cn.com.talletia.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.talletia.android.common.log.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ImageLoader {

    private static final String TAG = ImageLoader.class.getSimpleName();

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    private ImageLoader() {
    }

    public static void loadWebImage(Context context, final ImageView imageView, final Uri uri,
            final ProgressBar progressBar, final int missingResId) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A recycled row may have been handed another address before this load ends.
        imageView.setTag(uri);
        imageView.setImageDrawable(null);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(uri.toString()).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.w(TAG, "load image error: " + uri, e);
                }
                final Bitmap loaded = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(imageView.getTag())) {
                            return;
                        }
                        if (loaded != null) {
                            imageView.setImageBitmap(loaded);
                        } else {
                            imageView.setImageResource(missingResId);
                        }
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
}
