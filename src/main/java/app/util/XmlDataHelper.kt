/*
 * Loads Android XML resources by name into lists of string maps and joins those lists into row
 * data. Each reader opens a parser through getIdentifier and getXml and walks the START_TAG
 * events. It copies the attributes of matching elements into a fresh HashMap and returns what it
 * gathered, even when a parse error stops the walk. The builders call readEntriesForKeys on a
 * per-language words file, on z_app_language and on z_wordsp, then stitch the results together by
 * matching "i" values and add fields from the caller's items. Beside them sit small pure helpers
 * for score strings, prize and word-file names, key constants and device checks.
 */
@file:JvmName("XmlDataHelper")

package app.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import java.io.IOException
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * True only when Build.MODEL or Build.DEVICE equals one of four exact strings; the comparison is
 * case-sensitive, so a value such as "Generic" or "sdk_gphone" does not count.
 */
fun isEmulator(): Boolean = Build.MODEL == "virtual" || Build.MODEL == "virtual machine" || Build.MODEL == "generic" || Build.MODEL == "sdk" || Build.DEVICE == "virtual" || Build.DEVICE == "virtual machine" || Build.DEVICE == "generic" || Build.DEVICE == "sdk"
/**
 * Tests the FLAG_DEBUGGABLE bit of this app's own ApplicationInfo, so the answer reflects how this
 * package was built, not anything about the device.
 */
fun isDebuggable(context: Context): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

/**
 * Collects one map per element whose name equals tagPrefix exactly, not as a prefix, holding every
 * attribute name mapped to its value; if an attribute name repeats, the later value is kept.
 */
fun readXmlAttributeMaps(activity: Context, fileName: String, tagPrefix: String): ArrayList<HashMap<String,String?>> {
    // getIdentifier yields 0 for an unknown name, and getXml then throws
    // Resources.NotFoundException; this happens outside the try, so the caller gets the exception
    // rather than an empty list.
    val parser = activity.resources.getXml(activity.resources.getIdentifier(fileName, "xml", activity.packageName))
    val results = ArrayList<HashMap<String,String?>>()
    try {
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.name == tagPrefix) {
                    val item = HashMap<String,String?>()
                    for (i in 0 until parser.attributeCount) {
                        item[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    results.add(item)
                }
            }
            // Advancing at the end of every pass, whatever the event was, is what moves the loop
            // toward END_DOCUMENT.
            event = parser.next()
        }
    } catch (e: IOException) { } catch (e: XmlPullParserException) { } finally {
        // The empty catches mean an I/O or malformed-XML error ends the walk quietly and the maps
        // gathered so far are returned; closing in finally releases the XmlResourceParser on every
        // path.
        parser.close()
    }
    return results
}

/**
 * Same walk as readXmlAttributeMaps with the element name fixed to "i"; buildTranslatedList,
 * buildMenuPhraseList and lookupMenuTranslation read their raw rows through it.
 */
fun readItemMaps(context: Context, fileName: String): ArrayList<HashMap<String,String?>> {
    val parser = context.resources.getXml(context.resources.getIdentifier(fileName, "xml", context.packageName))
    val results = ArrayList<HashMap<String,String?>>()
    try {
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.name == "i") {
                    val item = HashMap<String,String?>()
                    for (i in 0 until parser.attributeCount) {
                        item[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    results.add(item)
                }
            }
            event = parser.next()
        }
    } catch (e: IOException) { } catch (e: XmlPullParserException) { } finally {
        parser.close()
    }
    return results
}

/**
 * Maps a score to a resource name bucket; exactly 0 and anything above 100 share
 * "a_prize_empty100", and negatives pass the first less-than test. For example, 40 fails <25 and
 * <37 but passes <50, giving "a_prize_silvercup"; only 100 gives "a_prize_gemturq".
 */
fun getPrizeResourceName(score: Int): String = when {
    score == 0 -> "a_prize_empty100"
    score < 25 -> "a_prize_grapes"
    score < 37 -> "a_prize_strawberry"
    score < 50 -> "a_prize_silvercup"
    score < 62 -> "a_prize_goldcup"
    score < 75 -> "a_prize_gemred"
    score < 87 -> "a_prize_gemgreen"
    score < 100 -> "a_prize_gempink"
    score == 100 -> "a_prize_gemturq"
    else -> "a_prize_empty100"
}

