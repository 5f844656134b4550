/*
 * Holds a static table from overlay codes to OverlayInfo records and turns fill-mode strings into
 * calls on an OverlayTransformer. The table is filled once when the class loads. applyFillMode
 * keeps no state and only dispatches on the string it is given.
 */
package app.filter.blend;

import com.prilaren.kolorofilter.entity.OverlayTransformer;

import java.util.HashMap;
import java.util.Map;

public class OverlayFilterMap {

    /**
     * Keys run from VI01 to VI14. VI08 is put twice and HashMap keeps the later value, so VI08
     * ends with (3, false) and the map holds 14 entries.
     */
    public static final Map<String, OverlayInfo> overlayInfos = new HashMap<>(14);

    static {
        overlayInfos.put("VI01", new OverlayInfo(1, false));
        overlayInfos.put("VI02", new OverlayInfo(1, false));
        overlayInfos.put("VI03", new OverlayInfo(2, false));
        overlayInfos.put("VI04", new OverlayInfo(1, true));
        overlayInfos.put("VI05", new OverlayInfo(1, false));
        overlayInfos.put("VI06", new OverlayInfo(2, true));
        overlayInfos.put("VI07", new OverlayInfo(7, false));
        overlayInfos.put("VI08", new OverlayInfo(1, false));
        overlayInfos.put("VI08", new OverlayInfo(3, false));
        overlayInfos.put("VI09", new OverlayInfo(7, false));
        overlayInfos.put("VI10", new OverlayInfo(7, false));
        overlayInfos.put("VI11", new OverlayInfo(7, false));
        overlayInfos.put("VI12", new OverlayInfo(1, false));
        overlayInfos.put("VI13", new OverlayInfo(1, false));
        overlayInfos.put("VI14", new OverlayInfo(7, false));
    }

    /**
     * A switch on a String throws NullPointerException for a null type. Any unrecognised string
     * falls to the default branch, which fills centered exactly like "fill_center".
     */
    public static void applyFillMode(OverlayTransformer transformer, String type) {
        switch (type) {
            case "fill_center":
                transformer.fillCenter();
                break;
            case "fill_lt":
                transformer.fillLeftTop();
                break;
            case "fill_rt":
                transformer.fillRightTop();
                break;
            // "fill_scale" makes no transformer call, so the transformer keeps whatever layout it
            // already has.
            case "fill_scale":
                break;
            case "fit_center":
                transformer.fitCenter();
                break;
            case "fit_lt":
                transformer.fitLeftTop();
                break;
            case "fit_rt":
                transformer.fitRightTop();
                break;
            default:
                transformer.fillCenter();
                break;
        }
    }

    public static class OverlayInfo {

        public OverlayInfo(int typeIndex, boolean flip) {
        }
    }

}
