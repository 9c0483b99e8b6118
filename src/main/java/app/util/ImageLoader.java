/*
 * Puts photos into image views. URL loads show the placeholder, then download and decode on a
 * shared pool of two threads and post the result to the main looper. The view's tag records the
 * URL last requested, so a result that arrives late for a reused view is dropped.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Puts photos into image views: from the server's URL (fetched off the main thread, the
 * placeholder showing meanwhile), from bytes, or from a resource.
 */
public final class ImageLoader {

    /**
     * At most two downloads run at once, and the rest wait in the queue. The pool is never shut
     * down.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static void loadImage(String url, ImageView imageView, int placeholderRes) {
        imageView.setImageResource(placeholderRes);
        // The tag is set before the early return, so a reused view given an empty URL also rejects
        // a late result for its old URL.
        imageView.setTag(url);
        if (url == null || url.isEmpty()) {
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            // Any failure, such as a bad URL or a failed read, leaves bitmap null; decodeStream
            // also returns null for data it cannot decode. Either way the placeholder stays.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                AppUtils.logError("Falha ao carregar imagem " + url + ": " + e.getMessage());
            }
            final Bitmap loaded = bitmap;
            // The view may have been given another URL meanwhile (recycled rows).
            MAIN.post(() -> {
                if (loaded != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(loaded);
                }
            });
        });
    }

    public static void loadFromBytes(byte[] bytes, ImageView imageView) {
        if (bytes != null && bytes.length > 0) {
            // Null or empty bytes leave the current image. Bytes that cannot be decoded give a
            // null bitmap, which clears the view.
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        imageView.setImageDrawable(context.getDrawable(resId));
    }
}
