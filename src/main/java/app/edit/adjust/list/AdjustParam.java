/*
 * Holds one adjustable parameter and whether it is enabled. The three-argument constructor enables
 * it, while the two-argument one leaves label null and iconRes 0.
 */
package app.edit.adjust.list;

public class AdjustParam {

    public long paramId;
    public String label;
    public int iconRes;
    public boolean enabled;

    public AdjustParam(long paramId, String label, int iconRes) {
        this.paramId = paramId;
        this.label = label;
        this.iconRes = iconRes;
        this.enabled = true;
    }

    public AdjustParam(long paramId, boolean enabled) {
        this.paramId = paramId;
        this.enabled = enabled;
    }

}
