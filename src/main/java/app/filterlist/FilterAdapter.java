/*
 * Horizontal strip of filter thumbnails that combines two kinds of selection. Scrolling reports
 * whichever filter sits at the centre of the strip through filterListener, and tapping selects a
 * filter, downloading it first when needed. selectedIndex remembers the last tapped position
 * across an asynchronous download, so only the most recent tap is selected when its download
 * finishes. Each row sizes its card from the filter's aspect ratio, loads a cover from bundled
 * assets or a URL, and shows download, loading, selection and name indicators from the filter's
 * state and the showNames flag. onReselect and onDownloadFail let the host react to tapping the
 * current filter and to failed downloads.
 */
package app.filterlist;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.bean.filter.CCDFilter;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.dialog.FilterIntroduceDialog;
import com.prilaren.procamera.function.fuji.data.FujiFilter;
import com.prilaren.procamera.util.download.DownloadState;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.CardMediumTextBinding;
import app.camera.ValueCallback;
import app.image.loader.ImageLoader;
import app.billing.FilterManager;
import app.billing.SettingsPrefs;
import app.ui.ImmersiveActivity;
import app.util.AssetUtil;
import app.util.ScreenUtils;
import app.util.ThreadUtils;

import java.util.ArrayList;

public class FilterAdapter extends BaseFilterAdapter<Filter> {
    public final Context context;
    public final ImmersiveActivity host;

    public FilterScrollListener scrollListener;
    public ValueCallback<Filter> filterListener;
    public Runnable onReselect;
    public Runnable onDownloadFail;

    // position of the last clicked item, -1 when none is pending
    public int selectedIndex = -1;
    // when set, items show their names instead of the selection mask
    public boolean showNames = false;

