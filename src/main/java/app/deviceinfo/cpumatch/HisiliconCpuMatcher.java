/*
 * Identifies CPUs from its JSON list, then corrects the match using the value u.A() returns. For
 * five base names, passing a per-name threshold moves the match to a sibling alias, and the bean
 * is re-selected for it. readCpuName lower-cases the raw name, drops the word "vendor" and removes
 * spaces.
 */
package app.deviceinfo.cpumatch;

import android.os.Build;
import android.text.TextUtils;

import c.u.u;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config.ConfigManager;

import java.util.List;
import java.util.Locale;

public class HisiliconCpuMatcher extends CpuMatcher {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager cm = ConfigManager.Holder.INSTANCE;
        if (cm.localCpus == null) {
            cm.localCpus = cm.getCpuList("hisilicon.json");
        }
        return cm.localCpus;
    }

    @Override
    public void refineModel() {
        // This works from the matched bean's cpuName, not the alias, so nothing happens unless
        // matchModel found a bean with a name.
        if ((matchedBean != null) && !TextUtils.isEmpty(matchedBean.cpuName)) {
            String originalCpuName = matchedBean.cpuName;
            boolean selectNewBean = false;
            int frequency = u.A();
            // A zero or negative value leaves the match unchanged.
            if (frequency <= 0) return;
            if ("HiSilicon KIRIN950".equals(originalCpuName)) {
                if (frequency > 2400) {
                    matchedModel = "kirin955";
                    selectNewBean = true;
                }
            } else if ("HiSilicon KIRIN650".equals(originalCpuName)) {
                // There are two tiers. Above 2200, the alias also depends on whether Build.MODEL
                // starts with "WAS-". From 2100 to 2200 inclusive, a third alias is used. Below
                // 2100, nothing changes.
                if (frequency > 2200) {
                    if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.startsWith("WAS-")) {
                        matchedModel = "kirin658";
                    } else {
                        matchedModel = "kirin659";
                    }
                    selectNewBean = true;
                } else if (frequency >= 2100) {
                    matchedModel = "kirin655";
                    selectNewBean = true;
                }
            } else if ("HiSilicon KIRIN910".equals(originalCpuName)) {
                if (frequency > 1700) {
                    matchedModel = "kirin910t";
                    selectNewBean = true;
                }
            } else if ("HiSilicon KIRIN920".equals(originalCpuName)) {
                // Checked from the top: 2000 takes the first alias, 1800 the second, and 1750 or
                // less keeps the match.
                if (frequency > 1900) {
                    matchedModel = "kirin928";
                    selectNewBean = true;
                } else if (frequency > 1750) {
                    matchedModel = "kirin925";
                    selectNewBean = true;
                }
            } else if ("HiSilicon KIRIN930".equals(originalCpuName)) {
                if (frequency > 2100) {
                    matchedModel = "kirin935";
                    selectNewBean = true;
                }
            } else if ("HiSilicon KIRIN9000E".equals(originalCpuName)) {
            }
            // Only a changed alias triggers re-selection; if no bean holds it, matchedBean stays
            // the original.
            if (selectNewBean) {
                selectBeanByModel(matchedModel);
            }
        }
    }

    @Override
    public String readCpuName() {
        String line = u.z();
        // An empty raw name yields null rather than an empty string.
        if (TextUtils.isEmpty(line)) return null;
        line = line.toLowerCase(Locale.ROOT);
        return line.replace("vendor", "")
                .replaceAll(" ", "");
    }
}
