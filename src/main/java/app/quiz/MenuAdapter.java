/*
 * Binds GrammarResult rows to the icon cells of a set-selection menu, each with an icon, a star
 * award image and a label. There is no constructor, so the public fields must be set before the
 * adapter is attached. Styling from selected, largeText, level and cellSize is applied only when a
 * cell is first inflated, while the icon, the stars and the text are refreshed on every bind.
 * Unless locked is true, positions from 20 onward get a fixed circle background and no stars.
 */
package app.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCMenuGame;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;

//--------------------------------------------------------------------------------------------------

public final class MenuAdapter extends BaseAdapter
{
	public boolean selected, largeText, locked;
	public int level, cellSize;
	public VCMenuGame activity;
	public ArrayList items;
	/**
	 * Reassigned on each bind and valid only for the cell currently being bound.
	 */
	public CellViewHolder holder;

	//----------------------------------------------------------------------------------------------

	@Override
	public int getCount() { return items.size(); }

	//----------------------------------------------------------------------------------------------

	@Override
	public Object getItem (int arg0) { return items.get(arg0); }

	//----------------------------------------------------------------------------------------------

	@Override
	public long getItemId (int arg0) { return arg0; }

	//----------------------------------------------------------------------------------------------

	@Override
	public View getView (int objPosition, View v, ViewGroup parent)
	{
		final int sLevel = level;
		final int sCellSize = cellSize;
		final Context context = activity;
		final GrammarResult gr = (GrammarResult) items.get(objPosition);

		if(v == null)
		{
			final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.cell_easy, null);
			holder = new CellViewHolder();

			holder.rowLayout = (RelativeLayout) v.findViewById(R.id.rLayout);
			holder.icon = (ImageView) v.findViewById(R.id.iIcon);
			holder.label = (TextView) v.findViewById(R.id.tSetName);
			holder.prize = (ImageView) v.findViewById(R.id.iPrize);

			if(selected == true)
			{
				holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.grey_75));
				holder.label.setTextColor(context.getResources().getColor(R.color.grey_3));
			}

			else
			{
				holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.grey_6));
				holder.label.setTextColor(context.getResources().getColor(R.color.grey_txt));
			}

			// The icon is a square of cellSize pixels. The prize strip has the same width and a
			// third of the height, e.g. 90 gives a strip of 90 by 30.
			holder.icon.requestLayout();
			holder.icon.getLayoutParams().height = sCellSize;
			holder.icon.getLayoutParams().width = sCellSize;

			holder.prize.requestLayout();
			holder.prize.getLayoutParams().height = sCellSize / 3;
			holder.prize.getLayoutParams().width = sCellSize;

			// Level 1 uses a font 2 dip larger than other levels: 20 or 18 normally, 28 or 26 with
			// largeText.
			if(largeText == false)
			{
				if(sLevel == 1)
				{
					holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				}

				else
				{
					holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				}

			}

			else
			{
				if(sLevel == 1)
				{
					holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
				}

				else
				{
					holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
				}

			}

			v.setTag(holder);
		}

		else
		{
			holder = (CellViewHolder) v.getTag();
		}

		final String percentText = gr.percentText;
		// The last character of percentText is dropped before parsing, e.g. "75%" becomes 75. A
		// text that is then not a whole number makes parseInt throw NumberFormatException.
		final String sPercent = percentText.substring(0, percentText.length() - 1);

		final int percent = Integer.parseInt(sPercent);

		String awardImageName = "a_easy_stars0";

		// Stars are chosen only when locked is true or the position is below 20. Below 40 stays at
		// stars0, 40 to 59 gives one star, 60 to 99 two stars, and exactly 100 three stars; a
		// value above 100 keeps stars0.
		if((locked == true) || (objPosition < 20))
		{
			if(percent >= 40)
			{
				if(percent < 60)
				{
					awardImageName = "a_easy_stars1";
				}

				else if(percent < 100)
				{
					awardImageName = "a_easy_stars2";
				}

				else if(percent == 100)
				{
					awardImageName = "a_easy_stars3";
				}

			}

		}

		if((locked == false) && (objPosition >= 20))
		{
			holder.icon.setBackgroundResource(R.drawable.a_circle_g_l_sel);
		}

		else
		{
			// Drawables are resolved by name from gr.key here and from gr.subtitle below; a name
			// with no matching resource resolves to 0.
			holder.icon.setBackgroundResource(context.getResources().getIdentifier(gr.key, "drawable", context.getPackageName()));
		}

		holder.prize.setBackgroundResource(context.getResources().getIdentifier(awardImageName, "drawable", context.getPackageName()));
		holder.icon.setImageResource(context.getResources().getIdentifier(gr.subtitle, "drawable", context.getPackageName()));
		holder.label.setText(gr.detail);

		return v;
	}

}

//--------------------------------------------------------------------------------------------------
