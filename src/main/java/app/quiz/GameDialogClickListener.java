/*
 * Handles taps on the memory game's end-of-game dialog, with the action fixed by the mode given at
 * construction. Mode 0 dismisses the dialog and then either shows a one-time rate prompt or closes
 * the game with its exit transition. Any other mode dismisses it and resets the board, the
 * counters and the card grid for a new round. All state is reached through owner.game.
 */
package app.quiz;

import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCMemoryGame;
import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

public final class GameDialogClickListener implements View.OnClickListener
	{
		public final MemoryGameRunnable owner;
		public final int mode;

		public GameDialogClickListener (MemoryGameRunnable ma, int mb) {
			mode = mb;
			owner = ma;
		}

		//----------------------------------------------------------------------------------------------

		@Override
		public void onClick (View v) {
			switch(mode)
			{
				case 0:
				{
					owner.game.extraDialog.dismiss();

					// The rate prompt appears only on set index 2 and only if it has not been
					// shown before.
					if((owner.game.setIndex == 2) && (owner.game.appRated == false))
					{
						// The title is looked up by name, "d_rateapp_" plus the language key, so
						// each language needs its own string resource; otherwise getIdentifier
						// returns 0 and getString throws.
						final String title = owner.game.getString(owner.game.getResources().getIdentifier(new StringBuilder().append("d_rateapp_").append(owner.game.keyLanguage).toString(), "string", owner.game.getPackageName()));

						final View layout = owner.game.getLayoutInflater().inflate(R.layout.d_rateapp, null);
						final RelativeLayout rLayout = (RelativeLayout) layout.findViewById(R.id.rLayoutR);
						final ImageView iDisplay = (ImageView) layout.findViewById(R.id.iDisplayR);
						final TextView tText = (TextView) layout.findViewById(R.id.tTextR);
						final ImageView bMenu = (ImageView) layout.findViewById(R.id.bMenuR);
						final ImageView bRate = (ImageView) layout.findViewById(R.id.bRateApp);

						if(owner.game.darkMode == true)
						{
							rLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
							tText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
							tText.setTextColor(owner.game.getResources().getColor(R.color.grey_3));
						}

						if(owner.game.largeText == true)
						{
							tText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
						}

						iDisplay.setVisibility(View.INVISIBLE);
						tText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);

						bMenu.setImageResource(R.drawable.a_m_exit);
						VCMemoryGame.setImageSize(bMenu, owner.game.iconSize, owner.game.iconSize);

						VCMemoryGame.setImageSize(bRate, owner.game.iconSize, owner.game.iconSize);

						tText.setText(title);

						// The dialog cannot be cancelled, so it closes only through its two
						// buttons, whose listeners use modes 5 and 6.
						owner.game.spareDialog = new AlertDialog.Builder(owner.game).create();
						owner.game.spareDialog.setCancelable(false);
						owner.game.spareDialog.setView(layout);
						owner.game.spareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						owner.game.spareDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
						owner.game.spareDialog.show();

						bMenu.setOnClickListener(new MemoryGameClickListener(owner.game, 5));
						bRate.setOnClickListener(new MemoryGameClickListener(owner.game, 6));

						// The flag is saved with commit, which writes synchronously, so later runs
						// see it and the prompt is not offered again.
						owner.game.appRated = true;
						final SharedPreferences.Editor mEdit = owner.game.prefs.edit();
						mEdit.putBoolean(owner.game.appRatedKey, owner.game.appRated);
						mEdit.commit();
					}

					else
					{
						VCMemoryGame.closeGame(owner.game);
						VCMemoryGame.applyCloseTransition(owner.game);
					}

					break;
				}
				default:
				{
					owner.game.extraDialog.dismiss();

					// The board is rebuilt before the counters and the adapter are refreshed, so
					// the grid redraws with the new cards; gameOver is cleared last.
					owner.game.setupBoard();
					owner.game.updateCounters();

					owner.game.cardAdapter.notifyDataSetChanged();

					owner.game.gameOver = false;

					break;
				}
			}
		}

	}
