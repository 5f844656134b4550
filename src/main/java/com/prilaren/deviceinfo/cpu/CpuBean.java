package com.prilaren.deviceinfo.cpu;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of a vendor CPU list. model holds '|'-separated aliases; rank orders CPUs by speed,
 * 1 the fastest, 0 when not given.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CpuBean {
    public String model;
    public String cpuName;
    public int rank;

    public boolean isModelContain(String name) {
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(name)) {
            return false;
        }
        for (String alias : model.split("\\|")) {
            if (alias.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
