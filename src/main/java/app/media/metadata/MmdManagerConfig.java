package app.media.metadata;

/**
 * Settings for MmdManager. The shared instance is built without one.
 */
public class MmdManagerConfig {
}
