/*
 * Shows a VCWordPuzzle's end-of-game dialog. It plays a sound, inflates the end layout and styles
 * it for dark mode and layout size. It then picks an image and the prize drawable named by the
 * payload, and shows a non-cancelable dialog kept in the puzzle's extraDialog. elapsedTime drives
 * both the sound and the picture. Because run() inflates views and shows a dialog, it has to run
 * on the main thread.
 */
package app.actions;

import android.annotation.SuppressLint;
import android.media.SoundPool;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvivel.dalvivel.VCWordPuzzle;
import com.silvermoonapps.learnchineselanguageguide.R;

import app.dialog.ClickDispatcher;

/**
 * Runnable that performs one of several deferred tasks, chosen by {@code kind}.
 */
public final class TaskRunnable implements Runnable
{
    /**
     * kind picks the branch in run(); every value takes the default case, which needs a
     * VCWordPuzzle target and a drawable-name payload.
     */
    public final int kind; // Discriminator for payload types.
    /**
     * Must be a VCWordPuzzle, since the only case casts it to one.
     */
    public final Object target;
    /**
     * Must be a String holding a drawable resource name, which is resolved at runtime through
     * getIdentifier.
     */
    public final Object payload;

    public TaskRunnable(Object _target, int _kind, Object _payload)
    {
        this.kind = _kind;
        this.target = _target;
        this.payload = _payload;
    }

    @Override
    public final void run()
    {
        // The case casts target and payload to its own types, so other objects throw
        // ClassCastException here.
        switch (kind)
        {
            default:
            {
                VCWordPuzzle wp = (VCWordPuzzle)target;

                // Nothing plays when sounds are off or the pool is null, and a sound id of 0 is
                // skipped.
                if (!(wp.soundsOff) )
                {
                    SoundPool soundPool = wp.soundPool;
                    if (soundPool != null)
                    {
                        // An elapsedTime of exactly 0 picks the defeat sound; any other value,
                        // including a negative one, picks the win sound.
                        if (wp.elapsedTime == 0L)
                        {
                            if (wp.defeatSoundId != 0)
                                soundPool.play(wp.defeatSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                        else
                        {
                            if (wp.winSoundId  !=  0)
                                soundPool.play(wp.winSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                    }
                }

                // Inflated with a null root because the dialog supplies the window; the lint
                // warning about ignored root layout params is suppressed.
                @SuppressLint("InflateParams")
                View dialogView = wp.getLayoutInflater().inflate(R.layout.d_wordpuzzle_end, null);

                RelativeLayout rLLayout = dialogView.findViewById(R.id.rLayoutWPE);
                ImageView picture = dialogView.findViewById(R.id.iDisplay);
                TextView prize = dialogView.findViewById(R.id.tPrize);
                TextView finalScore = dialogView.findViewById(R.id.tScore);
                ImageView menuButton = dialogView.findViewById(R.id.bMenu);

                if (wp.darkMode)
                {
                    rLLayout.setBackgroundResource( R.drawable.a_rt_r16_g75 );

                    //noinspection deprecation
                    finalScore.setTextColor( wp.getResources().getColor(R.color.grey_3 ) );
                    //noinspection deprecation
                    finalScore.setTextColor( wp.getResources().getColor(R.color.grey_3 ) );
                }

                // Size the menu button to the cell width.
                int cellWidth = wp.cellWidth;

                menuButton.requestLayout();
                // Both dimensions take cellWidth, so the button becomes square, for example 120 by
                // 120 pixels.
                menuButton.getLayoutParams().height = cellWidth;
                menuButton.getLayoutParams().width = cellWidth;

                // The score text is 36sp normally and 42sp on the large layout.
                if (!wp.largeLayout)
                    finalScore.setTextSize( TypedValue.COMPLEX_UNIT_SP,36);
                else
                    finalScore.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);

                // Only a strictly positive elapsedTime shows a_bunnysml; zero or negative shows
                // a_bunnysad.
                if (wp.elapsedTime > 0L)
                {
                    picture.setImageResource( R.drawable.a_bunnysml );
                }
                else
                {
                    picture.setImageResource( R.drawable.a_bunnysad );
                }

                finalScore.setText(wp.pendingText);
                // getIdentifier returns 0 for an unknown name, and setBackgroundResource(0) then
                // clears the prize background instead of throwing.
                prize.setBackgroundResource( wp.getResources().getIdentifier(
                        (String)this.payload, "drawable", wp.getPackageName()));

                // The listener is given this runnable itself rather than the puzzle.
                menuButton.setOnClickListener (new ClickDispatcher(5, this));

                // The dialog is stored on the puzzle so other code can reach it; being
                // non-cancelable, it ignores back presses and outside taps.
                wp.extraDialog = new AlertDialog.Builder(wp).create();
                wp.extraDialog.setCancelable(false);
                wp.extraDialog.setView(dialogView);

                // A transparent window background lets only the inflated layout's own background
                // show. The animation style is set before show() so it applies to the entrance.
                wp.extraDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                wp.extraDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                wp.extraDialog.show();
                break;
            }
        }
    }
}
