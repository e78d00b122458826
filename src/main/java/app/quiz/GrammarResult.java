/*
 * Turns grammar labels and their percent scores into display rows, each with a label, a percent
 * text and a prize icon name. buildResults pairs labels with scores by index. setPrizeIcon maps a
 * score to a drawable name through tiers that depend on the content type.
 */
package app.quiz;

import java.util.ArrayList;

public final class GrammarResult {
    public String detail;
    public int score;
    public String key;
    public String iconName;
    public String label;
    public String percentText;
    public String subtitle;
    public int questionCount;

    public static ArrayList buildResults(String[] labels, ArrayList scores) {
        ArrayList results = new ArrayList<>();
        int scoreCount = scores.size();
        for (int i = 0; i < labels.length; ++i) {
            GrammarResult result = new GrammarResult();
            result.label = labels[i];
            // Labels past the end of scores get 0%. For example, labels A, B and C with scores
            // "80" and "40" give 80%, 40% and 0%, with icons a_prize_gemgreen, a_prize_silvercup
            // and a_icon_arrow.
            if (scoreCount <= i) {
                result.percentText = "0%";
                result.setPrizeIcon("0", "Grammar");
            } else {
                // Scores must be strings; any other element type throws ClassCastException here.
                result.percentText = (String) scores.get(i) + "%";
                result.setPrizeIcon((String) scores.get(i), "Grammar");
            }
            results.add(result);
        }
        return results;
    }

    /**
     * Every type other than SpeedQuiz and WordPuzzle, Grammar included, reads the score as a
     * percent. For example, 74 gives a_prize_gemred and 100 gives a_prize_gemturq.
     */
    public final void setPrizeIcon(String scoreStr, String contentType) {
        int score = 0;
        // Text that is not an integer counts as 0, so it gets the arrow.
        try {
            score = Integer.parseInt(scoreStr);
        } catch (NumberFormatException ex) {
            // ignore
        }
        // This arrow stays when no tier matches, as with a percent above 100 or a negative
        // WordPuzzle score. Negative scores of the other types get a_prize_grapes.
        iconName = "a_icon_arrow";
        // SpeedQuiz tiers rise with the raw score: 12 gives a_prize_silvercup, and 60 or more
        // gives a_prize_gemturq.
        if (contentType.equals("SpeedQuiz")) {
            if (score == 0) {
                iconName = "a_icon_arrow";
            } else if (score < 5) {
                iconName = "a_prize_grapes";
            } else if (score < 10) {
                iconName = "a_prize_strawberry";
            } else if (score < 15) {
                iconName = "a_prize_silvercup";
            } else if (score < 25) {
                iconName = "a_prize_goldcup";
            } else if (score < 35) {
                iconName = "a_prize_gemred";
            } else if (score < 45) {
                iconName = "a_prize_gemgreen";
            } else if (score < 60) {
                iconName = "a_prize_gempink";
            } else if (score >= 60) {
                iconName = "a_prize_gemturq";
            }
        } else if (contentType.equals("WordPuzzle")) {
            // WordPuzzle tiers are checked from the top down: 100 gives a_prize_gemred and
            // anything above 200 gives a_prize_gemturq.
            iconName = "a_icon_arrow";
            if (score == 0) {
                iconName = "a_icon_arrow";
            } else if (score > 200) {
                iconName = "a_prize_gemturq";
            } else if (score > 160) {
                iconName = "a_prize_gempink";
            } else if (score > 120) {
                iconName = "a_prize_gemgreen";
            } else if (score > 80) {
                iconName = "a_prize_gemred";
            } else if (score > 40) {
                iconName = "a_prize_goldcup";
            } else if (score > 0) {
                iconName = "a_prize_silvercup";
            }
        } else if (score == 0) {
            iconName = "a_icon_arrow";
        } else if (score < 25) {
            iconName = "a_prize_grapes";
        } else if (score < 37) {
            iconName = "a_prize_strawberry";
        } else if (score < 50) {
            iconName = "a_prize_silvercup";
        } else if (score < 62) {
            iconName = "a_prize_goldcup";
        } else if (score < 75) {
            iconName = "a_prize_gemred";
        } else if (score < 87) {
            iconName = "a_prize_gemgreen";
        } else if (score < 100) {
            iconName = "a_prize_gempink";
        } else if (score == 100) {
            iconName = "a_prize_gemturq";
        }
    }
}
