package com.prilaren.deviceinfo.config;

/**
 * Version of the device-info lists (config.json); a newer version replaces the cached lists.
 */
public class Config {
    public int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
