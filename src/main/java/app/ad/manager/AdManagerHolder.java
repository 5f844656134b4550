/*
 * Holds a static sInstance slot of its own type, initially null.
 */
package app.ad.manager;

public class AdManagerHolder {
    public static AdManagerHolder sInstance = null;
}
