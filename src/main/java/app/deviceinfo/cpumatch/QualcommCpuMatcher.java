/*
 * Identifies CPUs from its JSON list in two stages. readCpuName pulls a platform code out of the
 * raw name with an ordered list of regular expressions, and may add a variant suffix chosen by the
 * value u.A() returns. refineModel later adjusts the matched alias by that same value and by the
 * strings u.d returns for two soc0 sysfs paths, re-selecting the bean after each change.
 */
package app.deviceinfo.cpumatch;

import android.os.Build;
import android.text.TextUtils;

import c.u.u;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config.ConfigManager;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QualcommCpuMatcher extends CpuMatcher {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager cm = ConfigManager.Holder.INSTANCE;
        if (cm.cachedCpus == null) {
            cm.cachedCpus = cm.getCpuList("qualcomm.json");
        }
        return cm.cachedCpus;
    }

    @Override
    public void refineModel() {
        // The value is read once and used only when positive; the sysfs step below runs
        // regardless.
        int frequency = u.A();
        if (frequency > 0) {
            boolean selectNewBean = false;
            // There are three bands. Above 3090 switches to one alias, 2698 through 3090 keeps the
            // match, and below 2698 switches to another. For example, 2800 keeps the match and
            // 2500 switches.
            if ("taro".equals(matchedModel)) {
                if (frequency > 3090) {
                    matchedModel = "sm8475";
                    selectNewBean = true;
                } else if (frequency >= 2698) {
                } else {
                    matchedModel = "sm7450ab";
                    selectNewBean = true;
                }
            }
            if (selectNewBean) {
                selectBeanByModel(matchedModel);
            }
        }

        // Both strings must be non-empty or the block is skipped, leaving any earlier re-selection
        // in place.
        String platformType = u.d("/sys/bus/soc/devices/soc0/machine");
        String productId = u.d("/sys/bus/soc/devices/soc0/soc_id");
        if (!TextUtils.isEmpty(platformType) && !TextUtils.isEmpty(productId)) {
            String t = platformType.toLowerCase(Locale.US);
            // The machine string is lower-cased first, so the prefix test ignores case; a machine
            // string with one of these prefixes ends refineModel here.
            if (t.startsWith("msm") || t.startsWith("sdm") || t.startsWith("sm")) {
                return;
            }
            // Otherwise a known soc_id overrides the alias, even one just set by the frequency
            // block; unknown ids change nothing.
            boolean selectNewBean = true;
            if ("239".equals(productId)) {
                matchedModel = "msm8939";
            } else if ("415".equals(productId)) {
                matchedModel = "sm8350";
            } else if ("507".equals(productId)) {
                matchedModel = "sm6375";
            } else {
                selectNewBean = false;
            }
            if (selectNewBean) {
                selectBeanByModel(matchedModel);
            }
        }
    }

    @Override
    public String readCpuName() {
        String modelText = u.z();
        String result = null;
        if (!TextUtils.isEmpty(modelText)) {
            modelText = modelText.toLowerCase(Locale.US);
            // The patterns are tried in this order, and the first that finds a match decides the
            // result. Each takes capture group 1 and strips spaces, so a code written with a space
            // after its prefix is joined into one token.
            Pattern msmPattern = Pattern.compile("(msm\\s*[0-9a-z]{4}(pro|sg)*)\\b");
            Pattern snapdragonPattern = Pattern.compile("(apq\\s*[0-9a-z]{4}(pro)*)\\b");
            // This pattern takes three digits with an optional g and optional "plus"; the trailing
            // word boundary stops it matching inside longer tokens.
            Pattern snapdragonMidPattern = Pattern.compile("(sd[ma][0-9]{3}g{0,1}(plus){0,1})\\b");
            // This pattern takes four digits, then an optional "_plus", an optional "ac" or "_ac",
            // and an optional trailing "p".
            Pattern snapdragon8Pattern = Pattern.compile("(sm[0-9]{4}(_plus){0,1}(_ac|ac){0,1}(p)?)\\b");
            // The three "inc" patterns read the token after "inc": three digits, an "sdm" word,
            // or, with an optional dot after "inc", any word of four or more letters.
            Pattern incPattern = Pattern.compile("inc\\s+([0-9]{3})\\b");
            Pattern snapdragonIncPattern = Pattern.compile("inc\\s+(sdm[a-z]{3,})\\b");
            Pattern qmPattern = Pattern.compile("inc\\.?\\s+([a-z]{4,})\\b");
            Pattern odmPattern = Pattern.compile("(qm[0-9]{3,4})\\b");
            Matcher matcherMsm = msmPattern.matcher(modelText);
            if (matcherMsm.find()) {
                result = matcherMsm.group(1);
                if (result != null) {
                    result = result.replace(" ", "");
                }
            } else {
                Matcher matcherApq = snapdragonPattern.matcher(modelText);
                if (matcherApq.find()) {
                    result = matcherApq.group(1);
                    if (result != null) {
                        result = result.replace(" ", "");
                    }
                } else {
                    Matcher matcherSd1 = snapdragonMidPattern.matcher(modelText);
                    if (matcherSd1.find()) {
                        result = matcherSd1.group(1);
                        if (result != null) {
                            result = result.replace(" ", "");
                        }
                    } else {
                        Matcher matcherSm = snapdragon8Pattern.matcher(modelText);
                        if (matcherSm.find()) {
                            result = matcherSm.group(1);
                            if (result != null) {
                                result = result.replace(" ", "");
                            }
                        } else {
                            Matcher matcherInc = incPattern.matcher(modelText);
                            // A bare three-digit number becomes a full code: one specific value
                            // maps to a fixed code, and any other gets the "sdm" prefix, so "inc
                            // 123" gives "sdm123".
                            if (matcherInc.find()) {
                                result = matcherInc.group(1);
                                if (result != null) {
                                    result = result.replace(" ", "");
                                    if (result.equals("626")) {
                                        result = "msm8953";
                                    } else {
                                        result = "sdm" + result;
                                    }
                                }
                            } else {
                                Matcher matcherSdm = snapdragonIncPattern.matcher(modelText);
                                if (matcherSdm.find()) {
                                    result = matcherSdm.group(1);
                                    if (result != null) {
                                        result = result.replace(" ", "");
                                    }
                                } else {
                                    // The last two patterns are tried only on API 26 or newer; on
                                    // older releases the result stays null here.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        Matcher matcherQm = qmPattern.matcher(modelText);
                                        if (matcherQm.find()) {
                                            result = matcherQm.group(1);
                                            if (result != null) {
                                                result = result.replace(" ", "");
                                            }
                                        } else {
                                            Matcher matcherOdm = odmPattern.matcher(modelText);
                                            if (matcherOdm.find()) {
                                                result = matcherOdm.group(1);
                                                if (result != null) {
                                                    result = result.replace(" ", "");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // When nothing matched, the method returns null rather than an empty string.
        if ((result == null) || result.isEmpty()) return null;
        // Variants of the same platform are told apart by their maximum frequency.
        int f = u.A();
        if (f <= 0) return result;
        // Each case adds a suffix only above its thresholds, checked from the highest. For
        // example, in the case with 3150 and 2920, a value of 3000 returns the "ab" form and 2900
        // returns the plain code.
        switch (result) {
            // This case assigns and breaks instead of returning; the effect is the same because
            // the method then returns result.
            case "msm8976": {
                if (f > 1900) {
                    result = "msm8976pro";
                }
            }
            break;
            case "msm8953": {
                if (f > 2100) {
                    return "msm8953pro";
                }
            }
            break;
            case "sm8250": {
                if (f > 3150) {
                    return "sm8250ac";
                } else if (f > 2920) {
                    return "sm8250ab";
                }
            }
            break;
            case "sm7325": {
                if (f > 2550) {
                    return "sm7325af";
                } else if (f > 2450) {
                    return "sm7325ae";
                }
            }
            break;
            case "sm7150": {
                if (f > 2290) {
                    return "sm7150ac";
                }
            }
            break;
            case "sm6150": {
                if (f > 2100) {
                    return "sm6150ac";
                }
            }
            break;
            case "sm4350": {
                if (f > 2100) {
                    return "sm4350ac";
                }
            }
            break;
            // Two names share this branch and map to the same suffixed codes; at 2350 or below,
            // the input name is returned unchanged.
            case "sm7250":
            case "lito": {
                if (f > 2750) {
                    return "sm7250ac";
                } else if (f > 2350) {
                    return "sm7250ab";
                }
            }
        }
        return result;
    }
}
