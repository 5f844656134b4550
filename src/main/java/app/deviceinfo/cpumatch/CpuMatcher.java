/*
 * Base for CPU identification. A subclass supplies its CpuBean list; matchModel finds a bean whose
 * alias appears in the normalized CPU string; refineModel may swap that alias; and
 * selectBeanByModel re-picks the bean for the new alias. The public fields carry match state
 * between these calls, and subclass refineModel versions read what matchModel stored.
 */
package app.deviceinfo.cpumatch;

import android.text.TextUtils;

import c.u.u;

import com.prilaren.deviceinfo.cpu.CpuBean;

import java.util.List;
import java.util.Locale;

public abstract class CpuMatcher {

    public String matchedModel;
    public boolean matched;
    public String rawModel;
    public String normalizedCpu;
    public CpuBean matchedBean;

    // Each bean's model field holds '|'-separated aliases; an exact match stops the search.
    public final void matchModel(String corpus, List<CpuBean> database) {
        if (TextUtils.isEmpty(corpus)) {
            return;
        }
        // Lower-casing and removing spaces turns input such as "ABC 12" into "abc12", which can
        // then match the alias "abc12".
        String expected = corpus.toLowerCase(Locale.ROOT).replaceAll(" ", "");
        if (database == null || database.isEmpty()) return;
        for (CpuBean bean : database) {
            if (bean == null) continue;
            if (TextUtils.isEmpty(bean.model)) continue;
            String[] models = bean.model.split("\\|");
            if (models == null || models.length == 0) continue;
            for (String model : models) {
                if (TextUtils.isEmpty(model)) continue;
                model = model.toLowerCase(Locale.ROOT);
                // A contained but unequal alias records the match and scanning continues, so a
                // later containing alias overwrites it. For example, input "ab12x" with aliases
                // "ab12" then "ab12x" ends on the exact one.
                if (expected.contains(model)) {
                    matched = true;
                    matchedBean = bean;
                    matchedModel = model;
                    normalizedCpu = expected;
                    if (expected.equals(model)) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * The default does nothing; subclasses override it to adjust the matched alias.
     */
    public void refineModel() {
        return;
    }

    public String readCpuName() {
        return u.z();
    }

    public void selectBeanByModel(String model) {
        if (TextUtils.isEmpty(model)) return;
        List<CpuBean> cpuBeans = getCpuBeans();
        // The first bean whose isModelContain accepts the alias wins; if none does, matchedBean
        // keeps its previous value.
        for (CpuBean bean : cpuBeans) {
            if (bean.isModelContain(model)) {
                matchedBean = bean;
                break;
            }
        }
    }

    public abstract List<CpuBean> getCpuBeans();
}
