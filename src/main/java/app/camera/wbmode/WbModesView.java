/*
 * Horizontal strip of the white-balance modes the camera supports. The constructor copies each
 * selectable mode whose name CameraCapabilities accepts into modes. It puts a back item with id -1
 * in front when manual white balance is supported, then hands that list to a WbIconAdapter.
 * Selections go through WbModeSelectListener to callback, which the listener reads at tap time.
 */
package app.camera.wbmode;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prilaren.procamera.view.recycler.NoItemAnimationRecyclerView;
import com.risingcabbage.hd.camera.cn.R;

import app.billing.CameraCapabilities;
import app.camera.ValueCallback;
import app.ui.binding.RecyclerBinding;

import java.util.ArrayList;
import java.util.List;

public class WbModesView extends RelativeLayout {
    public final Context context;
    public ValueCallback<WbModeItem> callback;
    public RecyclerBinding binding;
    /**
     * Filled only in the constructor and used by the adapter as its item list by reference. Final
     * stops reassignment but not changes to the contents.
     */
    public final List<WbModeItem> modes = new ArrayList<>();
    public WbIconAdapter adapter;

    public WbModesView(Context context) {
        super(context, null, 0);
        this.context = context;
        // create binding
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_wb_modes, this);
        NoItemAnimationRecyclerView rvWbModes = findViewById(R.id.rv_wb_modes);
        if (rvWbModes == null) {
            String resName = getResources().getResourceName(R.id.rv_wb_modes);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        binding = new RecyclerBinding(this, this, rvWbModes);
        // bind views
        ButterKnife.bind(this, this);

        // selectableModes leaves out the trailing manual entry of allModes, so manual never
        // appears as an icon here.
        for (WbModeItem mode : WhiteBalanceModes.selectableModes) {
            if (CameraCapabilities.InstanceHolder.INSTANCE.isWbModeSupported(mode.name)) {
                modes.add(mode);
            }
        }
        // init recyclerview
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        adapter = new WbIconAdapter(context);
        if (CameraCapabilities.InstanceHolder.INSTANCE.isManualWbSupported()) {
            // 首位放返回按钮
            modes.add(0, new WbModeItem(-1));
        }
        adapter.items = modes;
        adapter.notifyDataSetChanged();
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter.listener = new WbModeSelectListener(this);
    }

    public void setCallback(ValueCallback<WbModeItem> callback) {
        this.callback = callback;
    }

}
