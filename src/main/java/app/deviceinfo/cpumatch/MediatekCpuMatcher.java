/*
 * Identifies CPUs from its JSON list and keeps the base readCpuName. refineModel then tests the
 * spaceless lower-case input that matchModel stored, along with the values from u.y() and u.A().
 * Suffixes, substrings and thresholds decide whether a matched alias moves to a sibling, after
 * which the bean is re-selected.
 */
package app.deviceinfo.cpumatch;

import android.text.TextUtils;

import c.u.u;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config.ConfigManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediatekCpuMatcher extends CpuMatcher {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager cm = ConfigManager.Holder.INSTANCE;
        if (cm.defaultCpus == null) {
            cm.defaultCpus = cm.getCpuList("mediatek.json");
        }
        return cm.defaultCpus;
    }

    @Override
    public void refineModel() {
        // Both guards need matchModel to have succeeded, since it sets matchedModel and
        // normalizedCpu together.
        if (TextUtils.isEmpty(matchedModel)) return;
        if ((normalizedCpu == null) || normalizedCpu.isEmpty()) return;

        // A non-positive reading from u.y() or u.A() aborts before any alias changes.
        int coreCount = u.y();
        if (coreCount <= 0) return;
        int frequency = u.A();
        if (frequency <= 0) return;

        boolean selectNewBean = false;

        if ("mt6785".equals(matchedModel)) {
            if (frequency > 2040) {
                String normalizedCpuExpected = "[cw][wd]$";
                Pattern compileTemp = Pattern.compile(normalizedCpuExpected);
                Matcher matcher = compileTemp.matcher(normalizedCpu);
                // Above 2040, an input ending in "u", or whose last two characters are c or w
                // followed by w or d, moves to the alternate alias.
                if (normalizedCpu.endsWith("u") || matcher.find()) {
                    matchedModel = "mt6785v/cd";
                    selectNewBean = true;
                }
            }
        } else if ("mt6762".equals(matchedModel)) {
            // Both checks run in order and the second wins. With 4 cores and a value of 1800, the
            // final alias is the one below; with 4 cores and 2000, it is the first one.
            if (normalizedCpu.endsWith("62m") || (coreCount == 4)) {
                matchedModel = "mt6761v/wab";
                selectNewBean = true;
            }
            if (frequency < 1900) {
                matchedModel = "mt6762v/wb";
                selectNewBean = true;
            }
        } else if ("mt6768".equals(matchedModel)) {
            if (normalizedCpu.endsWith("68g")) {
                matchedModel = "mt6769v/cb";
                selectNewBean = true;
            }
        } else if ("mt6769".equals(matchedModel)) {
            if (normalizedCpu.endsWith("u")) {
                matchedModel = "mt6769t";
                selectNewBean = true;
            } else if (normalizedCpu.endsWith("y")) {
                matchedModel = "mt6769z";
                selectNewBean = true;
            }
        } else if ("mt6833".equals(matchedModel)) {
            if (normalizedCpu.contains("/p") || normalizedCpu.endsWith("3p")) {
                matchedModel = "mt6833p";
                selectNewBean = true;
            }
        } else if ("mt6877".equals(matchedModel)) {
            if (normalizedCpu.contains("v/t") || normalizedCpu.endsWith("t") || (frequency > 2450)) {
                matchedModel = "mt6877t";
                selectNewBean = true;
            }
        } else if ("mt6895".equals(matchedModel)) {
            // An input containing "5z/c" keeps the alias even above 2810; otherwise the substring,
            // suffix or frequency test applies.
            if (normalizedCpu.contains("5z/c")) {
            } else if (normalizedCpu.contains("5z/t") || normalizedCpu.endsWith("5t") || (frequency > 2810)) {
                matchedModel = "mt6895z/tcza";
                selectNewBean = true;
            }
        } else if ("mt6983".equals(matchedModel)) {
            // The bound is inclusive, so exactly 3125 already switches.
            if (frequency >= 3125) {
                matchedModel = "mt6983z/tcza";
                selectNewBean = true;
            }
        }
        if (selectNewBean) {
            selectBeanByModel(matchedModel);
        }
    }
}
