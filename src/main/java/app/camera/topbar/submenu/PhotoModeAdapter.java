/*
 * Adapter listing photo modes, where each item is an integer mode id and the values -1 and -2 get
 * a second cell type. Tapping a mode cell tells modeListener and selects that mode. The non-empty
 * placeholder cell opens a tutorial dialog over the current items, and the mode chosen there also
 * goes through select. selected starts at mode 0 and is compared with Integer.equals, so it holds
 * a mode id, not a position.
 */
package app.camera.topbar.submenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.dialog.tutorial.PhotoModeAllTutorialDialog;
import com.risingcabbage.hd.camera.cn.R;

import app.billing.CameraSettings;
import app.filterlist.BaseFilterAdapter;
import app.ui.binding.ItemMoreTutorialBinding;
import app.ui.binding.MoreModeItemBinding;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PhotoModeAdapter extends BaseFilterAdapter<Integer> {

    public final Context context;

    public PhotoModeAdapter(Context context) {
        // Starts with the single mode 0 so the list is never empty before setItems.
        super(Collections.singletonList(0));
        this.context = context;
        selected = 0;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    /**
     * An empty list is ignored and the previous items stay. A non-empty list is stored as given,
     * and notifyDataSetChanged redraws all cells.
     */
    public void setItems(List<Integer> items) {
        if (!items.isEmpty()) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Integer btn = items.get(position);
        // -1 and -2 are placeholder items shown in the tutorial cell layout
        if (btn == -1 || btn == -2) {
            // Type 1 makes onCreateViewHolder build a TutorialViewHolder; every other item gets
            // type 0 and a ModeViewHolder.
            return 1;
        }
        return 0;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The binding is assembled by hand. A layout without iv_tutorial fails at once with a
            // NullPointerException naming the resource, rather than later in bind.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_tutorial, parent, false);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_tutorial);
            if (icon == null) {
                String resourceName = view.getResources().getResourceName(R.id.iv_tutorial);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            ItemMoreTutorialBinding binding = new ItemMoreTutorialBinding((RelativeLayout) view, icon);
            return new TutorialViewHolder(binding);
        } else {
            MoreModeItemBinding binding = MoreModeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ModeViewHolder(binding);
        }
    }

    public class ModeViewHolder extends ItemHolder {

        public final MoreModeItemBinding binding;

        public ModeViewHolder(MoreModeItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer btn) {
            binding.labelText.setText(modeTitle(btn));
            // The highlight follows whether this item's id equals selected.
            binding.labelText.setSelected(btn.equals(selected));
            binding.root.setOnClickListener(v -> {
                // Tapping the already-selected mode does nothing. Otherwise modeListener hears of
                // the change before select runs.
                if (btn.equals(selected)) return;
                if (modeListener != null) {
                    modeListener.onModeSelected(btn);
                }
                select(btn);
            });
        }
    }

    public class TutorialViewHolder extends ItemHolder {

        public final ItemMoreTutorialBinding binding;

        public TutorialViewHolder(ItemMoreTutorialBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer btn) {
            // -1 is an empty cell; the other placeholder opens the tutorial
            if (btn == -1) {
                // INVISIBLE keeps the cell's space. Clearing the click handler stops a recycled
                // holder from still opening the tutorial.
                binding.icon.setVisibility(View.INVISIBLE);
                binding.root.setOnClickListener(null);
            } else {
                binding.icon.setVisibility(View.VISIBLE);
                binding.root.setOnClickListener(this::showTutorial);
            }
        }

        /**
         * The dialog gets the adapter's whole item list, placeholders included, and takes the
         * current mode from CameraSettings rather than from selected. A mode chosen there goes to
         * select only if it differs, and modeListener is not called on this path.
         */
        public void showTutorial(View v) {
            PhotoModeAllTutorialDialog dialog = new PhotoModeAllTutorialDialog(context, items);
            dialog.curMode = CameraSettings.getInstance().getPhotoMode();
            dialog.modeSelectListener = mode -> {
                if (!Objects.equals(mode, selected)) {
                    select(mode);
                }
            };
            dialog.show();
        }
    }

    /**
     * Ids 0 to 5 map to string resources; any other id, including the placeholders, gets an empty
     * title.
     */
    public String modeTitle(int mode) {
        switch (mode) {
            case 0: return context.getString(R.string.photo_mode_std);
            case 1: return context.getString(R.string.photo_mode_nr);
            case 2: return context.getString(R.string.photo_mode_dro);
            case 3: return context.getString(R.string.photo_mode_hdr);
            case 4: return context.getString(R.string.photo_mode_aeb);
            case 5: return context.getString(R.string.photo_mode_afb);
            default: return "";
        }
    }

    public interface ModeSelectListener {
        void onModeSelected(int mode);
    }

    /**
     * May be null; the click handler checks before calling it.
     */
    public ModeSelectListener modeListener;
}
