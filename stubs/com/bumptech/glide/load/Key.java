// Stand-in for Glide 4 (com.github.bumptech.glide, AAR not on Maven Central): only the members this app calls.
package com.bumptech.glide.load;

/** Identifies a load in the memory cache through equals and hashCode. */
public interface Key {
}