    public FilterAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;
        // The context must be an ImmersiveActivity, since any other context fails this cast; bind
        // uses the activity to skip work once it is finishing or destroyed.
        this.host = (ImmersiveActivity) context;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // The first item gets 15dp on its left, the last item 15dp on its right, and every other
        // item 10dp on its right, so the strip has 15dp margins at both ends and 10dp gaps between
        // cards.
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
                param.getViewLayoutPosition();
                outRect.set(0, 0, 0, 0);
                int itemPos = parent.getChildAdapterPosition(view);
                if (itemPos == 0) {
                    outRect.left = ScreenUtils.dpToPx(15.0F);
                }
                float spacing = (itemPos == getItemCount() - 1) ? 15 : 10;
                outRect.right = ScreenUtils.dpToPx(spacing);
            }
        };
    }

    @Override
    public void bindRecyclerView(RecyclerView rv) {
        super.bindRecyclerView(rv);

        // The layout manager is set after super so the scroll listener below can take it as a
        // LinearLayoutManager.
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.HORIZONTAL, false));

        scrollListener = new FilterScrollListener((LinearLayoutManager) rv.getLayoutManager());
        rv.addOnScrollListener(scrollListener);
    }

    public class FilterScrollListener extends RecyclerView.OnScrollListener {

        /**
         * The adapter position last reported to filterListener, so scrolling only reports when the
         * centred item changes.
         */
        public int lastCenteredPos = -1;
        public final LinearLayoutManager layoutManager;

        public FilterScrollListener(LinearLayoutManager lm) {
            this.layoutManager = lm;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (filterListener == null) {
                return;
            }
            View first = layoutManager.getChildAt(0);
            if (first == null) {
                return;
            }

            // Only completely visible items are checked, so a partly clipped card at the centre is
            // not reported.
            int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();

            int firstAdapterPos = recyclerView.getChildAdapterPosition(first);
            int screenWidth = recyclerView.getWidth();
            int centerX = screenWidth / 2;

            // first visible item whose bounds, widened by 5dp, contain the horizontal centre
            int centerPos = -1;
            for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                // Child views are indexed from the first attached one, so the adapter position
                // minus firstAdapterPos gives the child index; e.g. with the first child at
                // position 3 and visible positions 4 to 6, children 1 to 3 are checked.
                View v = layoutManager.getChildAt(i - firstAdapterPos);
                if (v == null) {
                    continue;
                }
                // Widening each card by 5dp on both sides covers a 10dp gap completely: a centre
                // in the left half of the gap matches the left card, and one in the right half
                // matches the right card. Because the scan runs left to right and stops at the
                // first match, the leftmost match wins.
                if (v.getLeft() - ScreenUtils.dpToPx(5.0F) < centerX && centerX <= v.getRight() + ScreenUtils.dpToPx(5.0F)) {
                    centerPos = i;
                    break;
                }
            }
            if (lastCenteredPos == centerPos) {
                return;
            }
            // When no card contains the centre, the previous report stays in effect.
            if (centerPos == -1) {
                return;
            }
            lastCenteredPos = centerPos;

            Filter newFilter = items.get(centerPos);
            if (filterListener != null) {
                filterListener.accept(newFilter);
            }
        }
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int pos) {
        holder.bind(pos, items.get(pos));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each required child view is looked up in turn, and missingId always holds the ID being
        // checked. A missing view therefore raises an exception naming the first one absent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        int missingId = R.id.iv_download;
        ImageView downloadIcon = (ImageView) view.findViewById(R.id.iv_download);
        if (downloadIcon != null) {
            missingId = R.id.iv_loading;
            ImageView loadingIcon = (ImageView) view.findViewById(R.id.iv_loading);
            if (loadingIcon != null) {
                missingId = R.id.iv_select_mask;
                ImageView selectMask = (ImageView) view.findViewById(R.id.iv_select_mask);
                if (selectMask != null) {
                    missingId = R.id.iv_thumbnail;
                    ImageView thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
                    if (thumbnail != null) {
                        missingId = R.id.rl_filter_name;
                        RelativeLayout filterNameLayout = (RelativeLayout) view.findViewById(R.id.rl_filter_name);
                        if (filterNameLayout != null) {
                            missingId = R.id.tv_filter_name;
                            AppUIMediumTextView filterNameText = (AppUIMediumTextView) view.findViewById(R.id.tv_filter_name);
                            if (filterNameText != null) {
                                missingId = R.id.v_select_mask_edit;
                                View selectMaskEdit = view.findViewById(R.id.v_select_mask_edit);
                                if (selectMaskEdit != null) {
                                    CardMediumTextBinding binding = new CardMediumTextBinding((CardView) view, downloadIcon,
                                            loadingIcon, selectMask, thumbnail, filterNameLayout, filterNameText, selectMaskEdit);
                                    return new FilterViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Matches by name rather than identity, so a different Filter instance with the same name is
     * found; every listed filter needs a non-null name, and null input gives -1.
     */
    public int indexOfFilter(Filter f) {
        if (f == null || items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            Filter e = items.get(i);
            if (e.name.equals(f.name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void select(Filter filter) {
        // Clearing selectedIndex on null lets the next tap on the previously tapped position pass
        // the repeat check in selectAndDownload.
        if (filter == null) {
            selectedIndex = -1;
        }

        selectItem(filter, true);
    }

    public class FilterViewHolder extends BaseFilterAdapter<Filter>.ItemHolder {

        public final CardMediumTextBinding binding;

        public FilterViewHolder(CardMediumTextBinding binding) {
            super(binding.cardView);
            this.binding = binding;
        }

        @Override
        public void bind(int pos, Filter filter) {
            // Rows for a finishing activity or a null filter keep whatever they showed from their
            // previous bind.
            if (host.isFinishingOrDestroyed() || filter == null) {
                return;
            }

            // resize cover
            ViewGroup.LayoutParams layoutParams = binding.cardView.getLayoutParams();
            // Width follows the filter's aspect ratio at the card's layout height, e.g. ratio 3:4
            // with height 120px gives 90px; the float cast keeps the ratio from truncating to an
            // integer.
            layoutParams.width = (int) ((float) filter.ratio.x / filter.ratio.y * layoutParams.height);
            binding.cardView.setLayoutParams(layoutParams);

            // Refreshing the download state here lets the indicators below reflect files
            // downloaded or removed since the last bind.
            filter.updateDownloadState();

            String coverUrl;
            // A bundled thumbnail asset takes priority, and the remote URL is used only when that
            // asset is absent.
            if (AssetUtil.assetExists(context, filter.getThumbnailAssetPath())) {
                coverUrl = "file:///android_asset/" + filter.getThumbnailAssetPath();
            } else {
                coverUrl = filter.getThumbnailUrl();
            }

            ImageLoader.load(binding.fourthIcon, coverUrl);

            // Selection is compared by identity, so a filter with the same name but a different
            // instance does not show as selected.
            boolean isSelected = (selected == filter);
            binding.dividerView.setVisibility(showNames ? View.VISIBLE : View.INVISIBLE);
            // The selection mask is hidden in name mode, and its icon is set only when an
            // onReselect action exists; otherwise resource 0 leaves it without an image.
            binding.thirdIcon.setVisibility(isSelected && !showNames ? View.VISIBLE : View.INVISIBLE);
            binding.thirdIcon.setImageResource(onReselect == null ? 0 : R.drawable.home_filter_tool_btn_edit);
            // One indicator shows for a failed download, and the other, spinning, shows while a
            // download is in progress.
            binding.firstIcon.setVisibility(filter.downloadState == DownloadState.FAIL ? View.VISIBLE : View.INVISIBLE);
            binding.secondIcon.setVisibility(filter.downloadState == DownloadState.ING ? View.VISIBLE : View.INVISIBLE);

            // Names appear only for CCDFilter, FujiFilter or filters in the ClassicCam category,
            // and only in name mode with a non-empty display name.
            boolean hasFilterName = filter instanceof CCDFilter || filter instanceof FujiFilter
                    || "ClassicCam".equals(filter.categoryName);
            if (showNames && hasFilterName && !TextUtils.isEmpty(filter.getDisplayName())) {
                binding.titleText.setText(filter.getDisplayName());
                binding.contentLayout.setVisibility(View.VISIBLE);
            } else {
                binding.contentLayout.setVisibility(View.INVISIBLE);
            }

            if (binding.secondIcon.getVisibility() == View.VISIBLE) {
                // The spin starts only when none is running, so rebinding a row mid-download does
                // not restart it.
                if (binding.secondIcon.getAnimation() == null) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
                    animation.setInterpolator(new LinearInterpolator());
                    binding.secondIcon.startAnimation(animation);
                }
            } else {
                binding.secondIcon.clearAnimation();
            }

            binding.cardView.setSelected(isSelected);

            // The click captures the position from this bind, and selectAndDownload uses it as the
            // key of the pending tap.
            binding.cardView.setOnClickListener(v -> onItemClick(filter, pos, v));
        }

        public void onItemClick(final Filter filter, final int pos, View v) {
            // A rate-us filter first shows an introduction dialog, once per category, because the
            // flag key includes the category name; name mode skips the dialog. Selection continues
            // only through onConfirm, which records the flag.
            if (filter.rateUs && !SettingsPrefs.getInstance().prefs.getBoolean("hasShowMovieFilterRateUs_" + filter.categoryName, false) && !showNames) {
                FilterIntroduceDialog dialog = new FilterIntroduceDialog(context, filter);
                dialog.onConfirm = () -> {
                    markRateUsShown(filter, pos);
                };
                dialog.show();
                return;
            }

            selectAndDownload(pos, filter);
        }

        public void markRateUsShown(Filter filter, int pos) {
            SettingsPrefs.getInstance().prefs.mmkv.putBoolean("hasShowMovieFilterRateUs_" + filter.categoryName, true);
            selectAndDownload(pos, filter);
        }

        public final void selectAndDownload(int pos, Filter filter) {
            // Tapping the current filter runs onReselect, and usually stops at the repeat check
            // below, because the earlier tap set the same index.
            if (filter == selected) {
                if (onReselect != null) {
                    onReselect.run();
                }
            }

            // A repeat tap on the last tapped position is ignored, which also keeps a second
            // download of a filter already downloading from starting.
            if (selectedIndex == pos) {
                return;
            }

            selectedIndex = pos;
            filter.updateDownloadState();
            // A downloaded filter is selected at once and reported to the listener. A failed one
            // is marked in progress and redrawn to show the spinner before its download starts.
            // Any other state only records the tap.
            if (filter.downloadState == DownloadState.SUCCESS) {
                selectItem(filter, true); // download ok
            } else if (filter.downloadState == DownloadState.FAIL) {
                filter.downloadState = DownloadState.ING;
                notifyItemChanged(pos);

                FilterManager.downloadFilter(filter, state -> {
                    onDownloadStateChanged(pos, filter, state);
                });
            }
        }

        public void onDownloadStateChanged(int pos, Filter filter, DownloadState state) {
            // Posting with zero delay runs the result on the main thread whatever thread reports
            // the state, since it redraws rows and changes selection.
            ThreadUtils.runOnMainThreadDelayed(() -> {
                // Success selects the filter only if it is still the last tapped position; a
                // download that finishes after the user tapped another filter only redraws its own
                // row.
                if (state == DownloadState.SUCCESS && selectedIndex == pos) {
                    select(filter);
                } else {
                    notifyItemChanged(pos);
                }
                if (state == DownloadState.FAIL) {
                    // Clearing selectedIndex after a failure lets the user tap the same filter
                    // again to retry.
                    if (pos == selectedIndex) {
                        selectedIndex = -1;
                    }
                    if (onDownloadFail != null) {
                        onDownloadFail.run();
                    }
                }
            }, 0L);
        }
    }
}