/**
 * Returns an Int flag rather than a Boolean: 1 for the nine exact codes listed and 0 for anything
 * else, including region-qualified codes such as "ko-KR".
 */
fun isCjkOrRtlLanguage(language: String): Int = if (language == "ko" || language == "ja" || language == "chs" || language == "cht" || language == "th" || language == "ar" || language == "fa" || language == "hi" || language == "ne") 1 else 0

/**
 * Turns a comma-separated score string into exactly expectedSize entries, each clamped to 0..100.
 * With expectedSize 4 and "120,abc,50", the parts become 100, 0 (not a number) and 50, and one "0"
 * is then appended to reach four. Values already in range keep their original text, so "07" stays
 * "07".
 */
fun normalizeScoreList(expectedSize: Int, scoreString: String): ArrayList<String> {
    val result = ArrayList<String>()
    // The single value "0" is shorthand for all zeros, so parsing is skipped.
    if (scoreString == "0") {
        for (i in 0 until expectedSize) {
            result.add(i, "0")
        }
    } else {
        // dropLastWhile discards trailing empty fields, so "10,20," gives two parts and an empty
        // string gives none; the padding below then fills in zeros.
        val parts = scoreString.split(",").dropLastWhile { it.isEmpty() }.toMutableList()
        for (i in parts.indices) {
            try {
                // toInt runs before each comparison; a non-numeric or overflowing field throws and
                // is replaced by "0".
                if (parts[i].toInt() > 100) parts[i] = "100"
                else if (parts[i].toInt() <= 0) parts[i] = "0"
            } catch (e: NumberFormatException) { parts[i] = "0" }
        }
        val size = parts.size
        // A negative difference means padding with zeros at the end; a positive one means dropping
        // the surplus entries from the end.
        val sizeDiff = size - expectedSize
        if (sizeDiff < 0) {
            for (i in 0 until -sizeDiff) {
                parts.add(size + i, "0")
            }
        } else if (sizeDiff > 0) {
            for (i in 1..sizeDiff) {
                // Removing from size-1 downward keeps each index valid as the list shrinks; with
                // size 6 and expectedSize 4 it removes index 5, then index 4.
                parts.removeAt(size - i)
            }
        }
        result.addAll(parts)
    }
    return result
}

/**
 * Raises the score at index in a comma-separated list only when the new score is strictly higher
 * and returns the rebuilt string; otherwise the input comes back unchanged. With "10,40,70", score
 * 50 and index 1, the result is "10,50,70", while score 30 leaves the string as it is.
 */
fun updateScoreAt(score: Int, scoreString: String, index: Int): String {
    // A string with no comma, even a single score, is never updated, and an index at or past the
    // number of parts is ignored.
    if (scoreString.contains(",")) {
        val parts = scoreString.split(",").dropLastWhile { it.isEmpty() }.toMutableList()
        if (index < parts.size) {
            // A stored value that is not a number counts as 0, so any positive score replaces it.
            val cur = try { parts[index].toInt() } catch (e: NumberFormatException) { 0 }
            if (score > cur) {
                parts[index] = score.toString()
                // Joining by hand leaves out any trailing empty fields that split removed, so
                // "10,20," comes back as "10,20" after an update.
                var sb = ""
                for (i in parts.indices) {
                    sb += parts[i]
                    if (i != parts.size - 1) sb += ","
                }
                return sb
            }
        }
    }
    return scoreString
}

fun isInstalledFromPlayStore(context: Context): Boolean {
    // getInstallerPackageName gives null when no installer is recorded, which counts as false;
    // startsWith also accepts any installer name that begins with that package name.
    val installer = context.packageManager.getInstallerPackageName(context.packageName)
    return installer != null && installer.startsWith("com.android.vending")
}

/**
 * Matches every element whose name starts with "i" and stores the rest of the name under key "i",
 * so <i42> yields "42" and a bare <i> yields an empty string.
 */
