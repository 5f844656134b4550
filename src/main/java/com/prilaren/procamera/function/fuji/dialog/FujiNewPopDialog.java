/*
 * Builds a dialog whose only content is an image view that closes the dialog when tapped. The view
 * is kept at least 280 dp square, so it has size before any image is set. The dismiss listener
 * sets closeState.closed on every close, whether by tap or cancel, and nothing resets it
 * afterwards.
 */
package com.prilaren.procamera.function.fuji.dialog;

import android.content.Context;
import android.widget.ImageView;

import app.ui.input.BaseDialog;
import app.util.ScreenUtils;

/**
 * Pop-up announcing new Fuji content; its image is loaded once downloaded. A tap closes it.
 */
public class FujiNewPopDialog extends BaseDialog {
    public final Views binding;
    /**
     * A separate object that records whether the dialog has closed. Code holding it can check
     * isClosed before acting on the dialog.
     */
    public final CloseState closeState = new CloseState();

    public FujiNewPopDialog(Context context) {
        super(context);
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setMinimumWidth(ScreenUtils.dpToPx(280));
        imageView.setMinimumHeight(ScreenUtils.dpToPx(280));
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView);
        binding = new Views(imageView);
        setOnDismissListener(d -> closeState.closed = true);
    }

    public static class Views {
        public final ImageView imageView;

        public Views(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    public static class CloseState {
        public boolean closed;

        public boolean isClosed() {
            return closed;
        }
    }
}
