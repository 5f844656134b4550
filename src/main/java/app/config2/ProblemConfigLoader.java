package app.config2;

import com.prilaren.uninstall.bean.ProblemBean;

import e.f.a.b.w.b_2;

import java.util.List;

/**
 * Passed to loadAssetConfig to parse problem_config.json as List<ProblemBean>.
 */
public class ProblemConfigLoader extends b_2<List<ProblemBean>> {
    public ProblemConfigLoader(ConfigManager manager) {
    }
}
