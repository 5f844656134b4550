/*
 * Feeds a horizontal RecyclerView with FujiFilter cards, where position 0 is a clear entry and
 * preset filters use a text-only card. A tap goes through selectFilter, which may open an
 * introduction dialog. It then applies a filter that is already downloaded, or starts a download
 * for one that failed. Results come back through onDownloadResult and onIntroFinished, and both
 * use selectedIndex, the position last asked for, to decide whether to apply. applyFilter records
 * the choice and passes it to selectListener.
 */
package app.fuji.adjust;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.function.ccd.FilterIntroduceCCDAllDialog;
import com.prilaren.procamera.function.fuji.data.FujiFilter;
import com.prilaren.procamera.util.download.DownloadState;
import com.risingcabbage.hd.camera.cn.R;

import app.util.AssetUtil;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.filterlist.BaseFilterAdapter;
import app.camera.ValueCallback;
import app.ui.ImmersiveActivity;
import app.ui.binding.MediumCardBinding;
import app.image.loader.ImageLoader;
import app.billing.FilterManager;
import app.billing.SettingsPrefs;
import app.misc.analytics.AnalyticsLogger;

public class FujiFilterAdapter extends BaseFilterAdapter<FujiFilter> {

    public final Context context;

    /**
     * Optional hooks, each checked for null. resetCallback runs after a failed download,
     * selectListener receives each applied filter, and dismissCallback runs when the first-time
     * introduction finishes.
     */
    public Runnable resetCallback;
    public ValueCallback<FujiFilter> selectListener;
    public Runnable dismissCallback;

    /**
     * Position last picked, or -1 for none; it can point at a filter that is still downloading and
     * not yet applied.
     */
    public int selectedIndex = -1;
    /**
     * True while an introduction dialog is open, so another tap does not stack a second dialog. It
     * is cleared on dismiss and when the dialog reports a filter.
     */
    public boolean introShowing = false;

