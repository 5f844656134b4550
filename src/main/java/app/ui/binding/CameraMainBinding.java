/*
 * Binds the main camera screen. inflate builds the activity_main tree and passes its root to bind.
 * bind looks up each child view by resource id and passes the results, in one long positional
 * argument list, to the constructor, which stores them in public final fields. Callers then get
 * typed access to the layouts such as CCDLayout, FujiLayout, ProModeLayout and TimeLapsLayout,
 * plus the icon row, panels, spacers, texts and dividers. No step checks for null, so if the
 * inflated tree has no view with a given id, the matching field is null rather than this code
 * failing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import com.prilaren.procamera.function.burst.FastBurstLayout;
import com.prilaren.procamera.function.ccd.CCDLayout;
import com.prilaren.procamera.function.fuji.FujiLayout;
import com.prilaren.procamera.function.iphone.IPhoneLayout;
import com.prilaren.procamera.function.pano.PanoramaLayout;
import com.prilaren.procamera.function.promode.ProModeLayout;
import com.prilaren.procamera.function.shortvideo.ShortVideoLayout;
import com.prilaren.procamera.function.slow.SlowShutterLayout;
import com.prilaren.procamera.function.timelapse.TimeLapsLayout;
import com.prilaren.procamera.function.video.VideoRecordingTimeHintLayout;
import com.prilaren.procamera.manager.battery.LowBatteryHintLayout;
import com.prilaren.procamera.ui.SelectedTabLayout;
import com.prilaren.procamera.view.AlbumView;
import com.prilaren.procamera.view.FilterMenuLayout;
import com.prilaren.procamera.view.XRelativelayout;
import com.prilaren.procamera.view.ZoomBarLayout;
import com.prilaren.procamera.view.recycler.NoItemAnimationRecyclerView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.prilaren.procamera.view.textview.FontTextView;
import com.prilaren.procamera.view.top.TopBarMenuLayout;
import com.risingcabbage.hd.camera.cn.R;

public final class CameraMainBinding {
    /**
     * Holds the root view itself. bind gets it by casting the inflated root, so it is the same
     * object that inflater.inflate returned in inflate.
     */
    public final XRelativelayout rootLayout;

    public final AlbumView albumView;

    public final CCDLayout ccdLayout;

    public final CardView cardView;

    public final FastBurstLayout fastBurstLayout;

    public final FilterMenuLayout filterMenuLayout;

    public final FujiLayout fujiLayout;

    /**
     * Bound to R.id.image_one through the imageOne parameter.
     */
    public final ImageView topImage;

    /**
     * Bound to R.id.image_two through the imageTwo parameter.
     */
    public final ImageView bottomImage;

    /**
     * Comes from R.id.divider. It is a different view from firstDivider, secondDivider and
     * thirdDivider.
     */
    public final View dividerView;

    public final IPhoneLayout iPhoneLayout;

    public final ImageView iconLeft;

    public final ImageView iconMiddle;

    public final ImageView thirdIcon;

    public final ImageView fourthIcon;

    public final ImageView fifthIcon;

    public final ImageView sixthIcon;

    /**
     * Comes from R.id.bottom_bar through the linearLayout parameter.
     */
    public final LinearLayout bottomBar;

    public final PanoramaLayout panoramaLayout;

    /**
     * One of seven RelativeLayout panels, firstPanel through seventhPanel. They are not adjacent
     * in the constructor, because proModeLayout and lowBatteryHintLayout sit between some of them;
     * keep this in mind when editing the argument list.
     */
    public final RelativeLayout firstPanel;

    public final ProModeLayout proModeLayout;

    public final RelativeLayout secondPanel;

    public final RelativeLayout thirdPanel;

    public final RelativeLayout fourthPanel;

    public final RelativeLayout fifthPanel;

    public final LowBatteryHintLayout lowBatteryHintLayout;

    public final RelativeLayout sixthPanel;

    public final RelativeLayout seventhPanel;

    /**
     * Typed as NoItemAnimationRecyclerView, so the view under R.id.filter_recycler must be that
     * class or a subclass, or the implicit cast in bind throws ClassCastException.
     */
    public final NoItemAnimationRecyclerView filterRecycler;

    public final SelectedTabLayout selectedTabLayout;

    public final ShortVideoLayout shortVideoLayout;

    public final SlowShutterLayout slowShutterLayout;

    /**
     * This is androidx.legacy.widget.Space, not android.widget.Space, so the view under
     * first_space and each other space id must be that class for the lookup in bind to cast.
     */
    public final Space firstSpace;

    public final Space secondSpace;

    public final Space thirdSpace;

    public final Space fourthSpace;

    public final TimeLapsLayout timeLapsLayout;

    public final TopBarMenuLayout topBarMenuLayout;

    public final AppUIBoldTextView firstBoldTitle;

    public final AppUIBoldTextView secondBoldTitle;

    public final FontTextView firstFontText;

    public final FontTextView secondFontText;

    public final AppUIBoldTextView firstBoldText;

    public final AppUITextView regularText;

    public final AppUIBoldTextView secondBoldText;

    /**
     * firstDivider, secondDivider and thirdDivider are plain Views taken from first_divider,
     * second_divider and third_divider, and are separate from dividerView.
     */
    public final View firstDivider;

    public final View secondDivider;

    public final VideoRecordingTimeHintLayout videoRecordingTimeHintLayout;

    public final View thirdDivider;

    public final ZoomBarLayout zoomBarLayout;

    /**
     * Takes fifty-seven arguments in the exact order bind passes them. Long runs share a type: six
     * ImageView icons in a row, Space and View pairs alternating, and three divider Views
     * together. A swap therefore compiles and quietly binds the wrong view. Adding a view needs a
     * parameter here, an assignment below, and a lookup at the same position in bind.
     */
    public CameraMainBinding(XRelativelayout rootView,
                             AlbumView albumView,
                             CCDLayout ccdLayout,
                             ConstraintLayout constraintItemTwo,
                             CardView cardView,
                             FastBurstLayout fastBurstLayout,
                             FilterMenuLayout filterMenuLayout,
                             FujiLayout fujiLayout,
                             ImageView imageOne,
                             ImageView imageTwo,
                             View divider,
                             IPhoneLayout iPhoneLayout,
                             ImageView iconLeft,
                             ImageView iconMiddle,
                             ImageView thirdIcon,
                             ImageView fourthIcon,
                             ImageView fifthIcon,
                             ImageView sixthIcon,
                             LinearLayout linearLayout,
                             PanoramaLayout panoramaLayout,
                             RelativeLayout firstPanel,
                             ProModeLayout proModeLayout,
                             RelativeLayout secondPanel,
                             RelativeLayout thirdPanel,
                             RelativeLayout fourthPanel,
                             RelativeLayout fifthPanel,
                             LowBatteryHintLayout lowBatteryHintLayout,
                             RelativeLayout sixthPanel,
                             RelativeLayout seventhPanel,
                             NoItemAnimationRecyclerView filterRecycler,
                             SelectedTabLayout selectedTabLayout,
                             ShortVideoLayout shortVideoLayout,
                             SlowShutterLayout slowShutterLayout,
                             Space firstSpace,
                             View firstGapView,
                             Space secondSpace,
                             View secondGapView,
                             Space thirdSpace,
                             View thirdGapView,
                             Space fourthSpace,
                             View fourthGapView,
                             View fifthGapView,
                             TimeLapsLayout timeLapsLayout,
                             TopBarMenuLayout topBarMenuLayout,
                             AppUIBoldTextView firstBoldTitle,
                             AppUIBoldTextView secondBoldTitle,
                             FontTextView firstFontText,
                             FontTextView secondFontText,
                             AppUIBoldTextView firstBoldText,
                             AppUITextView regularText,
                             AppUIBoldTextView secondBoldText,
                             View firstDivider,
                             View extraDivider,
                             View secondDivider,
                             VideoRecordingTimeHintLayout videoRecordingTimeHintLayout,
                             View thirdDivider,
                             ZoomBarLayout zoomBarLayout) {
        this.rootLayout = rootView;
        this.albumView = albumView;
        this.ccdLayout = ccdLayout;
        this.cardView = cardView;
        this.fastBurstLayout = fastBurstLayout;
        this.filterMenuLayout = filterMenuLayout;
        this.fujiLayout = fujiLayout;
        this.topImage = imageOne;
        this.bottomImage = imageTwo;
        this.dividerView = divider;
        this.iPhoneLayout = iPhoneLayout;
        this.iconLeft = iconLeft;
        this.iconMiddle = iconMiddle;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.bottomBar = linearLayout;
        this.panoramaLayout = panoramaLayout;
        this.firstPanel = firstPanel;
        this.proModeLayout = proModeLayout;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.fourthPanel = fourthPanel;
        this.fifthPanel = fifthPanel;
        this.lowBatteryHintLayout = lowBatteryHintLayout;
        this.sixthPanel = sixthPanel;
        this.seventhPanel = seventhPanel;
        this.filterRecycler = filterRecycler;
        this.selectedTabLayout = selectedTabLayout;
        this.shortVideoLayout = shortVideoLayout;
        this.slowShutterLayout = slowShutterLayout;
        this.firstSpace = firstSpace;
        this.secondSpace = secondSpace;
        this.thirdSpace = thirdSpace;
        this.fourthSpace = fourthSpace;
        this.timeLapsLayout = timeLapsLayout;
        this.topBarMenuLayout = topBarMenuLayout;
        this.firstBoldTitle = firstBoldTitle;
        this.secondBoldTitle = secondBoldTitle;
        this.firstFontText = firstFontText;
        this.secondFontText = secondFontText;
        this.firstBoldText = firstBoldText;
        this.regularText = regularText;
        this.secondBoldText = secondBoldText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.videoRecordingTimeHintLayout = videoRecordingTimeHintLayout;
        this.thirdDivider = thirdDivider;
        this.zoomBarLayout = zoomBarLayout;
    }

    /**
     * Inflates activity_main with no parent and attachToRoot false. The root is not attached
     * anywhere, and layout_* attributes on its root element are not resolved against a parent. The
     * caller must attach rootLayout itself.
     */
    public static CameraMainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    /**
     * Builds a binding from an existing tree. Java evaluates arguments left to right, so the cast
     * of root to XRelativelayout runs first and throws ClassCastException before any lookup if
     * root is another type. Each findViewById searches root and its descendants, and its generic
     * result is cast to the parameter type. A view of the wrong class under an id throws
     * ClassCastException, while an id not present yields null.
     */
    public static CameraMainBinding bind(View root) {
        // Argument order is the only link between an id and its field: image_one becomes topImage
        // and bottom_bar becomes bottomBar. Inserting or removing a line here shifts every later
        // view into its neighbouring parameter.
        return new CameraMainBinding(
                (XRelativelayout) root,
                root.findViewById(R.id.album_view),
                root.findViewById(R.id.ccd_layout),
                root.findViewById(R.id.constraint_item_two),
                root.findViewById(R.id.card_view),
                root.findViewById(R.id.fast_burst_layout),
                root.findViewById(R.id.filter_menu_layout),
                root.findViewById(R.id.fuji_layout),
                root.findViewById(R.id.image_one),
                root.findViewById(R.id.image_two),
                root.findViewById(R.id.divider),
                root.findViewById(R.id.i_phone_layout),
                root.findViewById(R.id.icon_left),
                root.findViewById(R.id.icon_middle),
                root.findViewById(R.id.third_icon),
                root.findViewById(R.id.fourth_icon),
                root.findViewById(R.id.fifth_icon),
                root.findViewById(R.id.sixth_icon),
                root.findViewById(R.id.bottom_bar),
                root.findViewById(R.id.panorama_layout),
                root.findViewById(R.id.first_panel),
                root.findViewById(R.id.pro_mode_layout),
                root.findViewById(R.id.second_panel),
                root.findViewById(R.id.third_panel),
                root.findViewById(R.id.fourth_panel),
                root.findViewById(R.id.fifth_panel),
                root.findViewById(R.id.low_battery_hint_layout),
                root.findViewById(R.id.sixth_panel),
                root.findViewById(R.id.seventh_panel),
                root.findViewById(R.id.filter_recycler),
                root.findViewById(R.id.selected_tab_layout),
                root.findViewById(R.id.short_video_layout),
                root.findViewById(R.id.slow_shutter_layout),
                root.findViewById(R.id.first_space),
                root.findViewById(R.id.first_gap_view),
                root.findViewById(R.id.second_space),
                root.findViewById(R.id.second_gap_view),
                root.findViewById(R.id.third_space),
                root.findViewById(R.id.third_gap_view),
                root.findViewById(R.id.fourth_space),
                root.findViewById(R.id.fourth_gap_view),
                root.findViewById(R.id.fifth_gap_view),
                root.findViewById(R.id.time_laps_layout),
                root.findViewById(R.id.top_bar_menu_layout),
                root.findViewById(R.id.first_bold_title),
                root.findViewById(R.id.second_bold_title),
                root.findViewById(R.id.first_font_text),
                root.findViewById(R.id.second_font_text),
                root.findViewById(R.id.first_bold_text),
                root.findViewById(R.id.regular_text),
                root.findViewById(R.id.second_bold_text),
                root.findViewById(R.id.first_divider),
                root.findViewById(R.id.extra_divider),
                root.findViewById(R.id.second_divider),
                root.findViewById(R.id.video_recording_time_hint_layout),
                root.findViewById(R.id.third_divider),
                root.findViewById(R.id.zoom_bar_layout));
    }
}