fun readSearchWordEntries(context: Context, fileName: String): ArrayList<HashMap<String,String?>> {
    val parser = context.resources.getXml(context.resources.getIdentifier(fileName, "xml", context.packageName))
    val results = ArrayList<HashMap<String,String?>>()
    try {
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.name.substring(0, 1) == "i") {
                    val item = HashMap<String,String?>()
                    // Attributes are copied after this assignment, so an attribute literally named
                    // "i" overrides the value taken from the element name.
                    item["i"] = parser.name.substring(1)
                    for (i in 0 until parser.attributeCount) {
                        item[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    results.add(item)
                }
            }
            event = parser.next()
        }
    } catch (e: IOException) { } catch (e: XmlPullParserException) { } finally {
        parser.close()
    }
    return results
}

/**
 * Keeps each element named "i" followed by one of the keys and records that key under "i" along
 * with the element's attributes. Results follow document order, not the order of keys, and a key
 * listed twice adds the same element twice. A null key is compared as the text "inull".
 */
fun readEntriesForKeys(context: Context, keys: ArrayList<out String?>, fileName: String): ArrayList<HashMap<String,String?>> {
    val parser = context.resources.getXml(context.resources.getIdentifier(fileName, "xml", context.packageName))
    val results = ArrayList<HashMap<String,String?>>()
    try {
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                // Every key is tested against every start tag, so the work grows with the number
                // of elements times the number of keys.
                for (i in keys.indices) {
                    if (parser.name == "i" + keys[i]) {
                        val item = HashMap<String,String?>()
                        item["i"] = keys[i]
                        for (j in 0 until parser.attributeCount) {
                            item[parser.getAttributeName(j)] = parser.getAttributeValue(j)
                        }
                        results.add(item)
                    }
                }
            }
            event = parser.next()
        }
    } catch (e: IOException) { } catch (e: XmlPullParserException) { } finally {
        parser.close()
    }
    return results
}

/**
 * Turns a short key into the name of a constant as a string; "alpq" and "thq" both give
 * "KEY_ALPHABET_QUIZ", and any unlisted key, including one that differs only in letter case, gives
 * an empty string.
 */
fun mapKeyToConstant(key: String): String = when (key) {
    "course" -> "KEY_COURSE"
    "easy" -> "KEY_EASY"
    "pb" -> "ZZZ_KEY_LS"
    "fc" -> "ZZZ_KEY_FC"
    "mg" -> "ZZZ_KEY_MTQ1"
    "tq" -> "ZZZ_KEY_DQ1"
    "wq2" -> "ZZZ_KEY_WQ2"
    "pq1" -> "ZZZ_KEY_PQ1"
    "pq2" -> "ZZZ_KEY_PQ2"
    "pq3" -> "ZZZ_KEY_PQ3"
    "pq4" -> "ZZZ_KEY_PQ4"
    "lq1" -> "ZZZ_KEY_LQ"
    "lq2" -> "ZZZ_KEY_LQ2"
    "mq1" -> "ZZZ_KEY_MQ1"
    "mq2" -> "ZZZ_KEY_MQ2"
    "wq1" -> "ZZZ_KEY_WQ"
    "alpq" -> "KEY_ALPHABET_QUIZ"
    "koq" -> "KEY_HANGUL_QUIZ"
    "thq" -> "KEY_ALPHABET_QUIZ"
    "hgq" -> "KEY_HIRAGANA_QUIZ"
    "kkq" -> "KEY_KATAKANA_QUIZ"
    "kjq" -> "KEY_KANJI_QUIZ"
    else -> ""
}

/**
 * Builds word rows in z_app_language document order. "i", "a" and "d" come from that file, "u"
 * comes from the language column of the words file chosen by getWordsResourceName, and "p" comes
 * from z_wordsp. "t", "r", "x" and "xr" get fixed defaults. A key absent from the words file or
 * from z_wordsp leaves "u" or "p" unset.
 */
