/*
 * Binds media folders into the rows of a RecyclerView list used to pick an album folder.
 * onCreateViewHolder inflates a row and wraps it in AlbumFolderViewHolder, whose bind fills the
 * cover, name, item count, selection mark and a deletable label from one MediaFolder. Which folder
 * is selected is held in the outer adapter's selected field and compared by reference. Tapping a
 * row hands the folder to selectItem unless ClickThrottle reports a rapid click.
 */
package app.album.preview;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.risingcabbage.hd.camera.cn.R;

import app.text.TextHelper;
import app.album.model.MediaFolder;
import app.filterlist.BaseFilterAdapter;
import app.util.ClickThrottle;

public class AlbumFolderAdapter extends BaseFilterAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = TextHelper.inflateLayout(parent, R.layout.item_album_folder, parent, false);
        return new AlbumFolderViewHolder(root);
    }

    /**
     * The row's views are looked up once here and reused on every later bind as RecyclerView
     * recycles the row.
     */
    public class AlbumFolderViewHolder extends BaseFilterAdapter<MediaFolder>.ItemHolder {

        public final ImageView thumbnail;
        public final TextView nameView;
        public final TextView countView;
        public final ImageView selectView;
        public final TextView deletableView;

        public AlbumFolderViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_folder_thumbnail);
            nameView = (TextView) itemView.findViewById(R.id.tv_folder_name);
            countView = (TextView) itemView.findViewById(R.id.tv_folder_count);
            selectView = (ImageView) itemView.findViewById(R.id.iv_folder_select);
            deletableView = (TextView) itemView.findViewById(R.id.tv_folder_deletable);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int pos, MediaFolder item) {

            // A null or empty coverPath shows the placeholder shape directly with no Glide
            // request; otherwise Glide shows the same placeholder until the cover arrives.
            if (TextUtils.isEmpty(item.coverPath)) {
                thumbnail.setImageResource(R.drawable.shape_album_placeholder);
            } else {
                Glide.with(itemView.getContext())
                        .load(item.coverPath)
                        .placeholder(R.drawable.shape_album_placeholder)
                        .into(thumbnail);
            }
            nameView.setText(item.name);
            // Concatenating with an empty string turns the count into text, so setText gets a
            // CharSequence rather than an int that would be read as a string resource id.
            countView.setText("" + item.getItemCount());
            // This is an identity check, so an equal but distinct MediaFolder instance shows as
            // unselected.
            boolean isSelected = AlbumFolderAdapter.this.selected == item;
            if (isSelected) {
                selectView.setVisibility(View.VISIBLE);
                nameView.setSelected(true);
                countView.setSelected(true);
            } else {
                // INVISIBLE rather than GONE keeps the mark's space, so the row does not shift
                // when the selection changes.
                selectView.setVisibility(View.INVISIBLE);
                nameView.setSelected(false);
                countView.setSelected(false);
            }
            // Mode 0 shows the all-deletable text and mode 1 the partial text; any other value
            // hides the label with GONE, freeing its space.
            int mode = item.mode;
            if (mode == 0) {
                deletableView.setText(R.string.album_deletable_all);
                deletableView.setVisibility(View.VISIBLE);
            } else if (mode == 1) {
                deletableView.setText(R.string.album_deletable_part);
                deletableView.setVisibility(View.VISIBLE);
            } else {
                deletableView.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind so a recycled row reports its current folder,
            // not the one it showed before.
            itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        public void onItemClick(MediaFolder item, View v) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            selectItem(item, true);
        }

    }

}
