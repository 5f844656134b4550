/*
 * Subclasses the SDK's TTCustomController so that alist returns false; the constructor keeps
 * nothing.
 */
package app.ad.manager;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class AdCustomController extends TTCustomController {

    public AdCustomController(AdManager adManager) {
    }

    @Override
    public boolean alist() {
        return false;
    }

}
