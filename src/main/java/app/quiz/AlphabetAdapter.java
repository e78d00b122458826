/*
 * Binds a list of HashMap rows to grid cells that show the letters of an alphabet or script. The
 * cell layout and the fields shown depend on the language code and the script. getView inflates a
 * per-language layout only for a new view and caches its child views in a RowViews stored as the
 * view tag. It then restyles and fills the cell on every bind: colors follow the selected flag,
 * compactMode hides the second line, and rows with an empty "a" letter become placeholders that
 * keep their grid slot.
 */
package app.quiz;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.HashMap;

//--------------------------------------------------------------------------------------------------

public final class AlphabetAdapter extends BaseAdapter
{
	public final Context context;
	public final ArrayList items;
	public final boolean selected, largeText, compactMode;
	/**
	 * Reassigned on every getView call, either to a new RowViews or to the recycled view's tag, so
	 * it only describes the cell being bound at that moment.
	 */
	public RowViews holder;
	public final String language, script;

	//----------------------------------------------------------------------------------------------

	public AlphabetAdapter (Context c, ArrayList al, boolean lt, String l, String s, boolean b, boolean cm)
	{
		context = c;
		items = al;
		largeText = lt;
		language = l;
		script = s;
		selected = b;
		compactMode = cm;
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public int getCount() { return items.size(); }

	//----------------------------------------------------------------------------------------------

	@Override
	public Object getItem (int p) { return items.get(p); }

	//----------------------------------------------------------------------------------------------

	@Override
	public long getItemId (int p) { return p; }

	//----------------------------------------------------------------------------------------------

	@Override
	public View getView (int pos, View convertView, ViewGroup parent)
	{
		View v = convertView;

		// Each item must be a HashMap whose "a" entry holds the letter. For every language except
		// Japanese kanji, a row without "a" fails at the length check further down.
		final HashMap map = (HashMap) items.get(pos);

		// The layout is chosen only when inflating. A recycled view keeps the layout and
		// RowViews it was created with.
		if(v == null)
		{
			final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(language.equals("fa"))
			{
				v = vi.inflate(R.layout.z_alp_cell_fa, null);
			}

			else if(language.equals("ja"))
			{
				if(script.equals("kanji"))
				{
					v = vi.inflate(R.layout.z_alp_cell_k_ja, null);
				}

				else
				{
					v = vi.inflate(R.layout.z_alp_cell_ja, null);
				}

			}

			else if(language.equals("ko"))
			{
				v = vi.inflate(R.layout.z_alp_cell_ko, null);
			}

			else if(language.equals("th"))
			{
				v = vi.inflate(R.layout.z_alp_cell_th, null);
			}

			else
			{
				// Any language other than the four listed gets the plain alphabet cell, which has
				// only a label. Its rowLayout and subLabel stay null, and the code below touches
				// them only for the four listed languages.
				v = vi.inflate(R.layout.z_alp_cell_en, null);
				holder = new RowViews();

				holder.label = (TextView)v.findViewById(R.id.tText1);

				holder.label.requestLayout();
				// The height is in pixels: 160 for normal text, or 200 with largeText, which also
				// sets a 36 dip font.
				holder.label.getLayoutParams().height = 160;

				if(largeText == true)
				{
					holder.label.requestLayout();
					holder.label.getLayoutParams().height = 200;
					holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
				}

			}

			// The Persian, Japanese, Korean and Thai layouts must all expose rLayout, text1 and
			// text2, since these are looked up the same way for each of them.
			if(language.equals("fa") || language.equals("ja") || language.equals("ko") || language.equals("th"))
			{
				holder = new RowViews();

				holder.rowLayout = (RelativeLayout) v.findViewById(R.id.rLayout);
				holder.label = (TextView) v.findViewById(R.id.text1);
				holder.subLabel = (TextView) v.findViewById(R.id.text2);
			}

			v.setTag(holder);
		}

		else
		{
			holder = (RowViews) v.getTag();
		}

		final String letter = (String) map.get("a");

		// Colors are set on every bind rather than only at inflation, so a recycled cell that was
		// turned red for a kanji row is reset before it is reused.
		if(selected == true)
		{
			holder.label.setTextColor(context.getResources().getColor(R.color.grey_3));

			if(language.equals("fa") || language.equals("ja") || language.equals("ko") || language.equals("th"))
			{
				holder.rowLayout.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
				holder.subLabel.setTextColor(context.getResources().getColor(R.color.grey_3));
			}

			else			
			{
				holder.label.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
			}

		}

		else
		{
			holder.label.setTextColor(Color.DKGRAY);

			if(language.equals("fa") || language.equals("ja") || language.equals("ko") || language.equals("th"))
			{
				holder.rowLayout.setBackgroundResource(R.drawable.a_rt_r4p4_w98);
				holder.subLabel.setTextColor(Color.DKGRAY);
			}

			else
			{
				holder.label.setBackgroundResource(R.drawable.a_rt_r4p4_w98);
			}

		}

		if(language.equals("ja") && script.equals("kanji"))
		{
			// Readings arrive as one comma-separated string and are shown one per line, e.g. "a,
			// b" becomes "a" and "b" on two lines.
			String readings = ((String) map.get("rd")).replace(", ", "\n");

			// An "sc" value of "0" turns both labels red and shows the "en" text instead of the
			// readings.
			if(((String) map.get("sc")).equals("0"))
			{
				holder.label.setTextColor(Color.RED);
				holder.subLabel.setTextColor(Color.RED);
				readings = (String) map.get("en");
			}

			holder.label.setText((CharSequence) map.get("kj"));
			holder.subLabel.setText(readings);

			// Kanji cells return here, so the empty-letter handling below never applies to them.
			return v;
		}

		if(language.equals("fa") || language.equals("ja"))
		{
			if(letter.length() > 0)
			{
				// Visibility is restored explicitly because a recycled view may have been made
				// invisible by an earlier empty row.
				holder.rowLayout.setVisibility(View.VISIBLE);

				if(compactMode == true)
				{
					holder.label.setText((CharSequence) map.get("a"));
					holder.label.setVisibility(View.VISIBLE);
					holder.subLabel.setVisibility(View.GONE);
				}

				else
				{
					holder.label.setText((CharSequence) map.get("a"));

					if(language.equals("ja"))
					{
						holder.subLabel.setText((CharSequence) map.get("r"));
					}

					else
					{
						// Persian cells show the "r" and "r2" entries on two lines beneath the
						// letter.
						holder.subLabel.setText(new StringBuilder().append((String) map.get("r")).append("\n").append((String) map.get("r2")).toString());
					}

					holder.label.setVisibility(View.VISIBLE);
					holder.subLabel.setVisibility(View.VISIBLE);
				}

			}

			else
			{
				// Empty rows still get placeholder text. Hiding rowLayout with INVISIBLE rather
				// than GONE keeps the empty slot in the grid, so later letters stay aligned.
				holder.label.setText("x");
				holder.subLabel.setText("x");

				if(compactMode == true)
				{
					holder.subLabel.setVisibility(View.GONE);
					holder.rowLayout.setVisibility(View.INVISIBLE);
				}

				else
				{
					holder.rowLayout.setVisibility(View.INVISIBLE);
				}

			}

		}

		else if(language.equals("ko") || language.equals("th"))
		{
			if(selected == true)
			{
				holder.label.setTextColor(context.getResources().getColor(R.color.grey_3));
			}

			if(letter.length() > 0)
			{
				if(compactMode == true)
				{
					holder.label.setText(letter);
					holder.label.setVisibility(View.VISIBLE);
					holder.subLabel.setVisibility(View.GONE);
				}

				else
				{
					holder.label.setText(letter);
					holder.subLabel.setText((CharSequence) map.get("r"));
					holder.label.setVisibility(View.VISIBLE);
					holder.subLabel.setVisibility(View.VISIBLE);
				}

			}

			else
			{
				// For Korean and Thai only the label is hidden on an empty row; the cell
				// background stays visible.
				holder.label.setText("XX");
				holder.label.setVisibility(View.INVISIBLE);
			}

		}

		else if(language.equals("th"))
		{
			holder.label.setText((CharSequence) map.get("a"));
			holder.subLabel.setText((CharSequence) map.get("r"));
		}

		else // alphabet
		{
			// Plain alphabet cells with an empty letter hide only the label, which still takes up
			// its space.
			if(letter.length() > 0)
			{
				holder.label.setText(letter);
				holder.label.setVisibility(View.VISIBLE);
			}

			else
			{
				holder.label.setText("XX");
				holder.label.setVisibility(View.INVISIBLE);
			}

		}

		return v;
	}

}

//--------------------------------------------------------------------------------------------------
