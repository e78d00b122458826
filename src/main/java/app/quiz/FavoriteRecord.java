package app.quiz;

/**
 * One saved favourite as app.data.FavoritesDb reads it from lang_table.
 */
public final class FavoriteRecord {
    /** The row column, used to delete this favourite. */
    public String rowId;
    /** lang_id: the id of the word or phrase. */
    public String langId;
    /** user_lang: the text in the user's language, shown first. */
    public String text;
    /** app_lang: the word in the app's language (the reading "b" of the word data). */
    public String kana;
    /** app_lang2: its definition ("d" of the word data). */
    public String kanaAlt;
    /** rom_lang: its romanization. */
    public String romaji;
    /** sound_file: the raw sound name. */
    public String fileName;
}
