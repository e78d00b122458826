/*
 * Holds one list entry's text fields and converts raw HashMap rows into these objects. parseItems
 * walks the source list in order and produces one ListItem per row, so an empty source gives an
 * empty list.
 */
package app.quiz;

import java.util.ArrayList;
import java.util.HashMap;

//--------------------------------------------------------------------------------------------------

public final class ListItem
{
	public String id, title, subtitle, description, reading, path, url, author, extra, extraReading;

	//----------------------------------------------------------------------------------------------

	public static ArrayList parseItems (ArrayList source_list, boolean is_script)
	{
		ArrayList lists = new ArrayList();

		for(int i = 0; i < source_list.size(); i++)
		{
			ListItem item = new ListItem();
			// Keys map as "i" id, "t" title, "b" subtitle, "d" description, "u" url, "p" path and
			// "a" author; a missing key leaves its field null.
			item.id = (String) ((HashMap) source_list.get(i)).get("i");
			item.title = (String) ((HashMap) source_list.get(i)).get("t");
			item.subtitle = (String) ((HashMap) source_list.get(i)).get("b");
			item.description = (String) ((HashMap) source_list.get(i)).get("d");

			item.url = (String) ((HashMap) source_list.get(i)).get("u");
			item.path = (String) ((HashMap) source_list.get(i)).get("p");
			item.author = (String) ((HashMap) source_list.get(i)).get("a");

			if(is_script == true)
			{
				item.reading = (String) ((HashMap) source_list.get(i)).get("r");
			}

			// The title key "t" also gates the extra fields: only a title of exactly "1" copies
			// "x", plus "xr" when is_script. A row without "t" throws a NullPointerException here.
			if(((String) ((HashMap) source_list.get(i)).get("t")).equals("1"))
			{
				item.extra = (String) ((HashMap) source_list.get(i)).get("x");

				if(is_script == true)
				{
					item.extraReading = (String) ((HashMap) source_list.get(i)).get("xr");
				}

			}

			else
			{
				String dpValue = (String) ((HashMap) source_list.get(i)).get("dp");
			}

			String dwValue = (String) ((HashMap) source_list.get(i)).get("dw");

			if(is_script == true)
			{
				String drValue = (String) ((HashMap) source_list.get(i)).get("dr");
			}

			lists.add(item);
		}

		return lists;
	}

}

//--------------------------------------------------------------------------------------------------
