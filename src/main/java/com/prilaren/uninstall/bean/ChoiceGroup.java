/*
 * Groups a list of ChoiceBean items under a title with optional per-language versions, read from
 * JSON. getBeans never returns null, and getTitleByLanguage uses the same index-to-language
 * mapping and default fallback as ChoiceBean. instanceCopy copies every title and deep-copies the
 * bean list element by element.
 */
package com.prilaren.uninstall.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceGroup {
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
     * This is null when the JSON has no beans field; read it through getBeans to avoid null
     * checks.
     */
    public List<ChoiceBean> beans;

    /**
     * A null list yields a new empty list on each call, so items added to it are not stored on the
     * group. Jackson uses this public getter when serializing, so a null list is written as an
     * empty array.
     */
    public List<ChoiceBean> getBeans() {
        return beans != null ? beans : new ArrayList<>();
    }

    /**
     * Indices 2 to 19 select the localized field in declaration order, and null falls back to
     * title; index 19 with titleHk null gives title.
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
     * Titles are copied by reference, which is safe for immutable strings, while beans are rebuilt
     * so edits to the copy's items leave the original untouched.
     */
    public ChoiceGroup instanceCopy() {
        ChoiceGroup copy = new ChoiceGroup();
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

        // A null source list leaves copy.beans null, and null elements are dropped, so copying [a,
        // null, b] gives two items and shifts later indices.
        if (this.beans != null) {
            copy.beans = new ArrayList<>();
            for (ChoiceBean cb : this.beans) {
                if (cb != null) {
                    copy.beans.add(cb.instanceCopy());
                }
            }
        }

        return copy;
    }
}
