// Stand-in for Glide 4 (com.github.bumptech.glide, AAR not on Maven Central): only the members this app calls.
package com.bumptech.glide.request.transition;

/** No animation is run: resources are handed over as they are. */
public interface Transition<R> {
}
