/*
 * Handles clicks on the alphabet menu screen, with the integer action code fixed when the listener
 * is built. Depending on the code, a click plays a sound, dismisses a dialog, toggles and saves
 * the extras setting, opens the quiz menu, or builds a tone dialog. Actions 14 and 16 put their
 * new dialog into the shared activity.dialog field. They also give its buttons fresh listeners
 * with codes 6/7 or 9/10, so the dismiss codes act on whichever dialog was stored there last.
 */
package app.quiz;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCAlphabetQuizMenu;
import com.dalvivel.dalvivel.VCMenuAlphabet;
import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;
import app.resources.AppUtilsKt;

public final class MenuAlphabetClickListener implements View.OnClickListener {
    public final int action;
    public final VCMenuAlphabet menu;

    public MenuAlphabetClickListener(VCMenuAlphabet menu, int action) {
        this.action = action;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        final VCMenuAlphabet activity = menu;
        // Codes 0, 4, 6, 9 and 17 share the same playback call. Codes 1, 3, 5, 7, 10 and any
        // unlisted value all dismiss activity.dialog, so that field must hold a dialog before any
        // of those buttons is clicked.
        switch (action) {
            case 0:
                VCMenuAlphabet.playAlphabetSound(activity);
                break;
            case 1:
                activity.dialog.dismiss();
                break;
            case 2:
                // The example sound plays only when the pool exists, soundReady is set and the id
                // is nonzero. SoundPool ids start at 1, so 0 here means nothing was loaded.
                if (activity.soundPool != null) {
                    if (activity.soundReady && activity.exampleSoundId != 0) {
                        activity.soundPool.play(activity.exampleSoundId, 1f, 1f, 0, 0, 1f);
                    }
                }
                break;
            case 3:
                activity.dialog.dismiss();
                break;
            case 4:
                VCMenuAlphabet.playAlphabetSound(activity);
                break;
            case 5:
                activity.dialog.dismiss();
                break;
            case 6:
                VCMenuAlphabet.playAlphabetSound(activity);
                break;
            case 7:
                activity.dialog.dismiss();
                break;
            case 8:
                // The setting is flipped first so that the saved value, the icon and any rebuilt
                // adapter all use the new state. For example, true becomes false, and false is
                // what gets written under the key read from R.string.roman_off.
                activity.showExtras = !activity.showExtras;
                String preference2 = activity.getString(R.string.roman_off);
                // activity.prefs is replaced with the preferences named prefs_string before
                // saving, so the write always goes to that file whatever prefs held before.
                activity.prefs = activity.getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
                QuizUtils.savePreferenceBoolean(activity.prefs, preference2, activity.showExtras); // save preference to device
                // The icon is resolved by drawable name at run time. getIdentifier yields 0 when
                // no drawable with that name exists.
                activity.formatButton.setBackgroundResource(activity.getResources().getIdentifier(AppUtilsKt.getSquareIconName(activity.showExtras), "drawable", activity.getPackageName())); // square icon based on setting

                // rebuild grid for these languages
                if (activity.appLanguage.equals("fa") || activity.appLanguage.equals("ja") || activity.appLanguage.equals("ko") || activity.appLanguage.equals("th")) {
                    // Only fa, ja, ko and th get a new AlphabetAdapter built with the updated
                    // showExtras. Other languages keep their current adapter, so their grid does
                    // not change here. appLanguage must be non-null for these equals calls.
                    activity.adapter = new AlphabetAdapter(activity, activity.alphabetItems, activity.largeLayout, activity.appLanguage, activity.scriptType, activity.darkMode, activity.showExtras);
                    activity.gridView.setAdapter(activity.adapter);
                }
                break;
            case 9:
                VCMenuAlphabet.playAlphabetSound(activity);
                break;
            case 10:
                activity.dialog.dismiss();
                break;
            case 11:
                activity.instructionDialog.dismiss();
                break;
            case 12:
                activity.onBackPressed();
                break;
            case 13: {
                // The flag is set before the quiz activity starts. The menu is not finished, so it
                // stays on the back stack under the quiz.
                activity.setQuizEntered(true);
                Intent intent = new Intent(activity, VCAlphabetQuizMenu.class); // call quiz activity
                activity.startActivity(intent);
                activity.overrideTransition(true);
                break;
            }
            case 14: {
                // Both names are looked up at run time. The sound string holds the name of a raw
                // resource, not the audio itself.
                String letter = activity.getString(activity.getResources().getIdentifier("thai_tones_ex", "string", activity.getPackageName())); // set special character
                String sound = activity.getString(activity.getResources().getIdentifier("thai_tones_sf", "string", activity.getPackageName())); // set sound file

                // prepare sound
                if (activity.getResources().getIdentifier(sound, "raw", activity.getPackageName()) != 0) {
                    if (activity.soundPool != null) {
                        // Loading runs only when a raw resource with that name exists and a pool
                        // is present. The new id replaces alphabetSoundId. SoundPool loads
                        // asynchronously, so the sound may not be ready at once.
                        activity.alphabetSoundId = activity.soundPool.load(activity, activity.getResources().getIdentifier(sound, "raw", activity.getPackageName()), 1);
                    }
                }

                // build dialog
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.z_d_alp_th2, null);
                ImageView exit = (ImageView) dialogLayout.findViewById(R.id.iExit);
                ImageView image = (ImageView) dialogLayout.findViewById(R.id.iAlphabet);
                ImageView audio = (ImageView) dialogLayout.findViewById(R.id.bSpeak);
                TextView text = (TextView) dialogLayout.findViewById(R.id.tAlphabet);
                audio.requestLayout();
                // The speaker button becomes a square with gridItemWidth on each side.
                audio.getLayoutParams().height = activity.gridItemWidth;
                audio.getLayoutParams().width = activity.gridItemWidth;
                // Text is 24 dip on normal layouts and 36 dip when largeLayout is set.
                if (!activity.largeLayout) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                } else {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                }

                // set image
                image.setImageResource(activity.getResources().getIdentifier("thaitonespic", "drawable", activity.getPackageName()));
                text.setText(letter);
                // The new dialog replaces activity.dialog, which is the field the dismiss codes
                // close.
                activity.dialog = new AlertDialog.Builder(activity).create();
                activity.dialog.setCancelable(true);
                activity.dialog.setView(dialogLayout);
                activity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                activity.dialog.show();
                // Code 6 runs the shared playback call, and code 7 dismisses this dialog through
                // activity.dialog.
                audio.setOnClickListener(new MenuAlphabetClickListener(activity, 6));
                exit.setOnClickListener(new MenuAlphabetClickListener(activity, 7));
                break;
            }
            case 15: {
                activity.setQuizEntered(true);
                // Same steps as action 13, so both codes open the quiz menu.
                Intent intent = new Intent(activity, VCAlphabetQuizMenu.class); // call quiz activity
                activity.startActivity(intent);
                activity.overrideTransition(true);
                break;
            }
            case 16: {
                // Two strings fill the two text views. Unlike action 14, the raw resource name
                // here is fixed rather than read from a string.
                String letter = activity.getString(activity.getResources().getIdentifier("vi_tones", "string", activity.getPackageName())); // set special characters
                String letter2 = activity.getString(activity.getResources().getIdentifier("vi_tones_types", "string", activity.getPackageName())); // set special characters

                // prepare sound
                if (activity.getResources().getIdentifier("v_tonesall", "raw", activity.getPackageName()) != 0) {
                    if (activity.soundPool != null) {
                        // Uses the same guarded loading as action 14, skipped when the raw
                        // resource is absent or there is no pool.
                        activity.alphabetSoundId = activity.soundPool.load(activity, activity.getResources().getIdentifier("v_tonesall", "raw", activity.getPackageName()), 1);
                    }
                }

                // build dialog
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.z_d_alp_vi2, null);
                ImageView exit = (ImageView) dialogLayout.findViewById(R.id.iExit);
                TextView text = (TextView) dialogLayout.findViewById(R.id.tAlphabet1);
                TextView text2 = (TextView) dialogLayout.findViewById(R.id.tAlphabet2);
                ImageView audio = (ImageView) dialogLayout.findViewById(R.id.bSpeak);
                audio.requestLayout();
                audio.getLayoutParams().height = activity.gridItemWidth;
                audio.getLayoutParams().width = activity.gridItemWidth;
                text.setText(letter);
                text2.setText(letter2);
                activity.dialog = new AlertDialog.Builder(activity).create();
                activity.dialog.setCancelable(true);
                activity.dialog.setView(dialogLayout);
                activity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                activity.dialog.show();
                // Code 9 runs the shared playback call, and code 10 dismisses this dialog.
                audio.setOnClickListener(new MenuAlphabetClickListener(activity, 9));
                exit.setOnClickListener(new MenuAlphabetClickListener(activity, 10));
                break;
            }
            case 17:
                VCMenuAlphabet.playAlphabetSound(activity);
                break;
            default:
                activity.dialog.dismiss();
                break;
        }
    }
}
