package app.overlay;

import android.text.style.ClickableSpan;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.util.ClickThrottle;
import app.util.ScreenUtils;

/**
 * Clickable text span that copies the QQ number to the clipboard and confirms with a toast. Taps within 200 ms of the
 * previous click are ignored.
 */
public class QqCopySpan extends ClickableSpan {

    public final RewardSharePopup popup;
    public final String copyText;

    public QqCopySpan(RewardSharePopup popup, String copyText) {
        this.popup = popup;
        this.copyText = copyText;
    }

    @Override
    public void onClick(View widget) {
        if (ClickThrottle.isRapidClickWithin(200)) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) popup.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("QQ", copyText));

        Toast2 toast2 = new Toast2(popup.activity);
        toast2.paddingHorizontal = 14;
        toast2.paddingVertical = 10;
        int yOffset = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(180);
        toast2.setYOffset(yOffset);
        toast2.show("成功复制客服小助手QQ号码", 2000);
    }
}
