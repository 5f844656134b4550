/*
 * Supplies video-resolution icons to the grid menu by looking each item value up in a static
 * value-to-drawable table; null or unmapped values yield null.
 */
package app.camera.topbar.submenu;

import com.risingcabbage.hd.camera.cn.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResolutionIconAdapter extends GridMenuAdapter {

    public static final Map<Integer, Integer> resolutionIcons = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps insertion order, so iterating the keys gives 0, 4, 1, 2, 3, 5, 6
        // rather than numeric order.
        resolutionIcons.put(0, R.drawable.selector_home_nav_btn_video_sec_4k);
        resolutionIcons.put(4, R.drawable.selector_home_nav_btn_video_sec_1440p);
        resolutionIcons.put(1, R.drawable.selector_home_nav_btn_video_sec_1080p);
        resolutionIcons.put(2, R.drawable.selector_home_nav_btn_video_sec_720p);
        resolutionIcons.put(3, R.drawable.selector_home_nav_btn_video_sec_480p);
        resolutionIcons.put(5, R.drawable.selector_home_nav_btn_video_sec_360p);
        resolutionIcons.put(6, R.drawable.selector_home_nav_btn_video_sec_240p);
    }

    @Override
    public Integer getIconRes(Integer item) {
        if (item != null && resolutionIcons.containsKey(item)) {
            return resolutionIcons.get(item);
        }
        return null;
    }
}