    public FujiFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
                parent.getChildAdapterPosition(view);
            }
        };
    }

    @Override
    public void bindRecyclerView(RecyclerView r) {
        super.bindRecyclerView(r);
        r.setLayoutManager(new LinearLayoutManager(r.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The cast throws ClassCastException for any non-null object that is not a FujiFilter.
     */
    public void setSelectedItem(Object item) {
        setSelectedFilter((FujiFilter) item);
    }

    /**
     * Null sets selectedIndex to -1. A filter missing from the list leaves selectedIndex
     * unchanged, yet selectItem is still called with it.
     */
    public void setSelectedFilter(FujiFilter filter) {
        if (filter == null) {
            selectedIndex = -1;
        } else {
            if (items != null && !items.isEmpty() && items.contains(filter)) {
                selectedIndex = items.indexOf(filter);
            }
        }
        selectItem(filter, true);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuji_filter, parent, false);
        MediumCardBinding binding = MediumCardBinding.bind(view);
        return new FilterHolder(binding);
    }

    public class FilterHolder extends BaseFilterAdapter<FujiFilter>.ItemHolder {

        public final MediumCardBinding binding;

        public FilterHolder(MediumCardBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int position, FujiFilter filter) {
            if (context instanceof ImmersiveActivity && ((ImmersiveActivity) context).isFinishingOrDestroyed()) {
                return;
            }
            // The first item is the "none" entry
            boolean clearMode = position == 0;
            // The clear and preset cards share the text-only look; selection is compared by
            // reference.
            boolean presetMode = filter.isPresetFilter() || clearMode;
            boolean selectMode = selected == filter;
            // Refreshed before drawing, because the failure and spinner icons below depend on
            // downloadState.
            filter.updateDownloadState();

            binding.imageTwo.setVisibility(clearMode ? View.VISIBLE : View.INVISIBLE);
            binding.relativeLayout.setVisibility(clearMode ? View.INVISIBLE : View.VISIBLE);
            if (!clearMode) {
                ViewGroup.LayoutParams lp = binding.cardView.getLayoutParams();
                // Preset cards are 56x60dp and downloadable ones 50x50dp; the clear card skips
                // this block and keeps its layout size.
                lp.width = ScreenUtils.dpToPx(presetMode ? 56 : 50);
                lp.height = ScreenUtils.dpToPx(presetMode ? 60 : 50);
                binding.cardView.setLayoutParams(lp);

                String path = filter.getThumbnailUrl();
                if (AssetUtil.assetExists(context, filter.getThumbnailAssetPath())) {
                    path = new StringBuilder("file:///android_asset/")
                            .append(filter.getThumbnailAssetPath()).toString();
                }
                ImageLoader.load(binding.imageFive, path);
                // Only downloadable filters highlight the image frame; presets mark selection on
                // their text label instead.
                binding.relativeLayout.setSelected(!presetMode && selectMode);
                binding.view.setSelected(!presetMode && selectMode);
                binding.imageOne.setVisibility(filter.downloadState == DownloadState.FAIL ? View.VISIBLE : View.INVISIBLE);
                binding.imageFour.setVisibility(filter.downloadState == DownloadState.ING ? View.VISIBLE : View.INVISIBLE);
            } else {
                binding.imageTwo.setSelected(selectMode);
                // The clear entry never downloads, so its spinner is hidden and any leftover
                // animation is cleared below.
                binding.imageFour.setVisibility(View.INVISIBLE);
            }
            binding.linearLayout.setMinimumWidth(ScreenUtils.dpToPx(presetMode ? 66 : 80));
            binding.linearLayout.setVisibility(presetMode ? View.INVISIBLE : View.VISIBLE);
            binding.textTwo.setVisibility(presetMode ? View.VISIBLE : View.INVISIBLE);
            if (presetMode) {
                if (clearMode) {
                    binding.textTwo.setText("空");
                } else {
                    binding.textTwo.setText(filter.titleF);
                }
                binding.textTwo.setSelected(selectMode);
            } else {
                binding.imageThree.setImageResource(filter.iconId);
                binding.textOne.setText(filter.titleF);
            }
            if (binding.imageFour.getVisibility() == View.VISIBLE) {
                // Rotation starts only when none is attached, so rebinding a downloading card does
                // not restart the spin.
                if (binding.imageFour.getAnimation() == null) {
                    Animation r = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
                    r.setInterpolator(new LinearInterpolator());
                    binding.imageFour.startAnimation(r);
                }
            } else {
                binding.imageFour.clearAnimation();
            }
            binding.root.setOnClickListener(view -> selectFilter(position, filter));
        }

        /**
         * With finish true, which the first-time path passes, the flag is stored as false and
         * dismissCallback runs before selecting. With finish false, selection happens only when
         * the reported filter differs from the current one.
         */
        public void onIntroFinished(boolean finish, Filter filter) {
            if (!(filter instanceof FujiFilter)) {
                return;
            }
            introShowing = false;
            if (finish || selected != filter) {
                if (finish) {
                    SettingsPrefs.getInstance().prefs.mmkv.putBoolean("isFirstPopFujiFilter", false);
                    if (dismissCallback != null) {
                        dismissCallback.run();
                    }
                }
                if (items != null && !items.isEmpty()) {
                    selectFilter(items.indexOf(filter), (FujiFilter) filter);
                }
            }
        }

        public void onDownloadResult(int position, FujiFilter filter, DownloadState state) {
            // Posted to the main thread with zero delay before touching the adapter or
            // selectedIndex.
            ThreadUtils.runOnMainThreadDelayed(() -> {
                // A successful download is applied only if no other position was picked meanwhile;
                // otherwise the card is just redrawn.
                if (state == DownloadState.SUCCESS && selectedIndex == position) {
                    applyFilter(filter);
                } else {
                    notifyItemChanged(position);
                }
                if (state == DownloadState.FAIL) {
                    // A failed download clears the pending pick only if it still points here, and
                    // resetCallback runs either way.
                    if (position == selectedIndex) {
                        selectedIndex = -1;
                    }
                    if (resetCallback != null) {
                        resetCallback.run();
                    }
                }
            }, 0L);
        }

        public final void selectFilter(int position, FujiFilter filter) {
            // First use, traced: firstFuji is true, so a named filter opens the dialog and the
            // method returns without selecting. The dialog choice calls onIntroFinished(true, f),
            // which stores false and calls selectFilter again. Now the intro opens only for the
            // already selected filter, so a new pick goes on to selection.
            boolean firstFuji = SettingsPrefs.getInstance().prefs.mmkv.getBoolean("isFirstPopFujiFilter", true);
            boolean showIntro = (firstFuji || filter == selected) && !TextUtils.isEmpty(filter.name);
            if (showIntro && !introShowing) {
                FilterIntroduceCCDAllDialog dialog = FilterIntroduceCCDAllDialog.create(context, filter);
                if (dialog != null) {
                    dialog.selectCallback = f -> onIntroFinished(firstFuji, f);
                    dialog.setOnDismissListener(d -> introShowing = false);
                    dialog.show();
                    introShowing = true;
                }
            }
            // A repeated tap on the same position stops after the dialog step.
            if (selectedIndex == position || firstFuji) {
                return;
            }
            selectedIndex = position;
            filter.updateDownloadState();
            // Downloaded filters apply at once. Failed ones are marked ING and redrawn so the
            // spinner shows during the retry. In any other state only selectedIndex moves, so a
            // download already running for this position applies the filter when it succeeds.
            if (filter.downloadState == DownloadState.SUCCESS) {
                applyFilter(filter);
            } else if (filter.downloadState == DownloadState.FAIL) {
                filter.downloadState = DownloadState.ING;
                notifyItemChanged(position);
                FilterManager.downloadFilter(filter, state -> onDownloadResult(position, filter, state));
            }
        }

        /**
         * The analytics event is sent only for named filters. selectListener runs after
         * selectedIndex and the selection are updated.
         */
        public final void applyFilter(FujiFilter filter) {
            if (filter != null && !TextUtils.isEmpty(filter.name)) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                        String.format("富士模式_应用_%s滤镜", filter.name), "国内版1.2");
            }
            setSelectedFilter(filter);
            if (selectListener != null) {
                selectListener.accept(filter);
            }
        }

    }

}
