// Stand-in for Glide 4 (com.github.bumptech.glide, AAR not on Maven Central): only the members this app calls.
package com.bumptech.glide.load.engine;

public final class GlideException extends Exception {

    public GlideException(String detailMessage) {
        super(detailMessage);
    }

    public GlideException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
