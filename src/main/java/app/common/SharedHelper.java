package app.common;

/**
 * The cache cleaner the uninstall page uses; it is cast to app.misc.CacheCleaner there.
 */
public interface SharedHelper {
}
