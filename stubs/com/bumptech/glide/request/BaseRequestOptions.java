// Stand-in for Glide 4 (com.github.bumptech.glide, AAR not on Maven Central): only the members this app calls.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Key;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {

    /** How the decoded bitmap is fitted to the requested size. */
    protected static final int TRANSFORM_NONE = 0;
    protected static final int TRANSFORM_CENTER_CROP = 1;
    protected static final int TRANSFORM_CIRCLE_CROP = 2;
    protected static final int TRANSFORM_FIT_CENTER = 3;

    protected int placeholderId;
    protected int overrideWidth = -1;
    protected int overrideHeight = -1;
    protected int transform = TRANSFORM_NONE;
    protected Key signature;
    protected long frameTimeMicros = -1;

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        return self();
    }

    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return self();
    }

    public T centerCrop() {
        transform = TRANSFORM_CENTER_CROP;
        return self();
    }

    public T circleCrop() {
        transform = TRANSFORM_CIRCLE_CROP;
        return self();
    }

    public T fitCenter() {
        transform = TRANSFORM_FIT_CENTER;
        return self();
    }

    public T signature(Key signature) {
        this.signature = signature;
        return self();
    }

    public T frame(long frameTimeMicros) {
        this.frameTimeMicros = frameTimeMicros;
        return self();
    }

    /** Copies every option that o sets over the ones held here. */
    public T apply(BaseRequestOptions<?> o) {
        if (o.placeholderId != 0) {
            placeholderId = o.placeholderId;
        }
        if (o.overrideWidth != -1 || o.overrideHeight != -1) {
            overrideWidth = o.overrideWidth;
            overrideHeight = o.overrideHeight;
        }
        if (o.transform != TRANSFORM_NONE) {
            transform = o.transform;
        }
        if (o.signature != null) {
            signature = o.signature;
        }
        if (o.frameTimeMicros != -1) {
            frameTimeMicros = o.frameTimeMicros;
        }
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
