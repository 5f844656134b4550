/*
 * Identifies CPUs from its JSON list. For a matched bean whose cpuName ends in "7885", it chooses
 * a sibling alias by the value u.A() returns and re-selects the bean.
 */
package app.deviceinfo.cpumatch;

import android.text.TextUtils;

import c.u.u;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config.ConfigManager;

import java.util.List;

public class SamsungCpuMatcher extends CpuMatcher {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager cm = ConfigManager.Holder.INSTANCE;
        if (cm.remoteCpus == null) {
            cm.remoteCpus = cm.getCpuList("samsung.json");
        }
        return cm.remoteCpus;
    }

    @Override
    public void refineModel() {
        if ((matchedBean != null) && !TextUtils.isEmpty(matchedBean.cpuName)) {
            String originalCpuName = matchedBean.cpuName;
            boolean selectNewBean = false;
            int frequency = u.A();
            if (frequency <= 0) return;
            // Below 1600 takes the first alias, 1600 to 1799 takes the second, and 1800 or more
            // keeps the match; for example, 1700 takes the second.
            if (originalCpuName.endsWith("7885")) {
                if (frequency < 1600) {
                    matchedModel = "exynos7884";
                    selectNewBean = true;

                } else if (frequency < 1800) {
                    matchedModel = "exynos7904";
                    selectNewBean = true;
                }
            }
            if (selectNewBean) {
                selectBeanByModel(matchedModel);
            }
        }
    }
}
