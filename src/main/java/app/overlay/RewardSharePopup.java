/*
 * Manages a draggable floating share button laid over the activity's decor view, and the
 * full-screen share popup that the button opens. refreshFloatView adds or removes the button
 * according to the configured reward share time window. A release on the button without a late
 * move builds the popup once, filling in its date range and marked-up rich text; later taps only
 * re-show it. The button's dragged position lives in static fields, so new instances reuse it, and
 * closing the button is remembered in settings by launch count. The popup's buttons open other
 * apps by URI scheme and report analytics events.
 */
package app.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.bean.Config;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import app.billing.ConfigManager;
import app.billing.RewardShareConfig;
import app.billing.SettingsPrefs;
import app.billing.UserData;
import app.misc.analytics.AnalyticsLogger;
import app.ui.binding.FilterItemBinding;
import app.ui.binding.ImageTextBinding2;
import app.util.ScreenUtils;
import app.util2.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RewardSharePopup {

    /**
     * Host activity. Its window's decor view is the parent of both the button and the popup, and
     * the spans reach it for the clipboard, toasts and dialogs.
     */
    public final Activity activity;
    /**
     * Views of the share popup. This is null until the first tap on the button builds it, and it
     * is kept after hiding so later taps only re-show it.
     */
    public FilterItemBinding binding;
    /**
     * Views of the floating button while it is attached to the decor view, null otherwise.
     * showFloatView and removeFloatView use it as the attached flag.
     */
    public ImageTextBinding2 floatingView;

    /**
     * Last dragged button position in pixels, shared by all instances. A value of -1 on either
     * axis means the button was never dragged, so placeFloatView uses the default spot.
     */
    public static float viewX = -1;
    public static float viewY = -1;

    ////////////////////////////////////////////////

    public RewardSharePopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds the draggable share button over the activity, unless it was closed during this launch.
     */
    public void showFloatView() {
        // Skips when the button is already attached. It also skips when the stored close flag
        // (default -1) equals the current launch count, meaning the user closed the button during
        // this launch.
        if (floatingView != null
                || SettingsPrefs.getInstance().prefs.getInt("KEY_CLOSE_FLOAT_VIEW_FLAG", -1) == UserData.Holder.instance.getLaunchTimes()) {
            return;
        }
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // The decor view is passed as parent only to obtain its layout params; attachToRoot is
        // false, so the view is added explicitly below.
        ConstraintLayout root = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.layout_reward_share_float, decorView, false);
        ImageView closeView = root.findViewById(R.id.iv_float_close);
        floatingView = new ImageTextBinding2(root, root.findViewById(R.id.iv_float_icon), closeView, root.findViewById(R.id.tv_float_text));
        // Kept invisible until placed, because before layout its width is 0 and the right-edge
        // position could not be computed.
        root.setVisibility(View.INVISIBLE);
        decorView.addView(root);
        root.setOnTouchListener(dragListener);
        closeView.setOnClickListener(this::onCloseFloatClick);
        // Posted so that placement runs after the new child has been laid out and both the parent
        // and button widths are known.
        root.post(() -> placeFloatView(decorView));
    }

    /**
     * Shows the share button while now lies within the configured reward share time [start, end]
     * in epoch millis, and removes it outside.
     */
    public void refreshFloatView() {
        Config config = ConfigManager.getInstance().getConfig();
        long[] times = config == null ? null : config.getRewardShareTime();
        long now = System.currentTimeMillis();
        // Both ends of the window are inclusive. A null config, a null array or fewer than two
        // entries counts as outside the window and removes the button.
        if (times != null && times.length >= 2 && times[0] <= now && now <= times[1]) {
            showFloatView();
        } else {
            removeFloatView();
        }
    }

    public void removeFloatView() {
        // Does nothing when no button is attached, so repeated calls have no effect.
        if (floatingView == null) {
            return;
        }
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.removeView(floatingView.rootView);
        // Cleared so that a later showFloatView adds a fresh button.
        floatingView = null;
    }

    public final void hidePopup() {
        // There is nothing to hide before the first tap has built the popup.
        if (binding == null) {
            return;
        }
        // The popup is only hidden, not removed from the decor view, so the touch listener's
        // re-show branch can make it visible again with the same views and spans.
        binding.frameRoot.setVisibility(View.GONE);
        AppUtils.slideAndFadeOut(binding.frameRoot, 0, ScreenUtils.dpToPx(200), 200);
    }

    public void placeFloatView(FrameLayout frameRoot) {
        // Default spot is flush with the right edge and 70% of the way down the parent. For
        // example, a 1080x2340 parent and a 200-wide button give x=880, y=1638.
        if (viewX < 0 || viewY < 0) {
            floatingView.rootView.setX(frameRoot.getWidth() - floatingView.rootView.getWidth());
            floatingView.rootView.setY(frameRoot.getHeight() * 0.7f);
        } else {
            floatingView.rootView.setX(viewX);
            floatingView.rootView.setY(viewY);
        }
        floatingView.rootView.setVisibility(View.VISIBLE);
    }

    ///////////////////////////////////////////////////

    @SuppressLint("ClickableViewAccessibility")
    public final View.OnTouchListener dragListener = new View.OnTouchListener() {
        // Raw screen coordinates of the previous event, so each move applies only the delta since
        // that event.
        private int lastX;
        private int lastY;
        // Time of the last down event. moved becomes true when a move event arrives more than 120
        // ms after it, and only such a gesture skips the tap handling on release.
        private long downTime;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    moved = false;
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    int dx = x - lastX;
                    int dy = y - lastY;
                    lastX = x;
                    lastY = y;
                    // The new position is the view's current position plus the finger delta. It is
                    // written straight into the static fields so it persists.
                    viewX = floatingView.rootView.getX() + dx;
                    viewY = floatingView.rootView.getY() + dy;
                    // Clamped to the screen: x stays in [0, screenWidth - buttonWidth] and y in
                    // [0, screenHeight - buttonHeight - navigation bar height, when a bar is
                    // detected]. For example, a width of 1080 and a 200-wide button cap x at 880.
                    viewX = Math.max(0, viewX);
                    viewX = Math.min(viewX, ScreenUtils.getScreenWidth() - floatingView.rootView.getWidth());
                    viewY = Math.max(0, viewY);
                    int screenHeight = ScreenUtils.getScreenHeight();
                    viewY = Math.min(viewY, screenHeight - floatingView.rootView.getHeight() - (hasNavigationBar() ? getNavigationBarHeight() : 0));
                    floatingView.rootView.setX(viewX);
                    floatingView.rootView.setY(viewY);
                    // Decided by the time of the latest move event alone. A short, quick drag
                    // therefore still moves the button and still counts as a tap on release.
                    moved = System.currentTimeMillis() - downTime > 120;
                    break;
                case MotionEvent.ACTION_UP:
                    // A release without a late move is a tap: the first one builds the popup,
                    // later ones re-show it.
                    if (!moved) {
                        if (binding == null) {
                            Activity activity = RewardSharePopup.this.activity;
                            LayoutInflater inflater = activity.getLayoutInflater();
                            // No parent is passed, so the root's own layout params are dropped;
                            // match-parent params are supplied when it is added below.
                            View root = inflater.inflate(R.layout.layout_reward_share, null, false);
                            int id;
                            ImageView ivShareClose;
                            AppUITextView tvAppDy;
                            AppUITextView tvAppKs;
                            AppUITextView tvAppXhs;
                            AppUIMediumTextView tvShareDate;
                            AppUIMediumTextView tvShareDy;
                            AppUIMediumTextView tvShareKs;
                            AppUITextView tvShareText;
                            AppUIMediumTextView tvShareTitle;
                            AppUIMediumTextView tvShareXhs;
                            // The lookups run in order and stop at the first null. id then holds
                            // that view's ID, so the exception names the missing view.
                            if ((ivShareClose = root.findViewById(id = R.id.iv_share_close)) != null &&
                                    (tvAppDy = root.findViewById(id = R.id.tv_app_dy)) != null &&
                                    (tvAppKs = root.findViewById(id = R.id.tv_app_ks)) != null &&
                                    (tvAppXhs = root.findViewById(id = R.id.tv_app_xhs)) != null &&
                                    (tvShareDate = root.findViewById(id = R.id.tv_share_date)) != null &&
                                    (tvShareDy = root.findViewById(id = R.id.tv_share_dy)) != null &&
                                    (tvShareKs = root.findViewById(id = R.id.tv_share_ks)) != null &&
                                    (tvShareText = root.findViewById(id = R.id.tv_share_text)) != null &&
                                    (tvShareTitle = root.findViewById(id = R.id.tv_share_title)) != null &&
                                    (tvShareXhs = root.findViewById(id = R.id.tv_share_xhs)) != null
                            ) {
                                // The layout root is cast to FrameLayout, so the layout must have
                                // a FrameLayout at its root.
                                FilterItemBinding binding = new FilterItemBinding((FrameLayout) root, ivShareClose,
                                        tvAppDy, tvAppKs, tvAppXhs,
                                        tvShareDate, tvShareDy, tvShareKs,
                                        tvShareText, tvShareTitle, tvShareXhs);
                                // Stored in the outer field; after this block, binding refers to
                                // that field.
                                RewardSharePopup.this.binding = binding;
                            } else {
                                String resName = root.getResources().getResourceName(id);
                                String msg = "Missing required view with ID: ".concat(resName);
                                throw new NullPointerException(msg);
                            }

                            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                            // Added full-screen on the decor view, covering the activity. Nothing
                            // in this class removes it again; hidePopup only hides it.
                            decorView.addView(RewardSharePopup.this.binding.frameRoot, params);
                            AppUtils.slideAndFadeIn(RewardSharePopup.this.binding.frameRoot, ScreenUtils.dpToPx(200), 0, 200);

                            // The close icon hides the popup. Each of the three share handlers is
                            // bound to two views, so either view triggers it.
                            binding.imageView.setOnClickListener(
                                    view -> {
                                        onCloseClick(view);
                                    });
                            binding.mediumThird.setOnClickListener(
                                    view -> {
                                        onKuaishouClick(view);
                                    });
                            binding.textSecond.setOnClickListener(
                                    view -> {
                                        onKuaishouClick(view);
                                    });
                            binding.mediumSecond.setOnClickListener(
                                    view -> {
                                        onDouyinClick(view);
                                    });
                            binding.textFirst.setOnClickListener(
                                    view -> {
                                        onDouyinClick(view);
                                    });
                            binding.mediumFourth.setOnClickListener(
                                    view -> {
                                        onXhsClick(view);
                                    });
                            binding.textThird.setOnClickListener(
                                    view -> {
                                        onXhsClick(view);
                                    });



                            // 填入时间文字
                            Config config = ConfigManager.getInstance().getConfig();
                            // The date view stays invisible, still taking its space, when there is
                            // no config or fewer than two times.
                            if (config == null) {
                                binding.mediumFirst.setVisibility(View.INVISIBLE);
                            } else {
                                long[] times = config.getRewardShareTime();
                                if (times != null && times.length >= 2) {
                                    long startTime = times[0];
                                    // Both ends are formatted as month.day in the default locale
                                    // and time zone, giving text such as 03.01-03.15.
                                    String startDate = new SimpleDateFormat("MM.dd", Locale.getDefault()).format(new Date(startTime));
                                    long endTime = times[1];
                                    String endDate = new SimpleDateFormat("MM.dd", Locale.getDefault()).format(new Date(endTime));
                                    binding.mediumFirst.setText(startDate + "-" + endDate);
                                    binding.mediumFirst.setVisibility(View.VISIBLE);
                                } else {
                                    binding.mediumFirst.setVisibility(View.INVISIBLE);
                                }
                            }

                            // The text may carry markup. {..} parts become bold white, <..>
                            // becomes a tappable copy span, and [..] becomes a tappable dialog
                            // span. A * at or after the dialog part becomes a hand icon. Each
                            // marker pair is removed from the shown text.
                            String rewardShareText = RewardShareConfig.rewardShareText;
                            if (!TextUtils.isEmpty(rewardShareText)) {
                                // 颜色切割
                                ArrayList<int[]> colorList = new ArrayList<>(3);
                                int startIndex;
                                int endIndex;
                                // Each pass removes one brace pair; the closing brace index minus
                                // one is the exclusive end in the text once both braces are gone.
                                // For example, a{bc}d gives start 1 and end 4-1=3, the text
                                // becomes abcd, and the range 1..3 covers bc. The search resumes
                                // from that end.
                                for (startIndex = 0; startIndex < rewardShareText.length(); startIndex = endIndex) {
                                    startIndex = rewardShareText.indexOf("{", startIndex);
                                    if (startIndex < 0) {
                                        break;
                                    } else {
                                        endIndex = rewardShareText.indexOf("}", startIndex) - 1;
                                        rewardShareText = rewardShareText.replaceFirst("\\{", "").replaceFirst("\\}", "");
                                        colorList.add(new int[]{startIndex, endIndex});
                                    }
                                }

                                // QQ复制切割
                                int qqCopyStart = rewardShareText.indexOf("<", startIndex);
                                // Uses the same minus-one rule as the braces: x<123>y gives start
                                // 1 and end 5-1=4 in x123y. The search begins where the brace loop
                                // stopped, and Java treats a negative start index as 0.
                                int qqCopyEnd = rewardShareText.indexOf(">", qqCopyStart) - 1;
                                // Only the first < and > are removed, so the text supports a
                                // single copy marker.
                                rewardShareText = rewardShareText.replaceFirst("\\<", "").replaceFirst("\\>", "");

                                // 弹窗切割
                                int dialogStart = rewardShareText.indexOf("[", qqCopyStart);
                                // The dialog marker is searched from the copy marker onward, so it
                                // must follow it. Brace ranges were taken before these later
                                // removals, so they line up only when all braces come before both
                                // markers.
                                int dialogEnd = rewardShareText.indexOf("]", dialogStart) - 1;
                                rewardShareText = rewardShareText.replaceFirst("\\[", "").replaceFirst("\\]", "");

                                SpannableString spannableString = new SpannableString(rewardShareText);
                                for (int[] colorRange : colorList) {
                                    int start = colorRange[0];
                                    int end = colorRange[1];
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
                                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                                    // Each brace range is made both white and bold.
                                    spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    spannableString.setSpan(styleSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                }


                                // QQ复制span
                                try {
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFD953"));
                                    // substring uses the same exclusive end as the span, so the
                                    // copied text is exactly what lay between the markers. With no
                                    // < present the start is -1 and substring throws; the catch
                                    // then leaves the text without a copy span.
                                    QqCopySpan copySpan = new QqCopySpan(RewardSharePopup.this, rewardShareText.substring(qqCopyStart, qqCopyEnd));
                                    spannableString.setSpan(copySpan, qqCopyStart, qqCopyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    spannableString.setSpan(colorSpan, qqCopyStart, qqCopyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // 弹窗span
                                try {
                                    // icon
                                    Drawable handDrawable = activity.getDrawable(R.drawable.setting_pop_icon_hand);
                                    handDrawable.setBounds(0, 0, handDrawable.getIntrinsicWidth(), handDrawable.getIntrinsicHeight());
                                    // The first * at or after the dialog start is drawn as the
                                    // centered hand icon, while the character stays in the text
                                    // under the image span. With no *, starIndex is -1 and setSpan
                                    // throws, so the catch skips both the icon and the dialog
                                    // span.
                                    int starIndex = rewardShareText.indexOf("*", dialogStart);
                                    CenteredImageSpan imageSpan = new CenteredImageSpan(handDrawable);
                                    spannableString.setSpan(imageSpan, starIndex, starIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                    // text
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFD953"));
                                    DialogSpan dialogSpan = new DialogSpan(RewardSharePopup.this);
                                    // Tapping this range hides the popup and opens the info dialog
                                    // through DialogSpan.
                                    spannableString.setSpan(dialogSpan, dialogStart, dialogEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    spannableString.setSpan(colorSpan, dialogStart, dialogEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // LinkMovementMethod routes taps on the text to the clickable
                                // spans; without it the copy and dialog spans would not respond.
                                binding.textFourth.setMovementMethod(new LinkMovementMethod());
                                binding.textFourth.setText(spannableString);
                            }

                            // Reported only when the popup is first built, not on later re-shows.
                            AnalyticsLogger.reportEvent(
                                    "HDcamera_A_Android_用户行为数据",
                                    "HDcamera_A_Android_用户行为数据",
                                    "分享去广告_进入介绍页",
                                    "cn1.4"
                            );
                        } else {
                            // Re-show path: the same views and spans are reused, and only
                            // visibility and the enter animation run.
                            binding.frameRoot.setVisibility(View.VISIBLE);
                            AppUtils.slideAndFadeIn(binding.frameRoot, ScreenUtils.dpToPx(200), 0, 200);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every event is consumed so the button keeps receiving the whole gesture, including
            // the up event that acts as its click.
            return true;
        }
    };

    ///////////////////////////////////////////////////////////////

    public void onCloseClick(View v) {
        hidePopup();
    }

    public void onKuaishouClick(View v) {
        openScheme("kwai://profile/");
        // The event is reported whether or not the scheme opened an app.
        AnalyticsLogger.reportEvent(
                "HDcamera_A_Android_用户行为数据",
                "HDcamera_A_Android_用户行为数据",
                "分享去广告_进入介绍页_点击分享快手",
                "cn1.4"
        );
    }

    public void onDouyinClick(View v) {
        openScheme("snssdk1128://feed?refer=web&gd_label={{gd_label}}");
        AnalyticsLogger.reportEvent(
                "HDcamera_A_Android_用户行为数据",
                "HDcamera_A_Android_用户行为数据",
                "分享去广告_进入介绍页_点击分享抖音",
                "cn1.4"
        );
    }

    public void onXhsClick(View v) {
        openScheme("xhsdiscover://post");
        AnalyticsLogger.reportEvent(
                "HDcamera_A_Android_用户行为数据",
                "HDcamera_A_Android_用户行为数据",
                "分享去广告_进入介绍页_点击分享小红书",
                "cn1.4"
        );
    }

    public final void onCloseFloatClick(View v) {
        // Stores the current launch count so that showFloatView skips the button until the launch
        // count changes.
        int launchTimes = UserData.Holder.instance.getLaunchTimes();
        SettingsPrefs.getInstance().setInt("KEY_CLOSE_FLOAT_VIEW_FLAG", launchTimes);
        removeFloatView();
    }

    ///////////////////////////////////////////////////////////////

    public final void openScheme(String schemeLink) {
        boolean launchSuccess = false;
        try {
            Intent intent = new Intent();
            // NEW_TASK starts the target app in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse(schemeLink);
            intent.setData(uri);
            PackageManager packageManager = activity.getPackageManager();
            packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // When no installed app handles the scheme, startActivity throws and the catch leaves
            // launchSuccess false, which shows the toast.
            activity.startActivity(intent);
            launchSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!launchSuccess) {
            Toast2 toast2 = new Toast2(activity);
            toast2.paddingHorizontal = 14;
            toast2.paddingVertical = 10;
            // Places the toast 120 dp above the bottom of the decor view.
            int yOffset = activity.getWindow().getDecorView().getHeight() - ScreenUtils.dpToPx(120);
            toast2.setYOffset(yOffset);
            toast2.show("请先下载应用", 2000);
        }
    }


    ///////////////////////////////////////////////////////////////

    /**
     * 判断是否有navigation bar
     */
    private boolean hasNavigationBar() {
        Context context = ScreenUtils.appContext;
        // The device is treated as having no navigation bar when it reports a permanent menu key
        // or a hardware back key.
        if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
            return false;
        }
        return KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) == false;
    }

    private int getNavigationBarHeight() {
        Context context = ScreenUtils.appContext;
        Resources resources = context.getResources();
        // Reads the platform's navigation bar dimension in pixels, through the application
        // context.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

}
