/*
 * Generic single-selection RecyclerView adapter: it holds the item list, the selected item and a
 * listener, and subclasses supply the holders that draw each item. Selection goes through
 * selectItem. That method redraws the previously selected row and the new one by looking up their
 * indexes, then reports the new index to the listener when asked. bindRecyclerView attaches the
 * adapter, turns off change animations, and replaces every existing decoration with the one a
 * subclass returns.
 */
package app.filterlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseFilterAdapter<T> extends RecyclerView.Adapter<BaseFilterAdapter<T>.ItemHolder> {
    public List<T> items;
    public T selected;
    public ItemSelectListener<T> listener;

    public BaseFilterAdapter() {
    }

    public BaseFilterAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * The position comes from an equals lookup in the list, so it is -1 when nothing is selected
     * or the item is not in the list.
     */
    public int getSelectedPosition() {
        if (items == null || selected == null) {
            return -1;
        }
        return items.indexOf(selected);
    }

    public void bindRecyclerView(RecyclerView rv) {
        rv.setAdapter(this);
        rv.setItemAnimator(null);
        // Removing all decorations first keeps a second bind of the same view from stacking its
        // spacing twice.
        while (rv.getItemDecorationCount() > 0) {
            rv.removeItemDecoration(rv.getItemDecorationAt(0));
        }
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            rv.addItemDecoration(decoration);
        }
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int pos) {
        holder.bind(pos, items.get(pos));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void select(T item) {
        selectItem(item, true);
    }

    public void selectItem(T item, boolean notify) {
        // The old position must be read before the field changes, because afterwards the lookup
        // would find the new item.
        int lastSelectedPos = selected != null ? getSelectedPosition() : -1;
        selected = item;
        if (lastSelectedPos != -1) {
            notifyItemChanged(lastSelectedPos);
        }
        notifyItemChanged(getSelectedPosition());
        if (listener != null && notify) {
            listener.onSelect(getSelectedPosition(), item);
        }
    }

    public abstract class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int pos, T item);
    }

    public interface ItemSelectListener<T> {
        void onSelect(int pos, T item);
    }
}
