/*
 * Jackson type token that carries ChoiceGroup as its generic type, so the choice config
 * deserializes into that bean.
 */
package app.config2;

import com.prilaren.uninstall.bean.ChoiceGroup;

import com.fasterxml.jackson.core.type.TypeReference;

public class ChoiceConfigLoader extends TypeReference<ChoiceGroup> {
    public ChoiceConfigLoader(ConfigManager manager) {
    }
}
