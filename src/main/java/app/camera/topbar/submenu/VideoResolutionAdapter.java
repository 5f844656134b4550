/*
 * Lists video resolutions as text rows for selection. Construction calls loadResolutions, which
 * shows three default values at once. It then asks CameraSettings for the available formats on a
 * background executor and posts a ResolutionListUpdater to the main thread to swap them in. Each
 * row takes its label from CameraSettings.getVideoFormatName and is greyed out when that format is
 * flagged unsupported in the app state.
 */
package app.camera.topbar.submenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.risingcabbage.hd.camera.cn.R;

import app.billing.CameraSettings;
import app.filterlist.BaseFilterAdapter;
import app.ui.binding.MoreModeItemBinding;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.cache2.CacheRegistry;

import java.util.ArrayList;
import java.util.List;

public class VideoResolutionAdapter extends BaseFilterAdapter<Integer> {

    public final Context context;

    public VideoResolutionAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;
        loadResolutions(false);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    // Shows a default list at once, then replaces it with the formats loaded in the background
    public void loadResolutions(boolean resetStreamSize) {
        // Clears the current list object in place and adds the defaults, then notifies so these
        // placeholders show while loading runs.
        items.clear();
        items.add(0);  // 4K 2160P
        items.add(2);  // 720P
        items.add(3);  // 480P
        notifyDataSetChanged();
        ThreadUtils.executor.execute(() -> {
            List<Integer> list = CameraSettings.getAvailableVideoFormats(resetStreamSize);
            // The result is applied on the main thread, where the adapter's list and notifications
            // are touched.
            ThreadUtils.runOnMainThread(new ResolutionListUpdater(this, list));
        });
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreModeItemBinding binding = MoreModeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ResolutionViewHolder(binding);
    }

    public class ResolutionViewHolder extends ItemHolder {
        public final MoreModeItemBinding binding;

        public ResolutionViewHolder(MoreModeItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer item) {
            String name = CameraSettings.getVideoFormatName(item);
            // The key is built from the display name: for a name N it reads "not_support_N", and a
            // missing key counts as supported.
            boolean notSupport = CacheRegistry.getInstance().getAppState().getBoolean("not_support_" + name, false);
            binding.labelText.setText(name);
            // An unsupported row gets a fixed grey and its selected state is not updated.
            if (notSupport) {
                binding.labelText.setTextColor(Color.LTGRAY);
            } else {
                binding.labelText.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_home_text_color));
                binding.labelText.setSelected(item.equals(selected));
            }
            binding.root.setOnClickListener(v -> {
                // Tapping an unsupported row only shows a toast naming the format; a supported row
                // that is already selected is ignored, and any other is passed to select.
                if (notSupport) {
                    ToastUtils.showToast(context.getString(R.string.not_support_video_format, name));
                } else {
                    if (item.equals(selected)) return;
                    select(item);
                }
            });
        }
    }
}
