/*
 * Clickable text span that hides the share popup and opens an info dialog over its activity,
 * unless ClickThrottle reports the click as rapid.
 */
package app.overlay;

import android.text.style.ClickableSpan;
import android.view.View;

import app.util.ClickThrottle;
import app.view.dialog.InfoDialog;

public class DialogSpan extends ClickableSpan {

    public final RewardSharePopup popup;

    public DialogSpan(RewardSharePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View widget) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }

        popup.hidePopup();

        InfoDialog dialog = new InfoDialog(popup.activity);
        dialog.show();
    }
}
