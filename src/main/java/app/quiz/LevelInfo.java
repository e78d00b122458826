/*
 * Works out a level and the condition texts for a score. Without a precomputed index it scans
 * thresholds to find the last one the score exceeds; with one, it uses that index directly.
 * reached and passed come from comparing lvlScore with that threshold. The threshold field is set
 * only on the precomputed path.
 */
package app.quiz;

public final class LevelInfo {
    public final int level;
    public boolean reached;
    public boolean passed;
    public int threshold;
    public final int score;
    public final boolean levelChanged;
    public final String title;
    public final String subtitle;

    public LevelInfo(final int score, final int lvlScore, final int lvlScoreBonus,
              final String[] conditions, final String[] conditions_desc,
              final int[] thresholds, final boolean usePrecomputed,
              final int precomputedIndex) {
        this.score = score;

        if (!usePrecomputed) {
            int j = 0;
            int prevThreshold = 0;
            // thresholds must be ascending, because the scan stops at the first entry not below
            // score. With {100, 500, 900} and score 600, j=1 and prevThreshold=500. With no match,
            // both stay 0.
            for (int i = 0; i < thresholds.length; i++) {
                if (score > thresholds[i]) {
                    j = i;
                    prevThreshold = thresholds[i];
                } else {
                    break;
                }
            }
            if (lvlScore == 0) {
                reached = true;
                passed = true;
            }
            if (lvlScore - lvlScoreBonus < prevThreshold) {
                reached = true;
            } else {
                reached = false;
            }
            if (lvlScore >= prevThreshold) {
                passed = true;
            } else {
                passed = false;
            }

            // Store index for use in fields below
            final int index = j;
            // Level is score/1000, with a floor of 1. For score 2500 with bonus 600, the level is
            // 2 but 1900 gives 1, so levelChanged is true.
            final int levelVal = (score < 1000) ? 1 : (score / 1000);
            final int levelChangeTemp = (score - lvlScoreBonus < 1000) ? 1 : ((score - lvlScoreBonus) / 1000);
            level = levelVal;
            levelChanged = (levelChangeTemp != level);
            title = conditions[index];
            subtitle = conditions_desc[index];
        } else {
            // precomputedIndex must be a valid index into thresholds, conditions and
            // conditions_desc.
            final int j = precomputedIndex;
            final int threshold = thresholds[j];
            if (lvlScore >= threshold) {
                reached = true;
                passed = true;
            } else {
                reached = false;
                passed = false;
            }
            this.threshold = threshold;
            final int levelVal = (score < 1000) ? 1 : (score / 1000);
            final int levelChangeTemp = (score - lvlScoreBonus < 1000) ? 1 : ((score - lvlScoreBonus) / 1000);
            level = levelVal;
            levelChanged = (levelChangeTemp != level);
            title = conditions[j];
            subtitle = conditions_desc[j];
        }
    }
}
