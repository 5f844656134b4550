/*
 * Adapter that shows camera scene modes as icon-and-label cells, each item being a scene name
 * string. setScenes keeps only names that have an icon and adds a "back" entry, which runs
 * backAction instead of choosing a scene. Tapping a scene other than selected calls select.
 * selected starts from the scene mode saved in CameraSettings. sceneIcons and sceneTitles use the
 * same keys; bind checks sceneIcons, then reads the title for that key.
 */
package app.camera.topbar.submenu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.risingcabbage.hd.camera.cn.R;

import app.billing.CameraSettings;
import app.filterlist.BaseFilterAdapter;
import app.ui.binding.MoreFeatureItemBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SceneModeAdapter extends BaseFilterAdapter<String> {

    /**
     * These keys decide which names survive setScenes. A new scene needs an entry here and in
     * sceneTitles, because bind reads the title for every key found here.
     */
    public static final Map<String, Integer> sceneIcons = new LinkedHashMap<>();
    static {
        sceneIcons.put("auto", R.drawable.selector_more_btn_scene_std);
        sceneIcons.put("action", R.drawable.selector_more_btn_scene_action);
        sceneIcons.put("portrait", R.drawable.selector_more_btn_scene_portrait);
        sceneIcons.put("landscape", R.drawable.selector_more_btn_scene_landscapes);
        sceneIcons.put("night", R.drawable.selector_more_btn_scene_night);
        sceneIcons.put("night-portrait", R.drawable.selector_more_btn_scene_night_portrait);
        sceneIcons.put("beach", R.drawable.selector_more_btn_scene_beach);
        sceneIcons.put("sunset", R.drawable.selector_more_btn_scene_sunset);
        sceneIcons.put("fireworks", R.drawable.selector_more_btn_scene_fireworks);
        sceneIcons.put("party", R.drawable.selector_more_btn_scene_party);
        sceneIcons.put("candlelight", R.drawable.selector_more_btn_scene_candlelight);
    }
    public static final Map<String, Integer> sceneTitles = new LinkedHashMap<>();
    static {
        sceneTitles.put("auto", R.string.scene_mode_auto);
        sceneTitles.put("action", R.string.scene_mode_action);
        sceneTitles.put("portrait", R.string.scene_mode_portrait);
        sceneTitles.put("landscape", R.string.scene_mode_landscape);
        sceneTitles.put("night", R.string.scene_mode_night);
        sceneTitles.put("night-portrait", R.string.scene_mode_night_portrait);
        sceneTitles.put("beach", R.string.scene_mode_beach);
        sceneTitles.put("sunset", R.string.scene_mode_sunset);
        sceneTitles.put("fireworks", R.string.scene_mode_fireworks);
        sceneTitles.put("party", R.string.scene_mode_party);
        sceneTitles.put("candlelight", R.string.scene_mode_candlelight);
    }



    public SceneModeAdapter() {
        super(new ArrayList<>());
        // selected holds a scene name, compared with equals in bind.
        selected = CameraSettings.getInstance().getSceneMode();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public void setScenes(List<String> scenes) {
        // Null or empty input leaves the current items and skips the redraw.
        if (null == scenes || scenes.isEmpty()) return;
        // Copying into a new list keeps the removals below from touching the caller's list.
        items = new ArrayList<>();
        items.addAll(scenes);
        
        Iterator<String> it = items.iterator();
        while (it.hasNext()) {
            String scene = it.next();
            // Drops empty names and names without an icon; for example, ["auto","foo",""] becomes
            // ["auto"].
            if (TextUtils.isEmpty(scene) || !sceneIcons.containsKey(scene)) {
                it.remove();
            } 
        }

        // "back" goes at index 3, as the fourth cell, when at least four scenes remain; otherwise
        // it goes at the end. For example, ["a","b"] becomes ["a","b","back"].
        if (items.size() < 4) {
            items.add("back");
        } else {
            items.add(3,"back");
        }

        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreFeatureItemBinding binding = MoreFeatureItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SceneViewHolder(binding);
    }

    public class SceneViewHolder extends ItemHolder {

        public final MoreFeatureItemBinding binding;

        public SceneViewHolder(MoreFeatureItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int position, String scene) {
            // The back cell gets a fixed icon and an empty label, and its click runs backAction
            // when set.
            if (scene.equals("back")) {
                binding.icon.setImageResource(R.drawable.more_btn_thir_grid_back);
                binding.labelText.setText("");
                binding.root.setOnClickListener(v -> {
                    if (null != backAction) {
                        backAction.run();
                    }
                });
            } else {
                if (sceneIcons.containsKey(scene)) {
                    binding.icon.setImageResource(sceneIcons.get(scene));
                    binding.labelText.setText(sceneTitles.get(scene));
                    boolean isSelected = scene.equals(selected);
                    // The icon and the label both show the selected state, so the current scene is
                    // highlighted on both.
                    binding.icon.setSelected(isSelected);
                    binding.labelText.setSelected(isSelected);
                    binding.root.setOnClickListener(v -> {
                        // Tapping the current scene does nothing; other scenes go only to select,
                        // with no separate listener here.
                        if (scene.equals(selected)) return;
                        select(scene);
                    });
                }
            }
        }
    }

    /**
     * Run when the back cell is tapped; when it is null, the tap does nothing.
     */
    public Runnable backAction;
}
