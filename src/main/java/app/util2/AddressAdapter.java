package app.util2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.risingcabbage.hd.camera.cn.R;

import java.util.HashSet;
import java.util.List;

import app.model.ChoiceItem;

/**
 * Rows of watermark GPS choices. The selected row is highlighted; rows whose id is in checkedIds
 * (custom addresses) show an options button.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {
    public List<ChoiceItem> addresses;
    public ChoiceItem selected;
    public HashSet<String> checkedIds;
    public ItemListener itemClickListener;
    public ItemListener itemOptionsListener;

    public interface ItemListener {
        void onItem(int position, ChoiceItem item);
    }

    public static class AddressHolder extends RecyclerView.ViewHolder {
        public final TextView tvAddress;
        public final TextView tvOptions;

        public AddressHolder(View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvOptions = itemView.findViewById(R.id.tv_options);
        }
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wm_address, parent, false);
        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        ChoiceItem item = addresses.get(position);
        boolean isSelected = selected != null && selected.id != null && selected.id.equals(item.id);
        holder.tvAddress.setText(item.text);
        holder.tvAddress.setTextColor(isSelected ? Color.parseColor("#FFCB14") : Color.WHITE);
        holder.tvOptions.setVisibility(checkedIds != null && checkedIds.contains(item.id) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItem(position, item);
            }
        });
        holder.tvOptions.setOnClickListener(v -> {
            if (itemOptionsListener != null) {
                itemOptionsListener.onItem(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }
}
