/*
 * Drives the "more" feature panel, where each list entry is a feature id that also serves as the
 * view type. onCreateViewHolder picks a dedicated holder for ids 0 to 7 and a blank base holder
 * for any other id. Every holder reads its state from the CameraSettings singleton on bind. A
 * click on a toggle row changes that setting, rebinds its own position so the row redraws, then
 * runs its optional Runnable. Grid and scene rows only run their Runnable, and the timer row runs
 * none. setItems replaces the whole list; refreshItem redraws one feature by id.
 */
package app.camera.topbar.submenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.risingcabbage.hd.camera.cn.R;

import app.billing.FunctionManager;
import app.billing.CameraSettings;
import app.ui.binding.MoreFeatureItemBinding;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; setItems copies into it and does not keep the caller's list.
     */
    public final List<Integer> items = new ArrayList<>();
    public final Context context;

    /**
     * Optional callbacks, each null-checked before it runs after a click on its row.
     */
    public Runnable lowLightListener;
    public Runnable sceneListener;
    public Runnable lightMaxListener;
    public Runnable gridListener;
    public Runnable captureListener;
    public Runnable straightenListener;
    public Runnable soundListener;

    public MoreMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the adapter, then
     * redraws every row.
     */
    public void setItems(List<Integer> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Finds the first position holding this id and rebinds only that row; if the id is absent it
     * does nothing and returns false. For example, with items [0, 4, 3], refreshItem(3) notifies
     * position 2 and returns true.
     */
    public boolean refreshItem(int id) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            Integer item = items.get(i);
            // The null check avoids unboxing a null entry; == then compares the unboxed value with
            // id.
            if (item != null && item == id) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            notifyItemChanged(position);
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The feature id itself is the view type; an out-of-range position falls back to 0, the
        // grid type.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MoreMenuViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreFeatureItemBinding binding = MoreFeatureItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Ids 0 to 7 each get their own holder; any other id gets the base holder, whose bind
        // leaves the row as inflated.
        if (viewType == 0) {
            return new GridViewHolder(binding);
        } else if (viewType == 1) {
            return new StraightenViewHolder(binding);
        } else if (viewType == 2) {
            return new TimerViewHolder(binding);
        } else if (viewType == 3) {
            return new SoundViewHolder(binding);
        } else if (viewType == 4) {
            return new CaptureViewHolder(binding);
        } else if (viewType == 5) {
            return new SceneViewHolder(binding);
        } else if (viewType == 6) {
            return new LowLightViewHolder(binding);
        } else if (viewType == 7) {
            return new LightMaxViewHolder(binding);
        } else {
            return new MoreMenuViewHolder(binding);
        }
    }

    /**
     * Base holder owning the shared icon-and-label binding; subclasses override bind to fill it
     * from current settings.
     */
    public static class MoreMenuViewHolder extends RecyclerView.ViewHolder {

        public final MoreFeatureItemBinding binding;

        public MoreMenuViewHolder(MoreFeatureItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        public void bind(int position) {
        }
    }

    public class GridViewHolder extends MoreMenuViewHolder {

        public GridViewHolder(MoreFeatureItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            // Each subclass bind returns early for a position outside the list, leaving the row's
            // views unchanged.
            if (position < 0 || position >= items.size()) {
                return;
            }
            int gridMode = CameraSettings.getInstance().getGridMode();
            // Modes 2 to 6 have their own icon, while 0, 1 and any other value use the default
            // grid icon. The row counts as selected for any mode but 0, so mode 1 shows the
            // default icon highlighted.
            if (gridMode == 2) {
                binding.icon.setImageResource(R.drawable.selector_more_btn_thir_grid2);
            } else if (gridMode == 3) {
                binding.icon.setImageResource(R.drawable.selector_more_btn_fou_grid1);
            } else if (gridMode == 4) {
                binding.icon.setImageResource(R.drawable.selector_more_btn_fou_grid2);
            } else if (gridMode == 5) {
                binding.icon.setImageResource(R.drawable.selector_more_btn_fou_grid3);
            } else if (gridMode == 6) {
                binding.icon.setImageResource(R.drawable.selector_more_btn_fou_grid4);
            } else {
                binding.icon.setImageResource(R.drawable.selector_more_btn_sec_grid);
            }
            binding.labelText.setText(R.string.more_grid);
            binding.root.setSelected(gridMode != 0);
            binding.root.setOnClickListener(v -> {
                // No setting changes here; the click only runs gridListener.
                if (gridListener != null) gridListener.run();
            });
        }
    }

    public class CaptureViewHolder extends MoreMenuViewHolder {

        // Order in which a click cycles through the capture modes
        public final int[] captureModes = new int[]{0, 2, 1};

        public CaptureViewHolder(MoreFeatureItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            int capture = CameraSettings.getInstance().getCaptureMode();
            // A mode outside 0 to 2 sets neither icon nor label, so the row keeps what it showed
            // before.
            if (capture == 0) {
                binding.icon.setImageResource(R.drawable.more_btn_sec_touch_n);
                binding.labelText.setText(R.string.more_capture);
            } else if (capture == 1) {
                binding.icon.setImageResource(R.drawable.more_btn_sec_voicekey_s);
                binding.labelText.setText(R.string.more_voicekey);
            } else if (capture == 2) {
                binding.icon.setImageResource(R.drawable.more_btn_sec_touch_s);
                binding.labelText.setText(R.string.more_capture_touch);
            }
            binding.root.setSelected(capture != 0);
            binding.root.setOnClickListener(v -> {
                // Reads the mode again at click time, not the value seen at bind, so the cycle
                // follows the stored setting.
                int capture1 = CameraSettings.getInstance().getCaptureMode();
                int index = 0;
                // Finds the current mode's index in captureModes; an unknown mode keeps index 0
                // and so moves to mode 2.
                for (int i = 0; i < captureModes.length; i++) {
                    if (capture1 == captureModes[i]) {
                        index = i;
                        break;
                    }
                }
                int nextIndex = index + 1;
                // The modulo wraps the last entry to the first: mode 2 at index 1 becomes mode 1,
                // and mode 1 at index 2 gives 3 % 3 = 0, back to mode 0.
                int nextMode = captureModes[nextIndex % captureModes.length];
                CameraSettings.getInstance().setCapture(nextMode);
                // Rebinds this row so the new icon and label show before the callback runs.
                notifyItemChanged(position);
                if (captureListener != null) captureListener.run();
            });
        }
    }

    public class SceneViewHolder extends MoreMenuViewHolder {

        public SceneViewHolder(MoreFeatureItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            String scene = CameraSettings.getInstance().getSceneMode();
            binding.icon.setImageResource(R.drawable.selector_more_btn_sec_scene);
            binding.labelText.setText(R.string.more_scenes);
            // Highlighted whenever the scene is not exactly "auto", including when it is null.
            binding.root.setSelected(!"auto".equals(scene));
            binding.root.setOnClickListener(v -> {
                // The scene is not changed here; only sceneListener runs.
                if (sceneListener != null) sceneListener.run();
            });
        }
    }

    public class TimerViewHolder extends MoreMenuViewHolder {
        public TimerViewHolder(MoreFeatureItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            binding.icon.setImageResource(R.drawable.selector_more_btn_sec_3s);
            // The label follows the timer mode, while the icon is the same for every mode.
            binding.labelText.setText(getTimerModeName(CameraSettings.getInstance().getTimerMode()));
            binding.root.setSelected(CameraSettings.getInstance().getTimerMode() != 0);
            binding.root.setOnClickListener(v -> onTimerClick(position, v));
        }

        /**
         * Advances to the next timer mode, wrapping to 0 after the last via TIMER_MODE_COUNT, and
         * writes it straight to the store under the key "timerMode". Unlike the other toggle rows,
         * it runs no callback.
         */
        public void onTimerClick(int position, View v) {
            int index = CameraSettings.getInstance().getTimerMode() + 1;
            int timerMode = index % CameraSettings.TIMER_MODE_COUNT;
            CameraSettings.store.mmkv.putInt("timerMode", timerMode);
            notifyItemChanged(position);
        }

        /**
         * Maps modes 0 to 3 to the more_timer_off, _3s, _5s and _15s strings; any other mode gives
         * an empty label.
         */
        private String getTimerModeName(int timerMode) {
            if (timerMode == 0) {
                return context.getString(R.string.more_timer_off);
            } else if (timerMode == 1) {
                return context.getString(R.string.more_timer_3s);
            } else if (timerMode == 2) {
                return context.getString(R.string.more_timer_5s);
            } else if (timerMode == 3) {
                return context.getString(R.string.more_timer_15s);
            } else {
                return "";
            }
        }
    }

    public class StraightenViewHolder extends MoreMenuViewHolder {

        public StraightenViewHolder(MoreFeatureItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            binding.icon.setImageResource(R.drawable.selector_more_btn_sec_straighten);
            binding.labelText.setText(R.string.more_straighten);
            binding.root.setSelected(CameraSettings.getInstance().isStraighten());
            binding.root.setOnClickListener(v -> {
                // Flips the stored flag, rebinds the row so its selected state matches, and only
                // then notifies the owner.
                CameraSettings.getInstance().setStraighten(!CameraSettings.getInstance().isStraighten());
                notifyItemChanged(position);
                if (straightenListener != null) straightenListener.run();
            });
        }
    }

    public class SoundViewHolder extends MoreMenuViewHolder {
        public SoundViewHolder(MoreFeatureItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            binding.icon.setImageResource(R.drawable.selector_more_btn_sec_sound);
            binding.labelText.setText(R.string.more_sound);
            binding.root.setSelected(CameraSettings.getInstance().isSoundEnabled());
            binding.root.setOnClickListener(v -> {
                // Follows the same toggle, rebind, then callback order as the straighten row.
                CameraSettings.getInstance().setSoundEnabled(!CameraSettings.getInstance().isSoundEnabled());
                notifyItemChanged(position);
                if (soundListener != null) soundListener.run();
            });
        }
    }

    public class LowLightViewHolder extends MoreMenuViewHolder {
        public LowLightViewHolder(MoreFeatureItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            binding.icon.setImageResource(R.drawable.selector_more_btn_sec_light);
            binding.labelText.setText(R.string.more_lowlight);
            // Read once at bind; the click below uses this captured value until the row is
            // rebound.
            boolean enabled = FunctionManager.getInstance().isCameraModeActive();
            binding.icon.setEnabled(enabled);
            binding.labelText.setEnabled(enabled);
            binding.root.setSelected(CameraSettings.getInstance().isLowLightEnabled());
            binding.root.setOnClickListener(v -> {
                // When disabled, the setting is left alone and the row is not rebound, but
                // lowLightListener still runs.
                if (enabled) {
                    CameraSettings.getInstance().setLowLight(!CameraSettings.getInstance().isLowLightEnabled());
                    notifyItemChanged(position);
                }
                if (lowLightListener != null) lowLightListener.run();
            });
        }
    }

    public class LightMaxViewHolder extends MoreMenuViewHolder {
        public LightMaxViewHolder(MoreFeatureItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            binding.icon.setImageResource(R.drawable.selector_more_btn_sec_lightmax);
            binding.labelText.setText(R.string.more_bright);
            binding.root.setSelected(CameraSettings.getInstance().isMaxBrightness());
            binding.root.setOnClickListener(v -> {
                // Toggles max brightness, rebinds, then runs lightMaxListener, in the same order
                // as the other toggles.
                CameraSettings.getInstance().setMaxBrightness(!CameraSettings.getInstance().isMaxBrightness());
                notifyItemChanged(position);
                if (lightMaxListener != null) lightMaxListener.run();
            });
        }
    }
}