fun buildWordList(activity: Context, keys: ArrayList<String>, language: String, useRomanized: Boolean): ArrayList<HashMap<String,String?>> {
    val translations = readEntriesForKeys(activity, keys, getWordsResourceName(language))
    val appLanguage = readEntriesForKeys(activity, keys, "z_app_language")
    val speech = readEntriesForKeys(activity, keys, "z_wordsp")
    val result = ArrayList<HashMap<String,String?>>()
    for (i in 0 until appLanguage.size) {
        val item = HashMap<String,String?>()
        item["i"] = appLanguage[i]["i"]
        item["a"] = appLanguage[i]["a"]
        var reading = appLanguage[i]["b"]
        // Without romanization, "b" is shortened: spaces and hyphens are dropped, the rest is
        // upper-cased, and reading stops at the first "/" or "(", so "ab-c d (x)" gives "ABCD".
        // The !! means each z_app_language entry must carry a "b" attribute.
        if (!useRomanized) {
            var short = ""
            var j = 0
            while (j < reading!!.length) {
                val ch = reading.substring(j, j + 1)
                if (ch != " " && ch != "-") {
                    if (ch == "/" || ch == "(") break
                    // uppercase follows the device's default locale, so the result can differ by
                    // locale, for example for the dotted and dotless i in Turkish.
                    short += ch.uppercase(Locale.getDefault())
                }
                j++
            }
            reading = short
        }
        item["b"] = reading
        item["t"] = "0"
        item["d"] = appLanguage[i]["d"]
        item["r"] = ""
        item["x"] = ""
        item["xr"] = ""
        // The first translation with the same "i" wins, and break stops later duplicates from
        // overriding it; the same holds for the speech loop below.
        for (j in translations.indices) {
            if (translations[j]["i"] == appLanguage[i]["i"]) {
                item["u"] = translations[j][language]
                break
            }
        }
        for (j in speech.indices) {
            if (speech[j]["i"] == appLanguage[i]["i"]) {
                item["p"] = speech[j]["p"]
                break
            }
        }
        result.add(item)
    }
    return result
}

/**
 * Builds rows from the "i" elements of fileName, copying l, s, t, p and f. "u" is set to the
 * translation of the first three characters of "s", followed by the rest of "s". With s = "abc12"
 * and a translation "Unit" for prefix "abc", u becomes "Unit 12"; an empty translation gives just
 * "12".
 */
fun buildTranslatedList(activity: Context, fileName: String, language: String): ArrayList<HashMap<String,String?>> {
    val translationsFile = readTranslationsFor(activity, language)
    val rawList = readItemMaps(activity, fileName)
    val result = ArrayList<HashMap<String,String?>>()
    for (i in rawList.indices) {
        val item = HashMap<String,String?>()
        // Each row needs an "s" attribute of at least three characters, since !! and substring(0,
        // 3) throw otherwise.
        val key = rawList[i]["s"]!!
        item["l"] = rawList[i]["l"]
        item["s"] = key
        item["t"] = rawList[i]["t"]
        item["p"] = rawList[i]["p"]
        item["f"] = rawList[i]["f"]
        val prefix = key.substring(0, 3)
        val suffix = key.substring(3)
        for (j in translationsFile.indices) {
            if (translationsFile[j]["s"] != prefix) continue
            // A matching entry without the language attribute makes !! throw; if no entry has the
            // prefix, "u" stays unset for this row.
            var trans = translationsFile[j][language]!!
            if (trans.length > 0) trans += " "
            item["u"] = trans + suffix
            break
        }
        result.add(item)
    }
    return result
}

/**
 * Same prefix-and-suffix translation as buildTranslatedList, but each row keeps only s, p and the
 * derived u.
 */
fun buildMenuPhraseList(context: Context, fileName: String, language: String): ArrayList<HashMap<String,String?>> {
    val translationsFile = readTranslationsFor(context, language)
    val rawList = readItemMaps(context, fileName)
    val result = ArrayList<HashMap<String,String?>>()
    for (i in rawList.indices) {
        val item = HashMap<String,String?>()
        val key = rawList[i]["s"]!!
        item["s"] = key
        item["p"] = rawList[i]["p"]
        val prefix = key.substring(0, 3)
        val suffix = key.substring(3)
        for (j in translationsFile.indices) {
            if (translationsFile[j]["s"] != prefix) continue
            var trans = translationsFile[j][language]!!
            if (trans.length > 0) trans += " "
            item["u"] = trans + suffix
            break
        }
        result.add(item)
    }
    return result
}

