/*
 * Wraps the SQLite table that keeps favourites. open builds a LangTableHelper and takes a writable
 * handle from it. addFavorite inserts one tagged row. getFavorites maps the tagged rows back to
 * FavoriteRecord objects. Both helper and database stay null until open runs, so adding, reading
 * or closing before open throws NullPointerException.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.quiz.FavoriteRecord;
import app.quiz.LangTableHelper;

/**
 * The saved favourites: the rows of lang_table (database lang_database, made by LangTableHelper)
 * whose sec_type is "favorites", keyed by lang_id. Callers open it, add or read, then close it;
 * the removals are done by the callers themselves ("row=" or "sec_type = ? AND lang_id = ?").
 */
public final class FavoritesDb {
    public final Context context;
    public LangTableHelper helper;
    public SQLiteDatabase database;

    public FavoritesDb(Context context) {
        this.context = context;
    }

    /** Throws SQLiteException when the database cannot be opened. */
    public void open() {
        // Each call builds a fresh helper (version 1, no cursor factory) and replaces both fields.
        helper = new LangTableHelper(context, "lang_database", null, 1);
        database = helper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper also closes the database it handed out, so the database field must
        // not be used again until open is called.
        helper.close();
    }

    /**
     * Saves one favourite. Every column is NOT NULL, so a null argument makes the insert fail and
     * nothing is saved; the columns the favourites do not use get "".
     */
    public void addFavorite(String id, String reading, String definition, String romanization,
                            String translation, String audioName) {
        // Column mapping that getFavorites reverses: reading goes to app_lang (read back as kana),
        // definition to app_lang2 (kanaAlt), romanization to rom_lang (romaji), translation to
        // user_lang (text), and audioName to sound_file (fileName).
        ContentValues values = new ContentValues();
        values.put("sec_type", "favorites");
        values.put("lang_id", id);
        values.put("is_premium", "");
        values.put("extra_info", "");
        values.put("english", "");
        values.put("app_lang", reading);
        values.put("app_lang2", definition);
        values.put("app_lang3", "");
        values.put("rom_lang", romanization);
        values.put("user_lang", translation);
        values.put("image_file", "");
        values.put("sound_file", audioName);
        // insert reports a constraint failure by returning -1 instead of throwing, and that result
        // is discarded, so a failed save is silent. The same lang_id is not looked up first, so
        // saving it twice adds two rows.
        database.insert("lang_table", null, values);
    }

    /** Every saved favourite, oldest first, one FavoriteRecord per row. */
    public ArrayList<FavoriteRecord> getFavorites() {
        ArrayList<FavoriteRecord> favorites = new ArrayList<>();
        // The selection binds "favorites" to the placeholder, so only favourite rows come back. A
        // null column list returns every column, which the getColumnIndexOrThrow lookups below
        // need.
        Cursor cursor = database.query("lang_table", null, "sec_type = ?", new String[]{"favorites"},
                null, null, "row");
        while (cursor.moveToNext()) {
            FavoriteRecord record = new FavoriteRecord();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent. The
            // numeric row key is read as text, and that text is what rowId carries to the delete
            // calls.
            record.rowId = cursor.getString(cursor.getColumnIndexOrThrow("row"));
            record.langId = cursor.getString(cursor.getColumnIndexOrThrow("lang_id"));
            record.text = cursor.getString(cursor.getColumnIndexOrThrow("user_lang"));
            record.kana = cursor.getString(cursor.getColumnIndexOrThrow("app_lang"));
            record.kanaAlt = cursor.getString(cursor.getColumnIndexOrThrow("app_lang2"));
            record.romaji = cursor.getString(cursor.getColumnIndexOrThrow("rom_lang"));
            record.fileName = cursor.getString(cursor.getColumnIndexOrThrow("sound_file"));
            favorites.add(record);
        }
        cursor.close();
        // When nothing has been saved the loop never runs and an empty list is returned, never
        // null.
        return favorites;
    }
}
