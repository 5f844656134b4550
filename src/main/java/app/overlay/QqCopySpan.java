package app.overlay;

import android.text.style.ClickableSpan;
import android.view.View;

import app.util.ClickThrottle;
import app.util.ScreenUtils;

/**
 * Clickable text span that shows a QQ-number confirmation toast. Taps within 200 ms of the
 * previous click are ignored.
 */
public class QqCopySpan extends ClickableSpan {

    public final RewardSharePopup popup;

    public QqCopySpan(RewardSharePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View widget) {
        if (ClickThrottle.isRapidClickWithin(200)) {
            return;
        }

        Toast2 toast2 = new Toast2(popup.activity);
        toast2.paddingHorizontal = 14;
        toast2.paddingVertical = 10;
        int yOffset = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(180);
        toast2.setYOffset(yOffset);
        toast2.show("成功复制客服小助手QQ号码", 2000);
    }
}
