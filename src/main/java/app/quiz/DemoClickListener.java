/*
 * Handles taps on the demo card screen of a VCDemo activity, with action choosing the control:
 * open the course, hide the instruction overlay, go back, toggle the user-language, romanization
 * or list-view flag, step back or forward, toggle a favourite or play the current card's sound.
 * All state lives in the activity: currentIndex, cardCount, the flags and the per-card view
 * arrays. Each toggle flips its flag, saves it with saveFlag and redraws its icon before
 * refreshing card text. Stepping forward is debounced against activity.timestamp and, on the last
 * card, disables the controls and opens the course.
 */
package app.quiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.AppUtilsKt;
import com.dalvivel.dalvivel.VCDemo;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class DemoClickListener implements View.OnClickListener {

    public final VCDemo activity;
    public final int action;

    public DemoClickListener(VCDemo demo, int i) {
        this.action = i;
        this.activity = demo;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VCDemo.openCourse(this.activity);
                return;
            case 1:
                this.activity.instructionLayout.setVisibility(View.GONE);
                return;
            case 2:
                this.activity.onBackPressed();
                return;
            // Flips the user-language flag and saves it at once, so the setting survives leaving
            // the screen.
            case 3:
                this.activity.userLangOff = !this.activity.userLangOff;
                this.activity.saveFlag(this.activity.getString(R.string.userlang_off), this.activity.userLangOff);
                this.activity.flipCardIcon.setBackgroundResource(this.activity.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.activity.userLangOff), "drawable", this.activity.getPackageName()));
                // Course types other than the four named always rewrite every card's text. For
                // those four, list view (demoOff true) rewrites every card and single-card view
                // redraws only the current one. Example: courseType "Easy" with demoOff false
                // calls showCurrentCard once.
                if (!this.activity.courseType.equals("CourseV3") && !this.activity.courseType.equals("CourseV1") && !this.activity.courseType.equals("CourseV4") && !this.activity.courseType.equals("Easy")) {
                    for (int i = 0; i < this.activity.cardCount; i++) {
                        this.activity.setWordText(i);
                    }
                } else if (this.activity.demoOff) {
                    for (int i = 0; i < this.activity.cardCount; i++) {
                        this.activity.setWordText(i);
                    }
                } else {
                    this.activity.showCurrentCard();
                }
                return;
            case 4:
                // Same flow as the user-language toggle, applied to romOff's flag, icon and prefs
                // key.
                this.activity.romanOff = !this.activity.romanOff;
                this.activity.saveFlag(this.activity.getString(R.string.roman_off), this.activity.romanOff);
                this.activity.textFormatIcon.setBackgroundResource(this.activity.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.activity.romanOff), "drawable", this.activity.getPackageName()));
                if (!this.activity.courseType.equals("CourseV3") && !this.activity.courseType.equals("CourseV1") && !this.activity.courseType.equals("CourseV4") && !this.activity.courseType.equals("Easy")) {
                    for (int i = 0; i < this.activity.cardCount; i++) {
                        this.activity.setWordText(i);
                    }
                } else if (this.activity.demoOff) {
                    for (int i = 0; i < this.activity.cardCount; i++) {
                        this.activity.setWordText(i);
                    }
                } else {
                    this.activity.showCurrentCard();
                }
                return;
            case 5:
                // demoOff true shows the list of all cards; false shows one card at a time with
                // navigation controls.
                this.activity.demoOff = !this.activity.demoOff;
                this.activity.saveFlag("DEMO_OFF", this.activity.demoOff);
                // This icon gets the inverse of demoOff, while the two toggles above pass their
                // flag as is.
                this.activity.switchViewIcon.setBackgroundResource(this.activity.getResources().getIdentifier(AppUtilsKt.getSquareIconName(!this.activity.demoOff), "drawable", this.activity.getPackageName()));
                // Single-card path: draw the current card, hide the list rows, then show the card
                // and its controls.
                if (!this.activity.demoOff) {
                    this.activity.showCurrentCard();
                    this.activity.hideCardViews();
                    this.activity.textLayout.setVisibility(View.VISIBLE);
                    this.activity.cardImage.setVisibility(View.VISIBLE);
                    this.activity.listenIcon.setVisibility(View.VISIBLE);
                    this.activity.backIcon.setVisibility(View.VISIBLE);
                    this.activity.nextIcon.setVisibility(View.VISIBLE);
                    this.activity.favoritesIcon.setVisibility(View.VISIBLE);
                    return;
                }
                // List path: hide the navigation, fill every card's text and favourite icon, then
                // show each row's views.
                this.activity.hideNavControls();
                for (int i = 0; i < this.activity.cardCount; i++) {
                    this.activity.setWordText(i);
                }
                this.activity.refreshFavoriteIcons();
                for (int i = 0; i < this.activity.cardCount; i++) {
                    // This runs inside the loop, so with cardCount 0 the list layout is never
                    // shown.
                    this.activity.nextButton.setVisibility(View.VISIBLE);
                    this.activity.cardRows[i].setVisibility(View.VISIBLE);
                    this.activity.cardPics[i].setVisibility(View.VISIBLE);
                    this.activity.cardWords[i].setVisibility(View.VISIBLE);
                    this.activity.speakerButtons[i].setVisibility(View.VISIBLE);
                    this.activity.favoriteButtons[i].setVisibility(View.VISIBLE);
                }
                return;
            case 6:
                // Stepping back stops at index 0 and does not wrap.
                if (this.activity.currentIndex > 0) {
                    this.activity.currentIndex--;
                    this.activity.showCurrentCard();
                    return;
                }
                return;
            case 7:
                VCDemo.toggleFavorite(this.activity, this.activity.currentIndex);
                return;
            case 8:
                VCDemo.playCardSound(this.activity, this.activity.currentIndex);
                return;
            default:
                // elapsedRealtime ignores wall-clock changes, so the gap stays correct if the user
                // changes the clock. A timestamp of 0 means no tap has been accepted yet.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long lastClickTime = this.activity.timestamp;
                // ignore taps that follow the previous one within 200 ms
                if (lastClickTime == 0L || elapsedRealtime - lastClickTime > 200L) {
                    // Only accepted taps update the timestamp, so a quick series is measured from
                    // the last accepted tap. Example: taps at 1000, 1150 and 1250 ms accept the
                    // first and third, since 150 is not over 200 but 250 is.
                    this.activity.timestamp = elapsedRealtime;
                    // Advancing stops at cardCount - 1. A tap while on the last item finishes the
                    // demo instead.
                    if (this.activity.currentIndex < this.activity.cardCount - 1) {
                        this.activity.currentIndex++;
                        this.activity.showCurrentCard();
                        // The hint appears only on arriving at the second item, with hints on and
                        // wordType 0, and only while the stored count is below 2.
                        if (this.activity.usesPhonetics && this.activity.wordType == 0) {
                            if (this.activity.currentIndex == 1) {
                                if (this.activity.romCount < 2) {
                                    // Alpha is set to 0 before showing the overlay so the 500 ms
                                    // animation below fades it in rather than popping it up.
                                    this.activity.instructionLayout.setAlpha(0.0f);
                                    this.activity.instructionLayout.setVisibility(View.VISIBLE);
                                    ((TextView) this.activity.instructionLayout.findViewById(R.id.tInst)).setText(this.activity.getString(this.activity.getResources().getIdentifier("is_tf_" + this.activity.savedLanguage, "string", this.activity.getPackageName())));
                                    ImageView imageView = (ImageView) this.activity.instructionLayout.findViewById(R.id.bExit);
                                    this.activity.instructionLayout.bringToFront();
                                    // setListener(null) clears any listener left on this view's
                                    // animator by an earlier animation.
                                    this.activity.instructionLayout.animate().alpha(1.0f).setDuration(500).setListener(null);
                                    // The exit button gets action 1, which only hides the overlay.
                                    imageView.setOnClickListener(new DemoClickListener(this.activity, 1));
                                    // romCount becomes the stored ROM_CT plus one and is written
                                    // back with commit, which writes synchronously; this count is
                                    // what the romCount < 2 check compares on the next arrival.
                                    this.activity.romCount = this.activity.prefs.getInt("ROM_CT", 0) + 1;
                                    this.activity.prefs = this.activity.getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = this.activity.prefs.edit();
                                    editor.putInt("ROM_CT", this.activity.romCount);
                                    editor.commit();
                                    return;
                                }
                                return;
                            } else if (this.activity.currentIndex == this.activity.cardCount - 1) {
                                this.activity.instructionLayout.setVisibility(View.GONE);
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else if (this.activity.currentIndex == this.activity.cardCount - 1) {
                        // Controls are disabled before openCourse, so further taps on them do
                        // nothing while the course opens.
                        this.activity.favoritesIcon.setEnabled(false);
                        this.activity.listenIcon.setEnabled(false);
                        this.activity.backIcon.setEnabled(false);
                        this.activity.nextIcon.setEnabled(false);
                        this.activity.textFormatIcon.setEnabled(false);
                        this.activity.switchViewIcon.setEnabled(false);
                        VCDemo.openCourse(this.activity);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
