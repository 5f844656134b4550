/*
 * Horizontal snapping carousel of function ids, each shown by its name, with the current function
 * highlighted. The list and the initial selection come from FunctionManager at construction.
 * Selection follows either a tap or a drag. While the user drags, the snapped item is highlighted
 * without telling the listener; once the scroll comes to rest, the snapped item is selected and
 * reported.
 */
package app.filterlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.LinearTextBinding2;
import app.misc.analytics.AnalyticsLogger;
import app.billing.FunctionManager;
import app.util.ClickThrottle;
import app.util.ToastUtils;

import java.util.Objects;

public class FunctionAdapter extends BaseFilterAdapter<Integer> {
    public FunctionAdapter(Context context) {
        super();
        items = FunctionManager.getEnabledFunctions(context);
        notifyDataSetChanged();

        // The stored function value becomes the selected item directly. Items are compared to it
        // by equals, so it only highlights if it is one of the enabled ids.
        Integer selectedIndex = FunctionManager.getInstance().getFunctionIndex();
        selected = selectedIndex;
    }

    @Override
    public void bindRecyclerView(RecyclerView rv) {
        super.bindRecyclerView(rv);

        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.HORIZONTAL, false));
        // The snap helper decides which item counts as current, both while dragging and at rest.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // dragging is set when a drag starts and cleared only at rest, so it stays true
            // through the settling phase of a fling and the final item is still reported.
            public boolean dragging = false;
            // The position last handled, so onScrolled does nothing while the snapped item stays
            // the same.
            public int lastPosition = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                // once a drag has settled, select the snapped item
                if (dragging && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    dragging = false;
                    View view = snapHelper.findSnapView(layoutManager);
                    if (view == null) {
                        return;
                    }

                    int pos = layoutManager.getPosition(view);
                    if (items == null) {
                        ToastUtils.prepare();
                        return;
                    }
                    if (pos < 0 || pos >= items.size()) {
                        return;
                    }

                    lastPosition = pos;
                    Integer cur = items.get(pos);
                    // Selection is reported here even when the drag already highlighted this item,
                    // because the drag only highlighted it silently.
                    selectItem(cur, true);
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    dragging = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                if (!dragging) {
                    return;
                }
                View view = snapHelper.findSnapView(layoutManager);
                if (view == null) {
                    return;
                }

                int pos = layoutManager.getPosition(view);
                if (pos == lastPosition) {
                    return;
                }
                lastPosition = pos;
                Integer cur = items.get(pos);
                // During a drag the selection changes without notifying the listener, so only the
                // highlight follows the finger. Any exception is printed and ignored.
                if (!Objects.equals(selected, cur)) {
                    try {
                        selectItem(cur, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        snapHelper.attachToRecyclerView(rv);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int pos) {
        holder.bind(pos, items.get(pos));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function, parent, false);
        LinearLayout layout = (LinearLayout) view;
        AppUIBoldTextView tabNameText = (AppUIBoldTextView) view.findViewById(R.id.tv_tab_name);
        if (tabNameText == null) {
            String resourceName = view.getResources().getResourceName(R.id.tv_tab_name);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearTextBinding2 binding = new LinearTextBinding2((LinearLayout) view, layout, tabNameText);
        return new FunctionViewHolder(binding);
    }

    public class FunctionViewHolder extends BaseFilterAdapter<Integer>.ItemHolder {
        public final LinearTextBinding2 binding;

        public FunctionViewHolder(LinearTextBinding2 binding) {
            super(binding.linearLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int pos, Integer item) {
            Integer cur = item;
            if (cur != null) {
                // Names come from FunctionManager.functionNames; an id with no entry gets text
                // resource 0.
                Integer textId = FunctionManager.functionNames.get(cur);
                binding.titleText.setText(textId != null ? textId : 0);
                // The highlight compares positions, so a selected id missing from the list
                // highlights nothing.
                binding.titleText.setSelected(pos == getSelectedPosition());

                binding.linearLayout.setOnClickListener(v -> {
                    // When the throttle reports the tap and the item is already selected, the
                    // click stops here. The check at the end also skips an already selected item,
                    // so no tap reselects.
                    if (ClickThrottle.isKeyThrottled("HomeTabOnClick", 200L)) {
                        if (cur.equals(selected)) {
                            return;
                        }
                    }
                    // This id's click is logged even when it is already selected, provided the
                    // throttle let the tap through.
                    if (cur == 13) {
                        AnalyticsLogger.logBasicClickCount();
                    }
                    if (!cur.equals(selected)) {
                        select(cur);
                    }
                });
            }
        }
    }
}
