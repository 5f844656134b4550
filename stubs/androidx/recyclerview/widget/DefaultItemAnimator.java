// Stand-in for androidx RecyclerView's DefaultItemAnimator (AAR not on Maven Central): changes are applied without animation.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
