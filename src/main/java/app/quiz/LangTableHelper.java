/*
 * Creates and opens a SQLite database holding one table, lang_table, whose rows carry a section
 * type, language id, premium flag, extra info, several language text columns, and image and sound
 * file names. The table is built when the database is first created.
 */
package app.quiz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LangTableHelper extends SQLiteOpenHelper {
	public LangTableHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		// All twelve data columns are NOT NULL, so each insert must supply every one of them; row
		// is filled in automatically.
		database.execSQL("CREATE TABLE lang_table (row INTEGER PRIMARY KEY AUTOINCREMENT, sec_type TEXT NOT NULL, lang_id TEXT NOT NULL, is_premium TEXT NOT NULL, extra_info TEXT NOT NULL, english TEXT NOT NULL, app_lang TEXT NOT NULL, app_lang2 TEXT NOT NULL, app_lang3 TEXT NOT NULL, rom_lang TEXT NOT NULL, user_lang TEXT NOT NULL, image_file TEXT NOT NULL, sound_file TEXT NOT NULL);");
	}

	// Any version change drops and recreates lang_table
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS lang_table");
		// This statement must stay identical to the one in onCreate, or upgraded and fresh
		// databases would end up with different schemas.
		database.execSQL("CREATE TABLE lang_table (row INTEGER PRIMARY KEY AUTOINCREMENT, sec_type TEXT NOT NULL, lang_id TEXT NOT NULL, is_premium TEXT NOT NULL, extra_info TEXT NOT NULL, english TEXT NOT NULL, app_lang TEXT NOT NULL, app_lang2 TEXT NOT NULL, app_lang3 TEXT NOT NULL, rom_lang TEXT NOT NULL, user_lang TEXT NOT NULL, image_file TEXT NOT NULL, sound_file TEXT NOT NULL);");
	}
}
