/*
 * Cached directory paths, filled once by ConfigManager.getConfigPath, which also creates the
 * instance lazily.
 */
package app.support;

public class PathCache {

    public String worksDir;

    public static PathCache instance;

    public String baseDir;
}