/**
 * Reads every "i" element of a_set_translations but keeps only the "s" attribute and the one named
 * after language; an element with neither still adds an empty map.
 */
fun readTranslationsFor(activity: Context, language: String): ArrayList<HashMap<String,String?>> {
    val parser = activity.resources.getXml(activity.resources.getIdentifier("a_set_translations", "xml", activity.packageName))
    val results = ArrayList<HashMap<String,String?>>()
    try {
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.name == "i") {
                    val item = HashMap<String,String?>()
                    for (i in 0 until parser.attributeCount) {
                        if (parser.getAttributeName(i) == language || parser.getAttributeName(i) == "s") {
                            item[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                        }
                    }
                    results.add(item)
                }
            }
            event = parser.next()
        }
    } catch (e: IOException) { } catch (e: XmlPullParserException) { } finally {
        parser.close()
    }
    return results
}

/**
 * Joins app-language entries with translations for the given keys in one of two shapes. In mode
 * "ma", rows follow the order of keys, each key gives at most one row, and keys lacking either
 * entry are left out. Any other mode walks z_app_language order and adds one row per matching
 * translation, so duplicates in the words file give duplicate rows.
 */
fun mergeTranslations(activity: Context, keys: ArrayList<String>, language: String, mode: String): ArrayList<HashMap<String,String?>> {
    val translations = readEntriesForKeys(activity, keys, getWordsResourceName(language))
    val appLanguage = readEntriesForKeys(activity, keys, "z_app_language")
    val result = ArrayList<HashMap<String,String?>>()
    if (mode == "ma") {
        for (i in keys.indices) {
            val key = keys[i]
            val item = HashMap<String,String?>()
            var found = false
            for (j in appLanguage.indices) {
                if (appLanguage[j]["i"] == key) {
                    // putAll happens before the translation search, so a match with no translation
                    // still fills this map; the map is added to result only once a translation is
                    // found.
                    item.putAll(appLanguage[j])
                    for (k in translations.indices) {
                        if (translations[k]["i"] == key) {
                            item["u"] = translations[k][language]
                            result.add(item)
                            found = true
                            break
                        }
                    }
                }
                // Stops scanning app-language entries once this key has produced its row.
                if (found) break
            }
        }
    } else {
        for (i in appLanguage.indices) {
            val key = appLanguage[i]["i"]
            val item = HashMap<String,String?>()
            for (j in translations.indices) {
                if (translations[j]["i"] == key) {
                    item.putAll(appLanguage[i])
                    item["u"] = translations[j][language]
                    result.add(item)
                }
            }
        }
    }
    return result
}

/**
 * Takes keys from each item's "i". For each z_app_language entry it copies all attributes, sets u
 * and p from the words file and z_wordsp, and copies l, s, t, s1, s2 and s3 from the matching
 * item. These loops have no break, so when several entries share an "i", the last one wins.
 */
fun buildDetailedList(activity: Context, items: ArrayList<HashMap<String,String?>>, language: String, includeSpeechPart: Boolean): ArrayList<HashMap<String,String?>> {
    val keys = ArrayList<String?>()
    for (i in items.indices) keys.add(items[i]["i"])
    val translations = readEntriesForKeys(activity, keys, getWordsResourceName(language))
    val appLanguage = readEntriesForKeys(activity, keys, "z_app_language")
    val speech = readEntriesForKeys(activity, keys, "z_wordsp")
    val result = ArrayList<HashMap<String,String?>>()
    for (i in appLanguage.indices) {
        val item = HashMap<String,String?>()
        item.putAll(appLanguage[i])
        for (j in items.indices) {
            if (translations[j]["i"] == appLanguage[i]["i"]) {
                item["u"] = translations[j][language]
            }
        }
        for (j in items.indices) {
            if (speech[j]["i"] == appLanguage[i]["i"]) {
                item["p"] = speech[j]["p"]
            }
        }
        for (j in items.indices) {
            if (items[j]["i"] == appLanguage[i]["i"]) {
                item["l"] = items[j]["l"]
                item["s"] = items[j]["s"]
                item["t"] = items[j]["t"]
                item["s1"] = items[j]["s1"]
                item["s2"] = items[j]["s2"]
                item["s3"] = items[j]["s3"]
                // sp1 to sp3 are copied only when includeSpeechPart is true; otherwise those keys
                // are absent from the row.
                if (includeSpeechPart) {
                    item["sp1"] = items[j]["sp1"]
                    item["sp2"] = items[j]["sp2"]
                    item["sp3"] = items[j]["sp3"]
                }
            }
        }
        result.add(item)
    }
    return result
}

