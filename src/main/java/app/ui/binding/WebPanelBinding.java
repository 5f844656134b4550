package app.ui.binding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Keeps a root RelativeLayout, an ImageView and a container; the TextView and WebView passed in
 * are not stored.
 */
public final class WebPanelBinding {
    public final RelativeLayout root;
    public final ImageView imageView;
    public final RelativeLayout container;

    /**
     * container is filled from the corner argument.
     */
    public WebPanelBinding(RelativeLayout root, ImageView imageView, RelativeLayout corner, TextView textView, WebView webView) {
        this.root = root;
        this.imageView = imageView;
        this.container = corner;
    }
}
