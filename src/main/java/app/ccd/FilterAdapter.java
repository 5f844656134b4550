/*
 * Shows the CCD filters as a list of thumbnails and turns taps into a selection. A tap runs
 * onItemClick, then confirmSelect when the filter is unused or CCD is used for the first time,
 * then applySelection. applySelection either selects a downloaded filter, starts a download that
 * ends in onDownloadResult, or opens the intro dialog when the filter is already selected. The
 * shared suppressed flag makes taps do nothing while a dialog is open.
 */
package app.ccd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilaren.procamera.App;
import com.prilaren.procamera.bean.filter.CCDFilter;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.function.ccd.FilterIntroduceCCDAllDialog;
import com.prilaren.procamera.util.download.DownloadState;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.ImmersiveActivity;
import app.ui.binding.IconGridBinding;
import app.billing.FilterManager;
import app.util.AssetUtil;
import app.util.ThreadUtils;
import app.filterlist.BaseFilterAdapter;

/**
 * CCD滤镜列表适配器。
 */
public class FilterAdapter extends BaseFilterAdapter<Filter> {

    public final Context context;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    public Runnable clickCallback;
    public Runnable failCallback;

    /**
     * Adapter position of the row last chosen through applySelection, or -1 for none. It is set
     * before a download finishes, so it can differ from the base class's selected filter.
     */
    public int selectedPos = -1;

    public boolean suppressed = false;

    @NonNull
    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new ItemSpacingDecoration(this);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IconGridBinding itemView = IconGridBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FilterViewHolder(itemView);
    }

    public class FilterViewHolder extends ItemHolder {

        public final IconGridBinding binding;

        public FilterViewHolder(IconGridBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Filter filter) {
            // Skips binding once the hosting activity is finishing or destroyed, so no Glide load
            // is started for it.
            if (context instanceof ImmersiveActivity && ((ImmersiveActivity) context).isFinishingOrDestroyed()) {
                return;
            }

            // Rows whose item is not a CCDFilter are left as they were, since the display name is
            // only available on CCDFilter.
            if (!(filter instanceof CCDFilter)) {
                return;
            }

            // 先更新滤镜的下载状态
            filter.updateDownloadState();

            // 加载ui
            String preview = AssetUtil.assetExists(context, filter.getThumbnailAssetPath()) ? new StringBuilder("file:///android_asset/").append(filter.getThumbnailAssetPath()).toString() : filter.getThumbnailUrl();
            Glide.with(binding.iconFour).load(preview).into(binding.iconFour);
            binding.mediumText.setText(((CCDFilter) filter).display);
            binding.boldText.setText(((CCDFilter) filter).display);
            // Both text views hold the same name, and exactly one is visible. The bold one and the
            // iconThree marker show only for the selected filter.
            binding.mediumText.setVisibility(selected == filter ? View.INVISIBLE : View.VISIBLE);
            binding.boldText.setVisibility(selected == filter ? View.VISIBLE : View.INVISIBLE);
            binding.iconThree.setVisibility(selected == filter ? View.VISIBLE : View.INVISIBLE);
            binding.iconTwo.setVisibility(filter.downloadState == DownloadState.ING ? View.VISIBLE : View.INVISIBLE);
            // The failure marker shows only when the download failed and the filter's resource is
            // not bundled in the assets either.
            binding.iconOne.setVisibility(filter.downloadState == DownloadState.FAIL && !AssetUtil.assetExists(App.appContext, filter.getResAssetPath()) ? View.VISIBLE : View.INVISIBLE);

            // 下载动画
            if (binding.iconTwo.getVisibility() == View.VISIBLE) {
                // The rotation starts only when no animation is attached, so rebinding a row that
                // is still downloading doesn't restart it.
                if (binding.iconTwo.getAnimation() == null) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
                    animation.setInterpolator(new LinearInterpolator());
                    binding.iconTwo.startAnimation(animation);
                }
            } else {
                binding.iconTwo.clearAnimation();
            }

            // 点击控制
            binding.rootLayout.setOnClickListener(v -> {
                if (clickCallback != null) {
                    clickCallback.run();
                }
                onItemClick(position, filter);
            });
        }
    }

    public void onItemClick(int index, Filter filter) {
        if (suppressed) {
            return;
        }

        // An unused filter, or the global first-use flag, sends the tap through confirmSelect.
        boolean used = CcdFilterManager.getInstance().ccdPrefs.getBoolean(filter.name + "_used", false);
        if ((!used || CcdFilterManager.getInstance().isFirstUse())) {
            suppressed = true;
            confirmSelect(filter, index);
        } else {
            applySelection(index, filter);
        }
    }

    public void confirmSelect(Filter filter, int index) {
        // Clears the suppression set by onItemClick and records that CCD and this filter have been
        // used. It then continues with the same selection as a normal tap.
        suppressed = false;
        CcdFilterManager.getInstance().setFirstUse(false);
        CcdFilterManager.getInstance().markUsed(filter);

        applySelection(index, filter);
    }

    public final void applySelection(int index, Filter filter) {
        // Tapping the filter that is already selected opens the intro dialog. Taps are suppressed
        // until the dialog is dismissed, or suppression is cleared right away if no dialog could
        // be created.
        if (filter == selected) {
            suppressed = true;
            FilterIntroduceCCDAllDialog dialog = FilterIntroduceCCDAllDialog.create(context, filter);
            if (dialog == null) {
                suppressed = false;
                return;
            }
            dialog.setOnDismissListener(d -> suppressed = false);
            // Picking another filter in the dialog clears suppression first, since onItemClick
            // ignores taps while it is set. Picking the current filter changes nothing, and
            // suppression lasts until the dialog is dismissed.
            dialog.selectCallback = newFilter -> {
                if (selected == newFilter) {
                    return;
                }
                suppressed = false;
                if (items == null || items.isEmpty()) {
                    return;
                }
                onItemClick(items.indexOf(newFilter), newFilter);
            };
            dialog.show();
        }

        // Repeated taps on the same position stop here. This also ends the already-selected case
        // once its dialog is shown.
        if (selectedPos == index) {
            return;
        }
        selectedPos = index;
        filter.updateDownloadState();
        // A downloaded filter is selected at once. A failed one is marked as downloading and
        // redrawn so the spinner shows before the download starts. Any other state only records
        // the position.
        if (filter.downloadState == DownloadState.SUCCESS) {
            selectItem(filter, true);
        } else if (filter.downloadState == DownloadState.FAIL) {
            filter.downloadState = DownloadState.ING;
            notifyItemChanged(index);
            FilterManager.downloadFilter(filter, downloadState -> {
                onDownloadResult(index, filter, downloadState);
            });
        }
    }

    public void onDownloadResult(int index, Filter filter, DownloadState downloadState) {
        ThreadUtils.runOnMainThreadDelayed(() -> {
            // Work moves onto the main thread, where adapter notifications belong. A finished
            // download is selected only if its row is still the chosen one; otherwise the row is
            // just redrawn to drop its spinner.
            if (downloadState == DownloadState.SUCCESS && selectedPos == index) {
                selectFilter(filter);
            } else {
                notifyItemChanged(index);
            }
            if (downloadState == DownloadState.FAIL) {
                // Clearing selectedPos on failure lets a second tap on the same row pass the
                // position check in applySelection and retry the download.
                if (index == selectedPos) {
                    selectedPos = -1;
                }
                if (failCallback != null) {
                    failCallback.run();
                }
            }
        }, 0);
    }

    public void selectFilter(Filter filter) {
        if (filter == null) {
            selectedPos = -1;
        }
        selectItem(filter, true);
    }
}