/**
 * Builds scored rows: i, a, b and d always, r only with useRomanized, u and p from the first
 * matching translation and speech entry, and t, o and s from the matching item.
 */
fun buildScoredList(activity: Context, items: ArrayList<HashMap<String,String?>>, language: String, useRomanized: Boolean): ArrayList<HashMap<String,String?>> {
    val keys = ArrayList<String?>()
    for (i in items.indices) keys.add(items[i]["i"])
    val translations = readEntriesForKeys(activity, keys, getWordsResourceName(language))
    val appLanguage = readEntriesForKeys(activity, keys, "z_app_language")
    val speech = readEntriesForKeys(activity, keys, "z_wordsp")
    val result = ArrayList<HashMap<String,String?>>()
    // The row count follows the translations list, and each row takes its fields from the
    // z_app_language entry at the same position.
    for (i in translations.indices) {
        val item = HashMap<String,String?>()
        item["i"] = appLanguage[i]["i"]
        item["a"] = appLanguage[i]["a"]
        item["b"] = appLanguage[i]["b"]
        item["d"] = appLanguage[i]["d"]
        if (useRomanized) item["r"] = appLanguage[i]["r"]
        item["x"] = ""
        item["xr"] = ""
        for (j in translations.indices) {
            if (translations[j]["i"] == appLanguage[i]["i"]) {
                item["u"] = translations[j][language]
                break
            }
        }
        for (j in speech.indices) {
            if (speech[j]["i"] == appLanguage[i]["i"]) {
                item["p"] = speech[j]["p"]
                break
            }
        }
        for (j in items.indices) {
            if (items[j]["i"] == appLanguage[i]["i"]) {
                // The "o" value sets "t": below 4 gives "0" and 4 or more gives "1", so o = "3"
                // yields t = "0" and o = "5" yields t = "1". A matching item without a numeric "o"
                // makes !! or toInt throw.
                if (items[j]["o"]!!.toInt() < 4) {
                    item["t"] = "0"
                } else {
                    item["t"] = "1"
                }
                item["o"] = items[j]["o"]
                item["s"] = items[j]["s"]
            }
        }
        result.add(item)
    }
    return result
}

/**
 * Same join as buildDetailedList without the s1 to s3 and sp fields: all z_app_language
 * attributes, u and p from the words file and z_wordsp, and l, s and t from the matching item.
 */
fun mergeListWithTranslations(activity: Context, items: ArrayList<HashMap<String,String?>>, language: String): ArrayList<HashMap<String,String?>> {
    val keys = ArrayList<String?>()
    for (i in items.indices) keys.add(items[i]["i"])
    val translations = readEntriesForKeys(activity, keys, getWordsResourceName(language))
    val appLanguage = readEntriesForKeys(activity, keys, "z_app_language")
    val speech = readEntriesForKeys(activity, keys, "z_wordsp")
    val result = ArrayList<HashMap<String,String?>>()
    for (i in appLanguage.indices) {
        val item = HashMap<String,String?>()
        item.putAll(appLanguage[i])
        for (j in items.indices) {
            if (translations[j]["i"] == appLanguage[i]["i"]) {
                item["u"] = translations[j][language]
            }
        }
        for (j in items.indices) {
            if (speech[j]["i"] == appLanguage[i]["i"]) {
                item["p"] = speech[j]["p"]
            }
        }
        for (j in items.indices) {
            if (items[j]["i"] == appLanguage[i]["i"]) {
                item["l"] = items[j]["l"]
                item["s"] = items[j]["s"]
                item["t"] = items[j]["t"]
            }
        }
        result.add(item)
    }
    return result
}

