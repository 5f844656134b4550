// Stand-in for Glide 4 (com.github.bumptech.glide, AAR not on Maven Central): only the members this app calls.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class RequestManager {

    final Context context;
    private final RequestOptions defaultOptions = new RequestOptions();

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
        defaultOptions.apply(requestOptions);
        return this;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, Bitmap.class, defaultOptions);
    }

    public RequestBuilder<Drawable> load(String string) {
        return new RequestBuilder<Drawable>(this, Drawable.class, defaultOptions).load(string);
    }

    /** Drops the target's running load, so a late result is not delivered to it. */
    public void clear(Target<?> target) {
        RequestBuilder.clear(target);
        target.onLoadCleared(null);
    }
}
