/*
 * Shows a square video thumbnail in an ImageView, decoding on one background thread and applying
 * the result on the main thread. Each view's latest requested path is remembered. A decode that
 * finishes after the view was given another path is cached but not shown, so a reused list cell
 * keeps its own video. Results are kept in a small memory cache keyed by path. loadImage touches
 * the view and the request map, so it belongs on the main thread.
 */
package com.tordalia.roadlens.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails of local video files, off the main thread, cut to imageSize px.
 */
public class ImageResizer {
    private final int imageSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread decodes requests one at a time, in the order they were made.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * LruCache's default sizeOf counts each bitmap as 1, so this holds at most 20 thumbnails
     * whatever their pixel size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
    /**
     * the latest path asked for each view, so a reused cell shows its own video
     */
    private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

    public ImageResizer(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    public void loadImage(final String path, final ImageView imageView) {
        // Clears any earlier picture at once, so a recycled view never shows the previous video
        // while the new one decodes.
        imageView.setImageDrawable(null);
        // Recorded before the empty check, so an empty path also supersedes a decode still pending
        // for this view.
        requests.put(imageView, path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // The cache is filled only when a decode completes. Two requests for the same uncached
        // path made before that each decode it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                // createVideoThumbnail returns null when it cannot read a frame. The view then
                // stays blank and nothing is cached.
                if (frame == null) {
                    return;
                }
                // Centre-crops the frame to imageSize by imageSize, and the recycle option frees
                // the full-size frame.
                final Bitmap thumbnail = ThumbnailUtils.extractThumbnail(frame, imageSize, imageSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cache and request map are touched only on the main thread, so they need
                        // no locking.
                        cache.put(path, thumbnail);
                        if (path.equals(requests.get(imageView))) {
                            imageView.setImageBitmap(thumbnail);
                        }
                    }
                });
            }
        });
    }
}
