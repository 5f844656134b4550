/*
 * Horizontal strip of focus modes. The constructor inflates the layout, wraps its RecyclerView in
 * a binding and attaches a FocusModeAdapter whose select events go through FocusModeSelectListener
 * to callback. Items arrive later through setDataList. Callback may be set before or after that,
 * since the listener reads it at selection time.
 */
package app.camera.focusmode;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.risingcabbage.hd.camera.cn.R;

import app.camera.ValueCallback;
import app.ui.binding.RecyclerOnlyBinding;

import java.util.ArrayList;
import java.util.List;

public class FocusModesView extends RelativeLayout {
    public final Context context;
    public ValueCallback<FocusModeItem> callback;
    public RecyclerOnlyBinding binding;
    public List<FocusModeItem> modes = new ArrayList<>();
    public FocusModeAdapter adapter;

    public FocusModesView(Context context) {
        super(context, null, 0);
        this.context = context;
        // create binding
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_focus_modes, this);
        RecyclerView rvWbModes = findViewById(R.id.rv_wb_modes);
        // Inflation must yield the rv_wb_modes list; otherwise construction fails with an
        // exception that names the missing ID.
        if (rvWbModes == null) {
            String resName = getResources().getResourceName(R.id.rv_wb_modes);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        binding = new RecyclerOnlyBinding(this, this, rvWbModes);
        // bind views
        ButterKnife.bind(this, this);

        // init recyclerview
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        adapter = new FocusModeAdapter(context);
        binding.list.setAdapter(adapter);
        binding.list.setLayoutManager(layoutManager);
        // The listener keeps this view, so a callback set later takes effect on the next tap
        // without rebuilding the adapter.
        adapter.listener = new FocusModeSelectListener(this);
    }

    public void setCallback(ValueCallback<FocusModeItem> callback) {
        this.callback = callback;
    }

    public void setDataList(List<FocusModeItem> list) {
        modes = list;
        // The adapter gets the same list object as modes, so later changes to that list appear
        // only after another notify call.
        if (adapter != null) {
            adapter.items = modes;
            adapter.notifyDataSetChanged();
        }
    }

}
