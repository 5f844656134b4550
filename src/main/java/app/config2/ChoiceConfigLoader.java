package app.config2;

import com.prilaren.uninstall.bean.ChoiceGroup;

import e.f.a.b.w.b_2;

/**
 * Passed to loadAssetConfig to parse choice_config.json as a ChoiceGroup.
 */
public class ChoiceConfigLoader extends b_2<ChoiceGroup> {
    public ChoiceConfigLoader(ConfigManager manager) {
    }
}
