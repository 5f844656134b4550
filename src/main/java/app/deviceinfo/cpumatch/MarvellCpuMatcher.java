package app.deviceinfo.cpumatch;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config.ConfigManager;

import java.util.List;

public class MarvellCpuMatcher extends CpuMatcher {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager cm = ConfigManager.Holder.INSTANCE;
        // Loaded once and kept on the shared ConfigManager; a null result loads again on the next
        // call.
        if (cm.bundledCpus == null) {
            cm.bundledCpus = cm.getCpuList("marvell.json");
        }
        return cm.bundledCpus;
    }
}
