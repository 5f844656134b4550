package app.ui.binding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Bundles a root RelativeLayout, an ImageView, a container RelativeLayout, a TextView and a
 * WebView, storing every constructor argument unchanged as a final field.
 */
public final class WebBinding {
    public final RelativeLayout root;
    public final ImageView imageView;
    public final RelativeLayout container;
    public final TextView textView;
    public final WebView webView;

    public WebBinding(RelativeLayout root, ImageView imageView, RelativeLayout container, TextView textView, WebView webView) {
        this.root = root;
        this.imageView = imageView;
        this.container = container;
        this.textView = textView;
        this.webView = webView;
    }
}
