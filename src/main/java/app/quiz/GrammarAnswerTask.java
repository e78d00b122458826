/*
 * Runnable posted by the grammar answers screen: mode 0 shows its dialog and any other mode plays
 * a result sound.
 */
package app.quiz;

import android.media.SoundPool;

import com.dalvivel.dalvivel.VCAnswersGrammar;

public final class GrammarAnswerTask implements Runnable
	{
		public final VCAnswersGrammar owner;
		public final int mode;

		public GrammarAnswerTask (VCAnswersGrammar xa, int xb) {
			mode = xb;
			owner = xa;
		}

		//----------------------------------------------------------------------------------------------

		@Override
		public void run () {
			switch(mode)
			{
				case 0:
				{
					// Showing a dialog for an activity that is already finishing would fail, so
					// the dialog is skipped in that case.
					if(owner.isFinishing() == false)
					{
						owner.dialog.show();
					}

					break;
				}
				default:
				{
					if(owner.soundsOff == false)
					{
						final SoundPool pool = owner.soundPool;

						if(pool != null)
						{
							// A score below 50 plays the defeat sound and 50 or more plays the win
							// sound, e.g. 49 loses and 50 wins. A sound id of 0 plays nothing.
							// Playback uses full volume on both channels, no loop and normal rate.
							if(owner.score < 50)
							{
								if(owner.defeatSoundId != 0)
								{
									pool.play(owner.defeatSoundId, 1, 1, 0, 0, 1);
								}

							}

							else
							{
								if(owner.winSoundId != 0)
								{
									pool.play(owner.winSoundId, 1, 1, 0, 0, 1);
								}

							}

						}

					}

					break;
				}
			}
		}
	}
