/*
 * Maps integer button keys 0 to 3 to drawable selector resources for a grid submenu. getIconRes
 * returns null for a null or unmapped key.
 */
package app.camera.topbar.submenu;

import com.risingcabbage.hd.camera.cn.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class IconMapper extends GridMenuAdapter {

    /**
     * Static, so every instance shares it; the LinkedHashMap keeps insertion order.
     */
    public static final Map<Integer, Integer> icons = new LinkedHashMap<>();
    static {
        icons.put(0, R.drawable.selector_home_nav_btn_size_sec_full);
        icons.put(1, R.drawable.selector_home_nav_btn_size_sec_169);
        icons.put(2, R.drawable.selector_home_nav_btn_size_sec_43);
        icons.put(3, R.drawable.selector_home_nav_btn_size_sec_11);
    }

    @Override
    public Integer getIconRes(Integer btn) {
        if (null != btn && icons.containsKey(btn)) {
            return icons.get(btn);
        }
        return null;
    }
}
