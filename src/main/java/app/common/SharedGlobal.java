package app.common;

/**
 * Takes over the uninstall page's "clean memory" tap when set.
 */
public interface SharedGlobal {
    void onClick();
}
