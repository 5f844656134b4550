/*
 * Binds each ChoiceItem to a row and shows a check only on the row whose item is selectedItem. A
 * tap changes the selection inside the adapter first, then redraws every row and then tells the
 * callback, so the list is already up to date when the callback runs.
 */
package app.app.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.risingcabbage.hd.camera.cn.R;

import java.util.List;

import app.model.ChoiceItem;

/**
 * Rows of a settings choice list: the text of each item, with a check on selectedItem. A tap
 * hands the row's index and item to itemClickCallback.
 */
public class SettingItemAdapter extends RecyclerView.Adapter<SettingItemAdapter.ItemHolder> {
    public final Context context;
    public List<ChoiceItem> items;
    public ChoiceItem selectedItem;
    public ItemClickCallback itemClickCallback;

    public SettingItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_choice, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ChoiceItem item = items.get(position);
        // Selection is decided by reference, so an equal but different ChoiceItem object is not
        // shown as checked.
        boolean selected = item == selectedItem;
        holder.text.setText(item.text);
        holder.text.setSelected(selected);
        holder.check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // The listener keeps the position and item from this bind. notifyDataSetChanged rebinds
        // all rows, which clears the old check and shows the new one.
        holder.itemView.setOnClickListener(v -> {
            selectedItem = item;
            notifyDataSetChanged();
            if (itemClickCallback != null) {
                itemClickCallback.onItemClick(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final ImageView check;

        public ItemHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_choice);
            check = itemView.findViewById(R.id.iv_choice_check);
        }
    }

    public interface ItemClickCallback {
        void onItemClick(int index, ChoiceItem item);
    }
}
