package app.rate;

/**
 * When a saved time lapse asks for the user survey.
 */
public class RateRules {
    /**
     * Saves counted before the survey is asked for.
     */
    public static final int SURVEY_SAVE_COUNT = 3;

    /**
     * True from the SURVEY_SAVE_COUNT-th counted save on.
     */
    public static boolean isRateNeeded(int saveCount) {
        return saveCount >= SURVEY_SAVE_COUNT;
    }
}
