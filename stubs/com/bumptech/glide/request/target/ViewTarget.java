// Stand-in for Glide 4 (com.github.bumptech.glide, AAR not on Maven Central): only the members this app calls.
package com.bumptech.glide.request.target;

import android.view.View;

public abstract class ViewTarget<T extends View, Z> implements Target<Z> {

    protected final T view;

    public ViewTarget(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }
}
