/*
 * Holds adjust render arguments. reset wipes every saved adjust preference and drops the helper's
 * cached arguments, and getCurrentArgs returns the helper's arguments only in iPhone mode,
 * otherwise null.
 */
package app.misc.adjust;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import app.billing.FunctionManager;
import app.iphone.adjust.IPhoneFilterHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustCache {

    public static final AdjustCache instance = new AdjustCache();

    /**
     * Keyed by id; the linked map keeps insertion order.
     */
    public final Map<Long, AdjustRenderArgs> argsMap = new LinkedHashMap<>();

    public static void reset() {
        AdjustPrefs.prefs.mmkv.clear();
        IPhoneFilterHelper.INSTANCE.renderArgs = null;
    }

    public AdjustRenderArgs getCurrentArgs() {
        FunctionManager functionManager = FunctionManager.getInstance();
        if (functionManager.isIphone()) {
            return IPhoneFilterHelper.INSTANCE.getRenderArgs();
        } else {
            return null;
        }
    }

}
