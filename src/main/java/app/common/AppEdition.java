/*
 * Names the app edition; VERSION_CN is its only constant.
 */
package app.common;

public enum AppEdition {
    VERSION_CN
}
