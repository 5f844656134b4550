package app.common;

/**
 * Hides uninstall-survey problems by type.
 */
public interface SharedState {
    boolean isHidden(int type);
}
