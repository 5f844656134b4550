/*
 * Supplies flash-mode icons to the grid menu: a static table maps the mode values 0 to 3 to
 * drawables, and getIconRes looks each item up in it.
 */
package app.camera.topbar.submenu;

import com.risingcabbage.hd.camera.cn.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlashIconAdapter extends GridMenuAdapter {

    public static final Map<Integer, Integer> flashIcons = new LinkedHashMap<>();

    static {
        flashIcons.put(0, R.drawable.selector_home_nav_btn_flash_off);
        flashIcons.put(1, R.drawable.selector_home_nav_btn_flash_on);
        flashIcons.put(2, R.drawable.selector_home_nav_btn_flash_torch);
        flashIcons.put(3, R.drawable.selector_home_nav_btn_flash_auto);
    }

    @Override
    public Integer getIconRes(Integer item) {
        // A null item or an unmapped value yields null, which leaves the holder's image unchanged.
        if (item != null && flashIcons.containsKey(item)) {
            return flashIcons.get(item);
        }
        return null;
    }
}
