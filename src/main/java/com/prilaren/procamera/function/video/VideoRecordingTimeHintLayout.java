/*
 * Shows a centred white label with the recording time. The view starts hidden. showTime formats
 * the elapsed milliseconds and makes the view visible, and hide removes it again.
 */
package com.prilaren.procamera.function.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

import java.util.Locale;

/**
 * Elapsed-time label shown while a video is being recorded.
 */
public class VideoRecordingTimeHintLayout extends RelativeLayout {
    public final AppUIBoldTextView timeText;

    public VideoRecordingTimeHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeText = new AppUIBoldTextView(context, null);
        timeText.setTextColor(0xFFFFFFFF);
        timeText.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(timeText, params);
        setVisibility(GONE);
    }

    /**
     * Shows the time as mm:ss, or h:mm:ss from one hour on.
     */
    public void showTime(long elapsedMs) {
        // Partial seconds are dropped, so 1999 ms shows as 00:01.
        long seconds = elapsedMs / 1000;
        // For example, 3725000 ms is 3725 s, which shows as 1:02:05. 65000 ms is 65 s, which shows
        // as 01:05. Locale.ROOT keeps the digits ASCII.
        String text = seconds >= 3600
                ? String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
        timeText.setText(text);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