/**
 * Only items whose "t" is "0" contribute keys, so rows are built just for those. Matching against
 * translations, speech and items looks at positions 0 to 3 only, copying u, p, s and t from
 * whichever of those share the row's "i".
 */
fun buildFourItemList(activity: Context, items: ArrayList<HashMap<String,String?>>, language: String): ArrayList<HashMap<String,String?>> {
    val keys = ArrayList<String?>()
    for (i in items.indices) {
        if (items[i]["t"] == "0") keys.add(items[i]["i"])
    }
    val translations = readEntriesForKeys(activity, keys, getWordsResourceName(language))
    val appLanguage = readEntriesForKeys(activity, keys, "z_app_language")
    val speech = readEntriesForKeys(activity, keys, "z_wordsp")
    val result = ArrayList<HashMap<String,String?>>()
    for (i in appLanguage.indices) {
        val item = HashMap<String,String?>()
        item.putAll(appLanguage[i])
        for (j in 0..3) {
            if (translations[j]["i"] == appLanguage[i]["i"]) {
                item["u"] = translations[j][language]
            }
        }
        for (j in 0..3) {
            if (speech[j]["i"] == appLanguage[i]["i"]) {
                item["p"] = speech[j]["p"]
            }
        }
        for (j in 0..3) {
            if (items[j]["i"] == appLanguage[i]["i"]) {
                item["s"] = items[j]["s"]
                item["t"] = items[j]["t"]
            }
        }
        result.add(item)
    }
    return result
}

/**
 * Simplest join: every z_app_language attribute plus u and p from the first matching words-file
 * and z_wordsp entries, in z_app_language document order.
 */
fun buildSimpleList(activity: Context, keys: ArrayList<String>, language: String): ArrayList<HashMap<String,String?>> {
    val translations = readEntriesForKeys(activity, keys, getWordsResourceName(language))
    val appLanguage = readEntriesForKeys(activity, keys, "z_app_language")
    val speech = readEntriesForKeys(activity, keys, "z_wordsp")
    val result = ArrayList<HashMap<String,String?>>()
    for (i in appLanguage.indices) {
        val item = HashMap<String,String?>()
        item.putAll(appLanguage[i])
        for (j in translations.indices) {
            if (translations[j]["i"] == appLanguage[i]["i"]) {
                item["u"] = translations[j][language]
                break
            }
        }
        for (j in speech.indices) {
            if (speech[j]["i"] == appLanguage[i]["i"]) {
                item["p"] = speech[j]["p"]
                break
            }
        }
        result.add(item)
    }
    return result
}

/**
 * Finds the first a_menu_translations entry whose "ct" equals label and returns its text for
 * language, with line breaks turned into spaces. No match gives an empty string, and a match
 * lacking that language attribute makes !! throw.
 */
fun lookupMenuTranslation(activity: Context, label: String, language: String): String {
    val translations = readItemMaps(activity, "a_menu_translations")
    for (i in translations.indices) {
        val item = translations[i]
        if (item["ct"] == label) {
            var text = item[language]!!
            text = text.replace("\n", " ")
            return text
        }
    }
    return ""
}

/**
 * Picks which words file holds a language's column; the checks are exact, so "pt" gives
 * "z_words2", and any code not listed, such as "en" or "fr", falls through to "z_words1".
 */
fun getWordsResourceName(language: String): String = when {
    language == "it" || language == "es" || language == "pt" -> "z_words2"
    language == "chs" || language == "cht" || language == "ja" -> "z_words3"
    language == "ko" || language == "in" || language == "vi" -> "z_words4"
    language == "ar" || language == "fa" -> "z_words5"
    language == "hi" || language == "ne" -> "z_words6"
    language == "th" || language == "km" -> "z_words7"
    language == "cs" || language == "pl" || language == "ro" -> "z_words8"
    language == "ru" || language == "uk" -> "z_words9"
    language == "nl" || language == "ms" || language == "tr" -> "z_words10"
    language == "da" || language == "fi" || language == "sv" -> "z_words11"
    else -> "z_words1"
}

