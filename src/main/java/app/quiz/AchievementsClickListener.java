package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCAchievements;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * One click listener for the achievements screen; mode picks the action. Modes come in
 * previous/next pairs for six page counters: 0/1, 2/3, 4/5, 9/10, 11/12 and 13/default.
 */
public final class AchievementsClickListener implements View.OnClickListener {

    public final int mode;

    public final VCAchievements achievements;

    public AchievementsClickListener(VCAchievements achievements, int mode) {
        this.mode = mode;
        this.achievements = achievements;
    }

    @Override
    public void onClick(View v) {
        VCAchievements activity = achievements;
        switch (mode) {
            case 0:
                // Every page counter stays within 0 to 29, giving 30 pages per tab; previous at 0
                // or next at 29 just redraws the same page.
                activity.firstPage = (activity.firstPage > 0) ? activity.firstPage - 1 : activity.firstPage;
                activity.showFirstPage();
                break;
            case 1:
                activity.firstPage = (activity.firstPage < 29) ? activity.firstPage + 1 : activity.firstPage;
                activity.showFirstPage();
                break;
            case 2:
                activity.secondPage = (activity.secondPage > 0) ? activity.secondPage - 1 : activity.secondPage;
                activity.showSecondPage();
                break;
            case 3:
                activity.secondPage = (activity.secondPage < 29) ? activity.secondPage + 1 : activity.secondPage;
                activity.showSecondPage();
                break;
            case 4:
                activity.thirdPage = (activity.thirdPage > 0) ? activity.thirdPage - 1 : activity.thirdPage;
                activity.showThirdPage();
                break;
            case 5:
                activity.thirdPage = (activity.thirdPage < 29) ? activity.thirdPage + 1 : activity.thirdPage;
                activity.showThirdPage();
                break;
            // Mode 6 acts like the Back button.
            case 6:
                activity.onBackPressed();
                break;
            // The badge content is filled before its views become visible.
            case 7:
                activity.showBadge();
                activity.badgeView.setVisibility(View.VISIBLE);
                activity.badgeBackground.setVisibility(View.VISIBLE);
                break;
            // Mode 8 closes the badge, shows the main rows, hides the alternate rows and swaps the
            // two tab backgrounds. INVISIBLE keeps the hidden views' layout space, so nothing
            // shifts when they return.
            case 8:
                activity.badgeView.setVisibility(View.INVISIBLE);
                activity.badgeBackground.setVisibility(View.INVISIBLE);
                activity.firstRow.setVisibility(View.VISIBLE);
                activity.secondRow.setVisibility(View.VISIBLE);
                activity.thirdRow.setVisibility(View.VISIBLE);
                activity.fourthRow.setVisibility(View.VISIBLE);
                activity.fifthRow.setVisibility(View.VISIBLE);
                activity.sixthRow.setVisibility(View.VISIBLE);
                activity.rowsFooter.setVisibility(View.VISIBLE);
                activity.firstAltRow.setVisibility(View.INVISIBLE);
                activity.secondAltRow.setVisibility(View.INVISIBLE);
                activity.thirdAltRow.setVisibility(View.INVISIBLE);
                activity.fourthAltRow.setVisibility(View.INVISIBLE);
                activity.fifthAltRow.setVisibility(View.INVISIBLE);
                activity.sixthAltRow.setVisibility(View.INVISIBLE);
                activity.secondTabButton.setBackgroundResource(R.drawable.a_square_p);
                activity.firstTabButton.setBackgroundResource(R.drawable.a_square_o);
                break;
            case 9:
                activity.fourthPage = (activity.fourthPage > 0) ? activity.fourthPage - 1 : activity.fourthPage;
                activity.showFourthPage();
                break;
            case 10:
                activity.fourthPage = (activity.fourthPage < 29) ? activity.fourthPage + 1 : activity.fourthPage;
                activity.showFourthPage();
                break;
            case 11:
                activity.fifthPage = (activity.fifthPage > 0) ? activity.fifthPage - 1 : activity.fifthPage;
                activity.showFifthPage();
                break;
            case 12:
                activity.fifthPage = (activity.fifthPage < 29) ? activity.fifthPage + 1 : activity.fifthPage;
                activity.showFifthPage();
                break;
            case 13:
                activity.sixthPage = (activity.sixthPage > 0) ? activity.sixthPage - 1 : activity.sixthPage;
                activity.showSixthPage();
                break;
            // Mode 14 and any higher mode advance the sixth page.
            default:
                activity.sixthPage = (activity.sixthPage < 29) ? activity.sixthPage + 1 : activity.sixthPage;
                activity.showSixthPage();
                break;
        }
    }
}
