/*
 * Holds one problem entry with title, content and button text in many language variants, plus a
 * type, an icon and flags read by other code. Each getter picks the variant for
 * AppUtils.getLanguageIndex(). It falls back to the default field when that variant is null or the
 * index matches no case. All three getters map indexes to the same suffixes, so adding a language
 * means adding a field and a case to each.
 */
package com.prilaren.uninstall.bean;

import app.util2.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class ProblemBean {
    /**
     * Default texts, which are returned for indexes such as 0 and 1 that have no case, and
     * whenever the chosen variant is null.
     */
    public String   title;
    public String   titleZh;
    public String   titleTr;
    public String   titleRu;
    public String   titlePt;
    public String   titleIt;
    public String   titleIn;
    public String   titleHi;
    public String   titleDe;
    public String   titleAr;
    public String   titleBn;
    public String   titleEs;
    public String   titleFr;
    public String   titleHk;
    public String   titleJa;
    public String   titleKo;
    public String   titleMs;
    public String   titleTh;
    public String   titleVi;
    public String   name;
    public boolean  hide;
    /**
     * Expected to hold one of the ProblemType constants, 1 to 5.
     */
    @ProblemType
    public int      type;
    public String   icon;
    public String   content;
    public String   contentZh;
    public String   contentTr;
    public String   contentRu;
    public String   contentPt;
    public String   contentIt;
    public String   contentIn;
    public String   contentHi;
    public String   contentDe;
    public String   contentAr;
    public String   contentBn;
    public String   contentEs;
    public String   contentFr;
    public String   contentHk;
    public String   contentJa;
    public String   contentKo;
    public String   contentMs;
    public String   contentTh;
    public String   contentVi;
    public String   btn;
    public String   btnZh;
    public String   btnTr;
    public String   btnRu;
    public String   btnPt;
    public String   btnIt;
    public String   btnIn;
    public String   btnHi;
    public String   btnDe;
    public String   btnAr;
    public String   btnBn;
    public String   btnEs;
    public String   btnFr;
    public String   btnHk;
    public String   btnJa;
    public String   btnKo;
    public String   btnMs;
    public String   btnTh;
    public String   btnVi;

    @JsonIgnore
    public String getTitleByLanguage() {
        switch (AppUtils.getLanguageIndex()) {
            case 18:
                return titleZh == null ? title : titleZh;
            case 16:
                return titleTr == null ? title : titleTr;
            case 14:
                return titleRu == null ? title : titleRu;
            case 13:
                return titlePt == null ? title : titlePt;
            case 9:
                return titleIt == null ? title : titleIt;
            case 8:
                return titleIn == null ? title : titleIn;
            case 7:
                return titleHi == null ? title : titleHi;
            case 4:
                return titleDe == null ? title : titleDe;
            case 2:
                return titleAr == null ? title : titleAr;
            case 3:
                return titleBn == null ? title : titleBn;
            case 5:
                return titleEs == null ? title : titleEs;
            case 6:
                return titleFr == null ? title : titleFr;
            case 19:
                return titleHk == null ? title : titleHk;
            case 10:
                return titleJa == null ? title : titleJa;
            case 11:
                return titleKo == null ? title : titleKo;
            case 12:
                return titleMs == null ? title : titleMs;
            case 15:
                return titleTh == null ? title : titleTh;
            case 17:
                return titleVi == null ? title : titleVi;
            default:
                return title;
        }
    }

    /**
     * Same index mapping as getTitleByLanguage, applied to the content fields, with content as the
     * fallback.
     */
    public String getContentByLanguage() {
        switch (AppUtils.getLanguageIndex()) {
            case 18:
                return contentZh == null ? content : contentZh;
            case 16:
                return contentTr == null ? content : contentTr;
            case 14:
                return contentRu == null ? content : contentRu;
            case 13:
                return contentPt == null ? content : contentPt;
            case 9:
                return contentIt == null ? content : contentIt;
            case 8:
                return contentIn == null ? content : contentIn;
            case 7:
                return contentHi == null ? content : contentHi;
            case 4:
                return contentDe == null ? content : contentDe;
            case 2:
                return contentAr == null ? content : contentAr;
            case 3:
                return contentBn == null ? content : contentBn;
            case 5:
                return contentEs == null ? content : contentEs;
            case 6:
                return contentFr == null ? content : contentFr;
            case 19:
                return contentHk == null ? content : contentHk;
            case 10:
                return contentJa == null ? content : contentJa;
            case 11:
                return contentKo == null ? content : contentKo;
            case 12:
                return contentMs == null ? content : contentMs;
            case 15:
                return contentTh == null ? content : contentTh;
            case 17:
                return contentVi == null ? content : contentVi;
            default:
                return content;
        }
    }

    /**
     * Same index mapping as getTitleByLanguage, applied to the button fields, with btn as the
     * fallback.
     */
    public String getBtnNameByLanguage() {
        switch (AppUtils.getLanguageIndex()) {
            case 18:
                return btnZh == null ? btn : btnZh;
            case 16:
                return btnTr == null ? btn : btnTr;
            case 14:
                return btnRu == null ? btn : btnRu;
            case 13:
                return btnPt == null ? btn : btnPt;
            case 9:
                return btnIt == null ? btn : btnIt;
            case 8:
                return btnIn == null ? btn : btnIn;
            case 7:
                return btnHi == null ? btn : btnHi;
            case 4:
                return btnDe == null ? btn : btnDe;
            case 2:
                return btnAr == null ? btn : btnAr;
            case 3:
                return btnBn == null ? btn : btnBn;
            case 5:
                return btnEs == null ? btn : btnEs;
            case 6:
                return btnFr == null ? btn : btnFr;
            case 19:
                return btnHk == null ? btn : btnHk;
            case 10:
                return btnJa == null ? btn : btnJa;
            case 11:
                return btnKo == null ? btn : btnKo;
            case 12:
                return btnMs == null ? btn : btnMs;
            case 15:
                return btnTh == null ? btn : btnTh;
            case 17:
                return btnVi == null ? btn : btnVi;
            default:
                return btn;
        }
    }

    /**
     * The type values as int constants; the annotation marks fields such as type that should hold
     * one of them.
     */
    public @interface ProblemType {
        int CLEAR             = 1;
        int FEEDBACK          = 2;
        int TOO_MANY_ADS      = 3;
        int TOO_MANY_FEATURES = 4;
        int NOT_MEET_NEEDS    = 5;
    }

    /**
     * Builds a path into the app's asset folder from the icon name. A null icon gives the prefix
     * followed by "null".
     */
    public String getIconPath() {
        return "file:///android_asset/" + icon;
    }
}
