/*
 * Jackson type token carrying List<ProblemBean>, so the problem config array deserializes into
 * typed elements.
 */
package app.config2;

import com.prilaren.uninstall.bean.ProblemBean;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class ProblemConfigLoader extends TypeReference<List<ProblemBean>> {
    public ProblemConfigLoader(ConfigManager manager) {
    }
}
