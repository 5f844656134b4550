/*
 * Holds one choice item deserialized by Jackson, with a default title and optional per-language
 * titles. getTitleByLanguage picks the title for the current AppUtils language index and falls
 * back to the default. Equality depends on name alone, and instanceCopy produces an independent
 * copy field by field.
 */
package com.prilaren.uninstall.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import app.util2.AppUtils;

import java.util.Objects;

public class ChoiceBean {
    public String name;
    public String title;
    public String titleAr;
    public String titleBn;
    public String titleDe;
    public String titleEs;
    public String titleFr;
    public String titleHi;
    public String titleIn;
    public String titleIt;
    public String titleJa;
    public String titleKo;
    public String titleMs;
    public String titlePt;
    public String titleRu;
    public String titleTh;
    public String titleTr;
    public String titleVi;
    public String titleZh;
    public String titleHk;
    /**
     * content is excluded from JSON, so it is filled at runtime; instanceCopy still carries it
     * over.
     */
    @JsonIgnore
    public String content;
    @JsonIgnore
    public static final String OTHERS = "Others";

    /**
     * Only name is compared, so two beans with the same name but different titles are equal, and
     * two null names match. The getClass check keeps subclasses unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChoiceBean that = (ChoiceBean) o;
        return Objects.equals(name, that.name);
    }

    /**
     * This matches equals by hashing name alone; a null name hashes to 31, as for any single null
     * element.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    /**
     * Indices 2 to 19 map to the localized fields in declaration order, and any other index
     * returns title. The fallback happens only on null, so an empty localized string is returned
     * as is. For example, index 10 with titleJa null returns title.
     */
    @JsonIgnore
    public String getTitleByLanguage() {
        int language = AppUtils.getLanguageIndex();
        switch (language) {
            case 2: {
                return titleAr != null ? titleAr : title;
            }

            case 3: {
                return titleBn != null ? titleBn : title;
            }

            case 4: {
                return titleDe != null ? titleDe : title;
            }

            case 5: {
                return titleEs != null ? titleEs : title;
            }

            case 6: {
                return titleFr != null ? titleFr : title;
            }

            case 7: {
                return titleHi != null ? titleHi : title;
            }

            case 8: {
                return titleIn != null ? titleIn : title;
            }

            case 9: {
                return titleIt != null ? titleIt : title;
            }

            case 10: {
                return titleJa != null ? titleJa : title;
            }

            case 11: {
                return titleKo != null ? titleKo : title;
            }

            case 12: {
                return titleMs != null ? titleMs : title;
            }

            case 13: {
                return titlePt != null ? titlePt : title;
            }

            case 14: {
                return titleRu != null ? titleRu : title;
            }

            case 15: {
                return titleTh != null ? titleTh : title;
            }

            case 16: {
                return titleTr != null ? titleTr : title;
            }

            case 17: {
                return titleVi != null ? titleVi : title;
            }

            case 18: {
                return titleZh != null ? titleZh : title;
            }

            case 19: {
                return titleHk != null ? titleHk : title;
            }

            default: {
                return title;
            }
        }
    }

    /**
     * Every field, content included, is copied. The strings are immutable, so the copy shares
     * nothing mutable with the original and equals it by name.
     */
    public ChoiceBean instanceCopy() {
        ChoiceBean copy = new ChoiceBean();
        copy.name = this.name;
        copy.title = this.title;
        copy.titleAr = this.titleAr;
        copy.titleBn = this.titleBn;
        copy.titleDe = this.titleDe;
        copy.titleEs = this.titleEs;
        copy.titleFr = this.titleFr;
        copy.titleHi = this.titleHi;
        copy.titleIn = this.titleIn;
        copy.titleIt = this.titleIt;
        copy.titleJa = this.titleJa;
        copy.titleKo = this.titleKo;
        copy.titleMs = this.titleMs;
        copy.titlePt = this.titlePt;
        copy.titleRu = this.titleRu;
        copy.titleTh = this.titleTh;
        copy.titleTr = this.titleTr;
        copy.titleVi = this.titleVi;
        copy.titleZh = this.titleZh;
        copy.titleHk = this.titleHk;
        copy.content = this.content;
        return copy;
    }
}
