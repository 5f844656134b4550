// Stand-in for Glide 4 (com.github.bumptech.glide, AAR not on Maven Central): only the members this app calls.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads a local path, a file:///android_asset/ path or a content:// uri with BitmapFactory (a video
 * file gives a frame through MediaMetadataRetriever) on the main thread; an http(s) url is fetched
 * with OkHttp and decoded on a background thread, then handed over on the main thread.
 */
public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Transition<Object> NO_TRANSITION = new Transition<Object>() {
    };
    /**
     * Only this memory cache exists, sized to an eighth of the heap and counted in bytes; unlike
     * Glide there is no disk cache, so a remote image evicted here is fetched again.
     */
    private static final LruCache<String, Bitmap> MEMORY =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getAllocationByteCount();
                }
            };
    /** The newest load of each view or target; an older load that finishes late is dropped. Main thread only. */
    private static final Map<Object, Object> CURRENT = new WeakHashMap<>();
    private static OkHttpClient client;

    private final Context context;
    private final Class<TranscodeType> transcodeClass;
    private String model;
    private RequestListener<TranscodeType> requestListener;

    RequestBuilder(RequestManager requestManager, Class<TranscodeType> transcodeClass, RequestOptions defaults) {
        this.context = requestManager.context;
        this.transcodeClass = transcodeClass;
        apply(defaults);
    }

    public RequestBuilder<TranscodeType> load(String string) {
        this.model = string;
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public ViewTarget<ImageView, TranscodeType> into(ImageView view) {
        ImageViewTarget<TranscodeType> target = new ImageViewTarget<>(view);
        // The view's size is read at once, so a view not yet laid out (width or height 0) loads at
        // original size, and no transform is taken from its scale type; Glide waits for layout and
        // picks a crop or fit from the scale type.
        runOnMain(() -> begin(view, target, view.getWidth(), view.getHeight()));
        return target;
    }

    public <Y extends Target<TranscodeType>> Y into(Y target) {
        // A custom target is always loaded at original size, unlike Glide, which asks the target
        // for its size through getSize.
        runOnMain(() -> begin(target, target, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
        return target;
    }

    static void clear(Object owner) {
        CURRENT.remove(owner);
    }

    /**
     * A call from another thread is posted to the main thread, whereas Glide throws when into is
     * called off the main thread.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private void begin(Object owner, Target<TranscodeType> target, int targetWidth, int targetHeight) {
        Object token = new Object();
        CURRENT.put(owner, token);
        int width = overrideWidth > 0 ? overrideWidth : targetWidth > 0 ? targetWidth : Target.SIZE_ORIGINAL;
        int height = overrideHeight > 0 ? overrideHeight : targetHeight > 0 ? targetHeight : Target.SIZE_ORIGINAL;
        // The placeholder is set even when the model is null or the image comes from the memory
        // cache; Glide calls onLoadStarted in neither case.
        target.onLoadStarted(placeholderDrawable());
        if (model == null || model.isEmpty()) {
            fail(owner, token, target, new GlideException("Received null model"));
            return;
        }
        String cacheKey = model + '|' + signature + '|' + width + 'x' + height + '|' + transform + '|' + frameTimeMicros;
        Bitmap cached = MEMORY.get(cacheKey);
        if (cached != null && !cached.isRecycled()) {
            deliver(owner, token, target, cached, DataSource.MEMORY_CACHE);
            return;
        }
        if (model.startsWith("http://") || model.startsWith("https://")) {
            fetch(owner, token, target, width, height, cacheKey);
            return;
        }
        try {
            Bitmap bitmap = transform(decodeLocal(width, height), width, height);
            MEMORY.put(cacheKey, bitmap);
            deliver(owner, token, target, bitmap, DataSource.LOCAL);
        } catch (Exception e) {
            fail(owner, token, target, new GlideException("Failed to load " + model, e));
        }
    }

    private void fetch(Object owner, Object token, Target<TranscodeType> target, int width, int height, String cacheKey) {
        Request request;
        try {
            request = new Request.Builder().url(model).build();
        } catch (IllegalArgumentException e) {
            fail(owner, token, target, new GlideException("Bad url " + model, e));
            return;
        }
        httpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> fail(owner, token, target, new GlideException("Failed to fetch " + model, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                Exception error = null;
                try (Response r = response) {
                    ResponseBody body = r.body();
                    if (!r.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + r.code() + " for " + model);
                    }
                    bitmap = transform(decodeBytes(body.bytes(), width, height), width, height);
                } catch (Exception e) {
                    error = e;
                }
                Bitmap result = bitmap;
                Exception cause = error;
                MAIN.post(() -> {
                    if (result != null) {
                        MEMORY.put(cacheKey, result);
                        deliver(owner, token, target, result, DataSource.REMOTE);
                    } else {
                        fail(owner, token, target, new GlideException("Failed to load " + model, cause));
                    }
                });
            }
        });
    }

    private static synchronized OkHttpClient httpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object owner, Object token, Target<TranscodeType> target, Bitmap bitmap, DataSource dataSource) {
        if (CURRENT.get(owner) != token) {
            return;
        }
        TranscodeType resource = transcodeClass == Bitmap.class
                ? (TranscodeType) bitmap
                : (TranscodeType) new BitmapDrawable(context.getResources(), bitmap);
        if (requestListener != null && requestListener.onResourceReady(resource, model, target, dataSource, true)) {
            return;
        }
        target.onResourceReady(resource, NO_TRANSITION);
    }

    private void fail(Object owner, Object token, Target<TranscodeType> target, GlideException e) {
        if (CURRENT.get(owner) != token) {
            return;
        }
        if (requestListener != null && requestListener.onLoadFailed(e, model, target, true)) {
            return;
        }
        target.onLoadFailed(placeholderDrawable());
    }

    private Drawable placeholderDrawable() {
        if (placeholderId == 0) {
            return null;
        }
        try {
            return context.getDrawable(placeholderId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Bitmap decodeLocal(int width, int height) throws IOException {
        if (model.startsWith(ASSET_PREFIX)) {
            try (InputStream in = context.getAssets().open(model.substring(ASSET_PREFIX.length()))) {
                return decodeBytes(readAll(in), width, height);
            }
        }
        if (model.startsWith("content://") || model.startsWith("android.resource://")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(model))) {
                if (in == null) {
                    throw new IOException("No stream for " + model);
                }
                return decodeBytes(readAll(in), width, height);
            }
        }
        String path = model.startsWith("file://") ? Uri.parse(model).getPath() : model;
        byte[] data;
        try (InputStream in = new FileInputStream(path)) {
            data = readAll(in);
        }
        try {
            return decodeBytes(data, width, height);
        } catch (IOException notAnImage) {
            return videoFrame(path);
        }
    }

    private Bitmap videoFrame(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(frameTimeMicros, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                throw new IOException("Cannot decode " + path);
            }
            return frame;
        } catch (RuntimeException e) {
            throw new IOException("Cannot decode " + path, e);
        } finally {
            retriever.release();
        }
    }

    private static Bitmap decodeBytes(byte[] data, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + data.length + " bytes");
        }
        return bitmap;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The largest power of two that keeps the image at least as big as the requested size. */
    private static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
        if (width <= 0 || height <= 0 || srcWidth <= 0 || srcHeight <= 0) {
            return 1;
        }
        int sample = 1;
        while (srcWidth / (sample * 2) >= width && srcHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private Bitmap transform(Bitmap source, int width, int height) {
        boolean sized = width > 0 && height > 0;
        int w = source.getWidth();
        int h = source.getHeight();
        switch (transform) {
            case TRANSFORM_CENTER_CROP: {
                if (!sized || (w == width && h == height)) {
                    return source;
                }
                float scale = Math.max(width / (float) w, height / (float) h);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((width - w * scale) / 2f, (height - h * scale) / 2f);
                return draw(source, matrix, width, height, false);
            }
            case TRANSFORM_CIRCLE_CROP: {
                int size = sized ? Math.min(width, height) : Math.min(w, h);
                float scale = Math.max(size / (float) w, size / (float) h);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((size - w * scale) / 2f, (size - h * scale) / 2f);
                return draw(source, matrix, size, size, true);
            }
            case TRANSFORM_FIT_CENTER: {
                if (!sized) {
                    return source;
                }
                float scale = Math.min(width / (float) w, height / (float) h);
                int outWidth = Math.max(1, Math.round(w * scale));
                int outHeight = Math.max(1, Math.round(h * scale));
                if (outWidth == w && outHeight == h) {
                    return source;
                }
                return Bitmap.createScaledBitmap(source, outWidth, outHeight, true);
            }
            default:
                return source;
        }
    }

    private static Bitmap draw(Bitmap source, Matrix matrix, int width, int height, boolean circle) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (circle) {
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        } else {
            canvas.drawBitmap(source, matrix, paint);
        }
        return out;
    }

    private static final class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> {

        ImageViewTarget(ImageView view) {
            super(view);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(Z resource, Transition<? super Z> transition) {
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else {
                view.setImageDrawable((Drawable) resource);
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }
    }
}
