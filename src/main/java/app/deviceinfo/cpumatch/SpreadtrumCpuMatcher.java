/*
 * Identifies CPUs from its JSON list. readCpuName normalizes the raw name and, for two codes,
 * replaces it with another name chosen by the value u.A() returns.
 */
package app.deviceinfo.cpumatch;

import android.text.TextUtils;

import c.u.u;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config.ConfigManager;

import java.util.List;
import java.util.Locale;

public class SpreadtrumCpuMatcher extends CpuMatcher {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager cm = ConfigManager.Holder.INSTANCE;
        if (cm.fallbackCpus == null) {
            cm.fallbackCpus = cm.getCpuList("spreadtrum.json");
        }
        return cm.fallbackCpus;
    }

    @Override
    public String readCpuName() {
        String line = u.z();
        if (TextUtils.isEmpty(line)) return null;
        // Lower-cases the name, drops the vendor word and removes spaces, so the comparisons below
        // see bare codes.
        String finalCpu = line.toLowerCase(Locale.ROOT)
                .replace("unisoc", "")
                .replaceAll(" ", "");
        int frequency = u.A();
        // Without a positive value, the normalized name is returned as it is.
        if (frequency <= 0) return finalCpu;
        if ("ums512".equals(finalCpu)) {
            if (frequency > 1950) {
                finalCpu = "t618";
            } else {
                finalCpu = "t610";
            }
        } else if ("ums9230".equals(finalCpu)) {
            if (frequency > 1900) {
                finalCpu = "t616";
            } else if (frequency > 1800) {
                finalCpu = "t612";
            } else {
                finalCpu = "t606";
            }
        } else {
        }
        return finalCpu;
    }
}
