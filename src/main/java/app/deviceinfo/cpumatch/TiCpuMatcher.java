/*
 * Supplies this matcher's CpuBean list, loaded once from its JSON file into ConfigManager's
 * staleCpus field. A null load leaves the field null, so the next call tries again.
 */
package app.deviceinfo.cpumatch;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config.ConfigManager;

import java.util.List;

public class TiCpuMatcher extends CpuMatcher {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager cm = ConfigManager.Holder.INSTANCE;
        if (cm.staleCpus == null) {
            cm.staleCpus = cm.getCpuList("ti.json");
        }
        return cm.staleCpus;
    }
}
