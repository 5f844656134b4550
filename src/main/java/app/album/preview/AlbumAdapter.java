/*
 * Grid adapter for album media tiles that also tracks multi-selection. The selection is a list of
 * adapter positions, changed only through setSelected. Each change reports to the AlbumActivity in
 * listener2 when the selection becomes empty or non-empty, when every selectable item becomes
 * selected or stops being so, and the new count. An item is selectable when its selected flag is
 * set; this drives range selection, the all-selected test and the dimming mask drawn in bind.
 * Touch handling for each tile goes to an AlbumItemTouchListener created on every bind.
 */
package app.album.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.album.AlbumActivity;
import com.prilaren.procamera.album.SquareConstraintLayout;
import com.prilaren.procamera.view.RadiusRelativeLayout;
import com.prilaren.procamera.view.RadiusView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import app.album.model.MediaItem;
import app.filterlist.BaseFilterAdapter;
import app.ui.binding.SquareTileBinding;
import app.util.recycler.select.RangeSelectHelper;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class AlbumAdapter extends BaseFilterAdapter implements RangeSelectHelper.SelectionListener {
    public final Context context;
    /**
     * Stores positions rather than items, so entries refer to indexes in items2. setItems leaves
     * them in place.
     */
    public final List<Integer> selectedPositions = new LinkedList<>();
    /**
     * When true, bind dims tiles whose item is not selectable.
     */
    public boolean selectMode;
    /**
     * The same list object that setItems hands to the base adapter. It is used for selection
     * counting and range checks.
     */
    public List<MediaItem> items2 = new ArrayList<>();
    /**
     * Must be an AlbumActivity whenever non-null, because every use casts it.
     */
    public ActivityCallback listener2;
    /**
     * While true, setSelected ignores every change, including those from clearSelection and
     * selectRange.
     */
    public boolean locked = false;

    public interface ActivityCallback {

    }

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * True only when a callback activity exists and its isSelectMode is on.
     */
    public static boolean hasMultiSelect(AlbumAdapter adapter) {
        return adapter.listener2 != null && ((AlbumActivity) adapter.listener2).isSelectMode;
    }

    /**
     * Both ends are inclusive, and out-of-range or unselectable positions are skipped. For start 3
     * and end 5 with item 4 unselectable, only 3 and 5 change.
     */
    @Override
    public final void selectRange(int start, int end, boolean select) {
        for (int i = start; i <= end; i++) {
            if (i >= 0 && i < items2.size() && items2.get(i).selected) {
                setSelected(select, i);
            }
        }
    }

    public final void setSelected(boolean selected, int position) {
        if (locked) {
            return;
        }

        if (selected) {
            if (selectedPositions.size() >= Integer.MAX_VALUE) {
                return;
            }
            // Selecting a position that is already selected does nothing, not even a redraw.
            if (selectedPositions.contains(position)) {
                return;
            }

            // Checked before the add, so the callback fires only on the empty-to-non-empty step.
            if (listener2 != null && selectedPositions.isEmpty()) {
                ((AlbumActivity) listener2).onSelectionEmptyChanged(false);
            }
            selectedPositions.add(position);

            // Compares against selectable items only: e.g. 3 selected out of 3 selectable fires
            // onAllSelectedChanged(true).
            if (selectedPositions.size() == countSelectable()) {
                if (listener2 != null) {
                    ((AlbumActivity) listener2).onAllSelectedChanged(true);
                }
            }
        } else {
            // Tested before removal, so the all-selected state is withdrawn while leaving the full
            // count.
            if (selectedPositions.size() == countSelectable()) {
                if (listener2 != null) {
                    ((AlbumActivity) listener2).onAllSelectedChanged(false);
                }
            }
            // The Integer cast selects remove(Object); a plain int would remove by index instead.
            selectedPositions.remove((Integer) position);

            if (listener2 != null && selectedPositions.isEmpty()) {
                ((AlbumActivity) listener2).onSelectionEmptyChanged(true);
            }
        }

        // Redraws the tile so bind updates its border.
        notifyItemChanged(position);

        if (listener2 != null) {
            AlbumActivity activity = (AlbumActivity) listener2;
            // The count label shows the activity adapter's selection size followed by the
            // localized suffix.
            int size = activity.albumAdapter.selectedPositions.size();
            String suffix = AppUtils.getStringSafe(R.string.album_page_top_num_right_selected);
            activity.binding.tvSelectedCount.setText(size + " " + suffix);
        }
    }

    @SuppressWarnings({"rawtypes", "SuspiciousMethodCalls"})
    public void clearSelection() {
        // Iterates a copy because setSelected removes from selectedPositions. Each removal fires
        // the same callbacks as a user deselect.
        for (Integer p : new HashSet<Integer>(selectedPositions)) {
            setSelected(false, p);
        }
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Makes a full pass over items2 on every call, and setSelected calls it on each change.
     */
    public final int countSelectable() {
        int count = 0;
        for (MediaItem item : items2) {
            if (item.selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * The base list and items2 end up as the same object. Existing selected positions are not
     * cleared.
     */
    public void setItems(List<MediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
        items2 = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_media, parent, false);
        // missingId always names the view about to be looked up, so the exception reports the
        // first one not found.
        int missingId = R.id.fl_selectable_layout;
        FrameLayout selectableLayout = (FrameLayout) view.findViewById(R.id.fl_selectable_layout);
        if (selectableLayout != null) {
            missingId = R.id.iv_pic;
            ImageView picView = (ImageView) view.findViewById(R.id.iv_pic);
            if (picView != null) {
                missingId = R.id.iv_select_tag;
                RadiusView selectTagView = (RadiusView) view.findViewById(R.id.iv_select_tag);
                if (selectTagView != null) {
                    missingId = R.id.rl_select_border;
                    RelativeLayout selectBorderLayout = (RelativeLayout) view.findViewById(R.id.rl_select_border);
                    if (selectBorderLayout != null) {
                        missingId = R.id.tv_duration_container;
                        RadiusRelativeLayout durationContainer =
                                (RadiusRelativeLayout) view.findViewById(R.id.tv_duration_container);
                        if (durationContainer != null) {
                            missingId = R.id.tv_video_duration;
                            AppUIBoldTextView durationView = (AppUIBoldTextView) view.findViewById(R.id.tv_video_duration);
                            if (durationView != null) {
                                // The inflated root itself is cast to SquareConstraintLayout.
                                SquareTileBinding binding = new SquareTileBinding((SquareConstraintLayout) view,
                                        selectableLayout, picView, selectTagView, selectBorderLayout,
                                        durationContainer, durationView);
                                return new AlbumViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is absent from item_album_media.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public class AlbumViewHolder extends BaseFilterAdapter<MediaItem>.ItemHolder {
        public final SquareTileBinding binding;

        public AlbumViewHolder(SquareTileBinding binding) {
            super(binding.squareLayout);
            this.binding = binding;
        }

        public AlbumAdapter getAdapter() {
            return AlbumAdapter.this;
        }

        /**
         * Loads the thumbnail with Glide using dateModified as the cache signature, so a file with
         * a new timestamp is fetched again rather than served from cache. It then sets the
         * duration badge, border, mask and touch listener.
         */
        @Override
        public void bind(int position, MediaItem item) {
            // A null item returns before any view is touched, leaving the recycled tile as it was.
            if (item == null) {
                return;
            }

            // 加载预览图
            Glide.with(context).load(item.path).centerCrop()
                    .placeholder(R.drawable.shape_album_placeholder)
                    .signature(new ObjectKey(item.dateModified)).into(binding.imageView);
            // 视频时长
            if (item.isVideo()) {
                long du = item.duration;
                // Integer division drops milliseconds: 125900 ms gives sec 125, m 2, s 5, shown as
                // "02: 05".
                int sec = (int) (du / 1000);
                int s = (sec % 60);
                int m = sec / 60;
                int h = sec / 3600;
                m = m % 60;
                // One hour or more adds hours. For 3725000 ms: h = 1, m = 62 % 60 = 2, s = 5, giving
                // "01: 02: 05".
                String tmp = du >= 3600000
                        ? String.format(Locale.getDefault(), "%02d: %02d: %02d", h, m, s)
                        : String.format(Locale.getDefault(), "%02d: %02d", m, s);
                binding.titleText.setText(tmp);
                binding.radiusLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space in the layout, unlike the GONE used for border
                // and mask.
                binding.radiusLayout.setVisibility(View.INVISIBLE);
            }
            // 选中边框
            if (selectedPositions.contains(position)) {
                // The border follows selectedPositions, so it marks a position even if the item
                // there has changed.
                binding.selectBorderLayout.setVisibility(View.VISIBLE);
            } else {
                binding.selectBorderLayout.setVisibility(View.GONE);
            }
            // 选择模式下不可选项的遮罩
            if (selectMode && !item.selected) {
                binding.frameLayout.setVisibility(View.VISIBLE);
            } else {
                binding.frameLayout.setVisibility(View.GONE);
            }

            // A new listener per bind captures this position and item, replacing the one from the
            // holder's previous binding.
            itemView.setOnTouchListener(new AlbumItemTouchListener(this, item, position));
        }
    }
}
