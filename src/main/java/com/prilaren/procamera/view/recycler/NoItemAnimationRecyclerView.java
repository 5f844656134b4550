/*
 * A RecyclerView that turns off change animations on its default item animator, so rows refreshed
 * through change notifications redraw in place instead of cross-fading between old and new
 * content.
 */
package com.prilaren.procamera.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.Objects;

public class NoItemAnimationRecyclerView extends RecyclerView {

    public NoItemAnimationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        ((SimpleItemAnimator) Objects.requireNonNull(getItemAnimator())).setSupportsChangeAnimations(false);
    }
}