/**
 * Adds "o", the zero-based position of the element among those named tag, so the third match gets
 * "2"; non-matching elements do not advance the counter. It is stored before the attributes, so an
 * attribute named "o" replaces it.
 */
fun readIndexedXmlElements(activity: Context, fileName: String, tag: String): ArrayList<HashMap<String,String?>> {
    val parser = activity.resources.getXml(activity.resources.getIdentifier(fileName, "xml", activity.packageName))
    val results = ArrayList<HashMap<String,String?>>()
    try {
        var counter = 0
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.name == tag) {
                    val item = HashMap<String,String?>()
                    item["o"] = counter.toString()
                    for (i in 0 until parser.attributeCount) {
                        item[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    results.add(item)
                    counter++
                }
            }
            event = parser.next()
        }
    } catch (e: IOException) { } catch (e: XmlPullParserException) { } finally {
        parser.close()
    }
    return results
}

/**
 * Flattens the attribute values of every element named tag into one list, in document and
 * attribute order; attribute names are dropped, so callers can rely on position alone.
 */
fun readAttributeValues(context: Context, fileName: String, tag: String): ArrayList<String> {
    val parser = context.resources.getXml(context.resources.getIdentifier(fileName, "xml", context.packageName))
    val results = ArrayList<String>()
    try {
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.name == tag) {
                    for (i in 0 until parser.attributeCount) {
                        results.add(parser.getAttributeValue(i))
                    }
                }
            }
            event = parser.next()
        }
    } catch (e: IOException) { } catch (e: XmlPullParserException) { } finally {
        parser.close()
    }
    return results
}

/**
 * Reads elements whose name begins with "l" and stores the rest of the name under "l", so <l3>
 * gives "3". It keeps only those whose "s" attribute equals group, so an element without "s" is
 * never kept.
 */
fun readLessonEntries(context: Context, fileName: String, group: String): ArrayList<HashMap<String,String?>> {
    val parser = context.resources.getXml(context.resources.getIdentifier(fileName, "xml", context.packageName))
    val results = ArrayList<HashMap<String,String?>>()
    try {
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.name.substring(0, 1) == "l") {
                    val item = HashMap<String,String?>()
                    item["l"] = parser.name.substring(1)
                    for (i in 0 until parser.attributeCount) {
                        item[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    if (item["s"] == group) results.add(item)
                }
            }
            event = parser.next()
        }
    } catch (e: IOException) { } catch (e: XmlPullParserException) { } finally {
        parser.close()
    }
    return results
}

/**
 * Same filter and output as readLessonEntries.
 */
fun readLessonEntriesFromActivity(activity: Context, fileName: String, group: String): ArrayList<HashMap<String,String?>> {
    val parser = activity.resources.getXml(activity.resources.getIdentifier(fileName, "xml", activity.packageName))
    val results = ArrayList<HashMap<String,String?>>()
    try {
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.name.substring(0, 1) == "l") {
                    val item = HashMap<String,String?>()
                    item["l"] = parser.name.substring(1)
                    for (i in 0 until parser.attributeCount) {
                        item[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    if (item["s"] == group) results.add(item)
                }
            }
            event = parser.next()
        }
    } catch (e: IOException) { } catch (e: XmlPullParserException) { } finally {
        parser.close()
    }
    return results
}

/**
 * Keeps only elements named exactly "l" plus level, so level 3 matches <l3> but not <l30>, and
 * only when their "t" attribute is the text "0"; "l" then holds the level digits.
 */
fun readLessonsByLevel(activity: Context, fileName: String, level: Int): ArrayList<HashMap<String,String?>> {
    val parser = activity.resources.getXml(activity.resources.getIdentifier(fileName, "xml", activity.packageName))
    val results = ArrayList<HashMap<String,String?>>()
    try {
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.name == "l$level") {
                    val item = HashMap<String,String?>()
                    item["l"] = parser.name.substring(1)
                    for (i in 0 until parser.attributeCount) {
                        item[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    if (item["t"] == 0.toString()) results.add(item)
                }
            }
            event = parser.next()
        }
    } catch (e: IOException) { } catch (e: XmlPullParserException) { } finally {
        parser.close()
    }
    return results
}
