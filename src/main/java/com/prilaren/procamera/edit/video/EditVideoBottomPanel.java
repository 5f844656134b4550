/*
 * A bottom panel for the video editor that holds a trim strip, a list of adjustment tools and a
 * time label. It forwards trim and playhead changes to a TrimVideoListener and tool taps to the
 * shared EditState. onParamValueChanged routes trim-view events by type, and setTimeVisible places
 * the label over the bar, showing the position measured from the trim start. The tool list is
 * built once and then cached, with the trim entry first. editState must be assigned before tools
 * are tapped or progress is updated.
 */
package com.prilaren.procamera.edit.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prilaren.procamera.view.EditVideoTrimView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import app.camera.SlideAnimator;
import app.ui.binding.VideoTrimBinding;
import app.util.ScreenUtils;
import app.edit.adjust.list.AdjustParam;
import app.edit.adjust.list.ParamAdapter;
import app.editvideo.callbacks.EditState;
import app.util2.AppUtils;
import app.edit.PhotoEditConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EditVideoBottomPanel extends FrameLayout {
    public final VideoTrimBinding binding;
    public ParamAdapter toolAdapter;
    public List<AdjustParam> dataList;
    public EditState editState;
    public TrimVideoListener trimVideoListener;
    public Runnable toastListener;
    /**
     * The time zone is UTC, so a position in milliseconds formats as elapsed time with no local
     * offset. Example: 65,000 ms becomes 00:01:05. Because HH wraps at 24 hours, longer positions
     * start again from 00.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * A single Date is reused for each label update instead of creating a new one every time.
     */
    public final Date tempDate = new Date();
    public SlideAnimator trimHandleStart, trimHandleEnd;

    public EditVideoBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this panel before the lookups below can find its
        // children.
        inflate(context, R.layout.layout_edit_video_bottom_panel, this);
        // Look up the required views, remembering which one is missing.
        int missingId = R.id.edit_video_trim_view;
        // missingId is moved to the next id before each lookup. Example: if rl_trim is absent, the
        // chain stops with missingId set to R.id.rl_trim, and that is the name reported.
        EditVideoTrimView trimView = (EditVideoTrimView) findViewById(R.id.edit_video_trim_view);
        if (trimView != null) {
            missingId = R.id.rl_edit_param;
            RelativeLayout editParamLayout = (RelativeLayout) findViewById(R.id.rl_edit_param);
            if (editParamLayout != null) {
                missingId = R.id.rl_trim;
                RelativeLayout trimLayout = (RelativeLayout) findViewById(R.id.rl_trim);
                if (trimLayout != null) {
                    missingId = R.id.rv_edit_param;
                    RecyclerView editParamList = (RecyclerView) findViewById(R.id.rv_edit_param);
                    if (editParamList != null) {
                        missingId = R.id.tv_trim_video_time;
                        AppUITextView trimTimeText = (AppUITextView) findViewById(R.id.tv_trim_video_time);
                        if (trimTimeText != null) {
                            missingId = R.id.v_edit_click_mask;
                            View clickMask = findViewById(R.id.v_edit_click_mask);
                            if (clickMask != null) {
                                // The binding is built only when all six views are found, and
                                // ButterKnife.bind runs after it.
                                binding = new VideoTrimBinding(this, trimView, editParamLayout, trimLayout, editParamList, trimTimeText, clickMask);
                                ButterKnife.bind(this, this);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // When any view is missing, the final binding is never assigned and construction ends with
        // a NullPointerException that names the missing resource.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Trim and playhead callbacks of the panel.
     */
    public interface TrimVideoListener {
        /**
         * Positions are passed through exactly as the trim view reports them.
         */
        void onTrimStartChanged(float position);

        void onTrimEndChanged(float position);

        void onPlayPositionChanged(float position);

        void onTrimClicked();
    }

    // Type 3 shows the time label and type 0 hides it; types 1 to 3 are passed on to the listener.
    public void onParamValueChanged(int type, float posX) {
        if (trimVideoListener != null) {
            if (type == 1){
                trimVideoListener.onTrimStartChanged(posX);
            } else if (type == 2){
                trimVideoListener.onTrimEndChanged(posX);
            } else if (type == 3){
                trimVideoListener.onPlayPositionChanged(posX);
            }
        }
        // Types 1 and 2 leave the label's visibility as it is. Other values neither notify the
        // listener nor change the label.
        if (type == 3 || type == 0) {
            setTimeVisible(type == 3);
        }
    }

    /**
     * Does nothing when no toast listener has been set.
     */
    public void notifyToast(){
        if (toastListener != null){
            toastListener.run();
        }
    }

    public void onItemSelected(AdjustParam param) {
        // Tool taps are ignored while seeking is enabled.
        if(editState.seekEnabled)
            return;
        // A negative id marks the trim entry (id -1 in getDataList). Tapping it starts trimming on
        // the edit state and then tells the listener.
        if (param.paramId < 0L) {
            editState.startTrim();
            if (trimVideoListener != null) {
                trimVideoListener.onTrimClicked();
            }
        } else {
            // Compared by reference: tapping the already-selected parameter clears the selection,
            // and tapping any other one selects it.
            if (param == editState.selected) {
                editState.setSelected(null);
            } else {
                editState.setSelected(param);
            }
        }
    }

    public void hideEditParam(){
        // INVISIBLE rather than GONE, so the hidden section keeps its space and the rest of the
        // layout does not shift.
        binding.leftLayout.setVisibility(INVISIBLE);
    }

    public void hideTrim(){
        binding.rightLayout.setVisibility(INVISIBLE);
    }

    private void setTimeVisible(boolean visible) {
        binding.textView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            // Subtracting the trim start and dividing by 1000 gives milliseconds. Example:
            // seekPosition 5,500,000 with startOffset 1,000,000 gives 4,500, shown as 00:00:04.
            tempDate.setTime((editState.seekPosition - editState.trimRange.startOffset) / 1000L);
            binding.textView.setText(timeFormat.format(tempDate));
            // The label is centred on the bar (half its width to the left) and shifted right by 20
            // dp. Its width is read from the last layout pass.
            binding.textView.setTranslationX(binding.trimView.getBarPos() - binding.textView.getWidth() / 2.0f + ScreenUtils.dpToPx(20.0F));
        }
    }

    public void updateProgress() {
        // The cast to float makes this a float division measured against the full duration.
        // Example: 2,500,000 of 10,000,000 gives 0.25.
        binding.trimView.setProgress((float) editState.seekPosition / editState.trimRange.duration);
    }

    public List<AdjustParam> getDataList() {
        // Built on the first call and cached, so later calls return the same list with its
        // selection and enabled flags intact.
        if (dataList == null) {
            dataList = new ArrayList<>();
            // The trim entry uses id -1, which onItemSelected treats as the trim tool, and it
            // starts disabled.
            AdjustParam trimParam = new AdjustParam(-1L, AppUtils.getStringSafe(R.string.edit_adjust_feature_name_trim), R.drawable.photo_tab_btn_trim_n);
            trimParam.enabled = false;
            dataList.add(trimParam);
            // The order of these calls is the order of the tools in the list.
            dataList.add(PhotoEditConfig.findParam(0L));
            dataList.add(PhotoEditConfig.findParam(1L));
            dataList.add(PhotoEditConfig.findParam(9L));
            dataList.add(PhotoEditConfig.findParam(8L));
            dataList.add(PhotoEditConfig.findParam(3L));
            dataList.add(PhotoEditConfig.findParam(19L));
            dataList.add(PhotoEditConfig.findParam(11L));
            dataList.add(PhotoEditConfig.findParam(36L));
            dataList.add(PhotoEditConfig.findParam(4L));
            dataList.add(PhotoEditConfig.findParam(10L));
            dataList.add(PhotoEditConfig.findParam(2L));
            dataList.add(PhotoEditConfig.findParam(12L));
            dataList.add(PhotoEditConfig.findParam(6L));
            dataList.add(PhotoEditConfig.findParam(7L));
        }
        return dataList;
    }

    public void setDurationUs(float durationUs) {
        // Passes the duration, in microseconds, straight to the trim view.
        binding.trimView.setDurationUs(durationUs);
    }
    public void setToastListener(Runnable toastListener) {
        this.toastListener = toastListener;
    }

    public void setTrimBg(Bitmap trimBg) {
        binding.trimView.setBgBitmap(trimBg);
    }

    public void setTrimVideoListener(TrimVideoListener trimVideoListener) {
        this.trimVideoListener = trimVideoListener;
    }
}
