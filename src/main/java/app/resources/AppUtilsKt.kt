/*
 * Standalone helpers for an Android app: a network check, a parent-activity lookup, and tables
 * that map language codes, event names and short course names to numeric codes or resource names.
 * Several functions share one string format of comma-separated "key:value" entries.
 * mergeKeyedCounts builds it, updateKeyedValue rewrites one key, and parseKeyedInt and
 * sumKeyedValues read it back. These readers turn unparseable numbers into 0 instead of throwing.
 * JvmName fixes the class name Java callers see for these top-level functions.
 */
@file:JvmName("AppUtilsKt")

package app.resources

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build

fun isNetworkConnected(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network the info is null, which gives false.
    val ni = cm.activeNetworkInfo
    return ni != null && ni.isConnected
}

//This gets the sum of comma-separated values; unparseable parts count as 0
fun parseIntSum(sumsStr: String): Int {
    // For example, "3,x,4" gives 7 and "abc" gives 0. Parts are not trimmed, so " 4" fails toInt
    // and counts as 0.
    return if (sumsStr.contains(",")) {
        //Counting multiple values

        val sums = sumsStr.split(",").toTypedArray()
        var sumTotal = 0

        for (i in sums.indices) {
            try {
                sumTotal += sums[i].toInt()
            }catch( err: NumberFormatException){
                continue
            }
        }
        sumTotal
    } else {
        try {
            return sumsStr.toInt()
        }catch ( err: NumberFormatException){
            return 0
        }
    }
}

/**
 * Returns the value of the first entry containing "type:". For example, "gold" in
 * ["gold:12","silver:3"] gives 12. A missing key or an empty value such as "gold:" gives 0.
 */
fun parseKeyedInt(type : String, keyedCountParts : Array<String>) : Int {


    //Find the value stored for the type
    var typeProfit = "0"
    for(j in keyedCountParts.indices) {
        if(keyedCountParts[j].contains("$type:")) {
            typeProfit = keyedCountParts[j].split(":")[1]
            break
        }
    }

    return try {
        typeProfit.toInt()
    } catch ( err: NumberFormatException){
        0
    }
}

fun getParentActivityName(activity: Activity): String? {
    try {
        val sdk = Build.VERSION.SDK_INT
        // The flag value passed to getActivityInfo is chosen by SDK level.
        val info = activity.packageManager.getActivityInfo(activity.componentName,
                if (sdk >= 29) 269222528 else if (sdk >= 24) 787072 else 640)

        // Parent declared through the manifest attribute.
        var parentActivity = info.parentActivityName

        if(parentActivity != null)
            return parentActivity

        // Fall back to the meta-data entry.
        val metaData = info.metaData
        if (metaData != null) {
            parentActivity = metaData.getString("android.support.PARENT_ACTIVITY")
            if(parentActivity != null) {
                // A leading dot means the name is relative to the package.
                if (parentActivity[0] == '.') {
                    parentActivity = activity.packageName + parentActivity
                }
                return parentActivity
            }
        }

        // No parent declared.
        return null
    }catch( err: PackageManager.NameNotFoundException) {
        // The exception is wrapped unchecked, so callers must not expect null when the activity
        // itself is unknown.
        throw IllegalArgumentException(err)
    }
}

fun getCourseCode(lang: String, eventName: String) : Int {
    var courseCode: Int
    // "fa" and "th" use their own table, for example CourseV3 gives 35 there and 53 for any other
    // language.
    if(lang == "fa" || lang == "th"){
        courseCode = when(eventName) {
            "CourseV3" -> 35
            "WordPuzzle" -> 20
            else-> 30
        }
    }else{
        courseCode = when(eventName) {
            "CourseV3" -> 53
            "WordPuzzle" -> 28
            else-> 42
        }
    }

    return courseCode;
}

private const val ASQ = "a_square_p"
private const val BSQ = "a_square_o"
fun getSquareIconName(b: Boolean) = if (b) BSQ else ASQ


fun isSupportedLanguage(lang: String) : Boolean {
    // Only these eight exact codes count, and matching is case-sensitive.
    return lang == "en" || lang == "chs" || lang == "fr" || lang == "de" || lang == "it" || lang == "ja" || lang == "ko" || lang == "es"
}

/**
 * Builds one "type:value" entry per effectCounts element, in that order, keyed by its "s" field.
 * For example, previous "a:3,b:1" with types b and c gives "b:1,c:0". Previous types not in
 * effectCounts are dropped, and an empty effectCounts gives "".
 */
fun mergeKeyedCounts(previousCounts: String, effectCounts: ArrayList<HashMap<String, String>>): String {
    var mergedCounts = ""
    // "" and "0" both mean no previous counts, so every type starts at 0.
    if(previousCounts=="" || previousCounts=="0") {
        for( i in effectCounts.indices ){
            mergedCounts = (mergedCounts + effectCounts[i]["s"]) + ":" + "0"
            if(i<effectCounts.size-1)
                mergedCounts += ","
        }
        return mergedCounts
    }

    val parts = previousCounts.split(",").toTypedArray()

    for(i in effectCounts.indices) {
        var foundType = false
        val type = effectCounts[i]["s"]
        for( j in parts.indices) {

            if(parts[j].contains(type + ":")){
                foundType = true
                // The whole previous entry is copied, keeping its old value.
                mergedCounts += parts[j]
                if(i<effectCounts.size-1)
                    mergedCounts += ","
                break
            }
        }
        //The type was not found in the previous counts
        if(!foundType){
            mergedCounts += (type + ":") + "0"
            if(i<effectCounts.size-1)
                mergedCounts += ","
        }
    }

    return mergedCounts
}

fun isYes(yOn: String) : Boolean {
    return yOn == "yes"
}

fun getInstCountKey(lesson: String): String {
    return "INST_CT_$lesson"
}

/**
 * Matching is case-sensitive, so "KJQ" and "kjq" give different assets, and any unlisted name
 * falls through to "a_inst_course_p".
 */
fun getInstAssetName(shortName: String, lang: String): String {
    var assetName = ""
    assetName = if(shortName=="alpq") {
        if (lang == "en")
            "a_inst_alpe"
        else if(lang=="fa")
            "a_inst_alpf"
        else
            "a_inst_alpe"
    }else if(shortName=="hgq")
        "a_inst_alp_ja_hg"
    else if(shortName=="kjq")
        "a_inst_alp_ja_kj"
    else if(shortName=="KJQ" || shortName == "ALPQ")
        "a_inst_course_m"
    else if(shortName=="kkq")
        "a_inst_alp_ja_kk"
    else if(shortName=="koq")
        "a_inst_alp_ko"
    else if(shortName=="thq")
        "a_inst_alpt"
    else if(shortName=="BP")
        "a_inst_course_s2"
    else if(shortName=="SW")
        "a_inst_easy_q"
    else if(shortName=="CI")
        "a_inst_course_p"
    else if(shortName=="DI")
        "a_inst_course_d"
    else if(shortName=="MW")
        "a_inst_mw"
    else if(shortName=="MC")
        "a_inst_course_m"
    else if(shortName=="MG") { //depends on language
        // For MG, languages without a dedicated asset, such as "en", get "a_inst_mtq".
        if(lang=="chs") {
            "a_inst_mtq_chs"
        }else if(lang=="de"){
            "a_inst_mtq_de"
        }else if(lang=="es"){
            "a_inst_mtq_es"
        }else if(lang=="fr"){
            "a_inst_mtq_fr"
        }else if(lang=="ja"){
            "a_inst_mtq_ja"
        }else if(lang=="ko"){
            "a_inst_mtq_ko"
        }else {
            "a_inst_mtq"
        }
    }else if(shortName=="SQ")
        "a_inst_course_p"
    else if(shortName=="TG")
        "a_inst_tq"
    else if(shortName=="WG")
        "a_inst_wq2"
    else if(shortName=="WP")
        "a_inst_wp"
    else if(shortName=="WW")
        "a_inst_wq2"
    else if(shortName=="pq1")
        "a_inst_course_p"
    else if(shortName=="pq2")
        "a_inst_course_m"
    else if(shortName=="pq3")
        "a_inst_course_p"
    else if(shortName=="pq4")
        "a_inst_course_p"
    else "a_inst_course_p"
    return assetName
}

/**
 * The result is a prefix picked by shortName plus lang. For example, ("BP","fr") gives "is_c4_fr",
 * and an unlisted name gives "is_c2_" + lang.
 */
fun getCourseFlagName(shortName: String, lang: String): String {
    var prefix = ""
    if(shortName == "alpq" || shortName == "hgq" || shortName == "kjq" || shortName == "kkq" || shortName == "koq" || shortName == "thq") {
        prefix = "is_alp_"
    }else if(shortName == "KJQ" || shortName == "ALPQ"){
        prefix = "is_c3_"
    }else if(shortName == "BP"){
        prefix = "is_c4_"
    }else if(shortName == "SW"){
        prefix = "is_c2_"
    }else if(shortName == "CI"){
        prefix = "is_c2_"
    }else if(shortName == "DI"){
        prefix = "is_c1_"
    }else if(shortName == "MW"){
        prefix = "is_mw_"
    }else if(shortName == "MC"){
        prefix = "is_c3_"
    }else if(shortName == "MG"){
        prefix = "is_mg_"
    }else if(shortName == "SQ"){
        prefix = "is_sq_"
    }else if(shortName == "TG"){
        prefix = "is_tg_"
    }else if(shortName == "WG"){
        prefix = "is_wg_"
    }else if(shortName == "WP"){
        prefix = "is_wp_"
    }else if(shortName == "WW"){
        prefix = "is_wg_"
    }else if(shortName == "pq1"){
        prefix = "is_c2_"
    }else if(shortName == "pq2"){
        prefix = "is_c3_"
    }else if(shortName == "pq3"){
        prefix = "is_c2_"
    }else if(shortName == "pq4"){
        prefix = "is_lq_"
    }else{
        prefix = "is_c2_"
    }
    return prefix + lang
}

fun getOnOffFlagName(prefx: String, onOff: Boolean): String {
    if(!onOff){
        return "is_on_" + prefx
    }else{
        return "is_off_" + prefx
    }
}

/**
 * Rebuilds the list with every entry that contains "typeKey:" replaced by the new value. For
 * example, ["a:3","b:1"] with b and 5 gives "a:3,b:5". A key that is absent is not appended.
 */
fun updateKeyedValue(typeKey: String, counts: Array<String>, newVal: Int): String {
    var re_put_count = ""
    for(i in counts.indices){
        val mc = counts[i]
        if(mc.contains("$typeKey:")) {
            re_put_count += typeKey + ":"  + newVal
        }else{
            re_put_count += mc
        }
        if(i<counts.size-1){
            re_put_count += ","
        }
    }
    return re_put_count
}

fun computeProgressValue( curProgVal: Int, totalProgVal: Int, percInc: Int) : Int {
    // Zero stays 0 and a finished value stays at total. Otherwise percInc is added, so (40, 100,
    // 10) gives 50.
    return if(curProgVal == 0) 0 else
        if (curProgVal == totalProgVal) totalProgVal else {
            (curProgVal + percInc)
        }
}

fun getCourseLevelCode(level: Int, eventName: String, langType: Int): Int {
    var levelCode = 0;
    // CourseV3 ignores level and langType. Course uses both, and other events use level alone.
    // Levels other than 0 and 2 give 0, as does an unlisted langType.
    if( eventName == "CourseV3" ){
        levelCode = 12
    }else if( eventName == "Course" ){
        levelCode = when( level ) {
            0-> {
                when(langType) {
                    0->8
                    1->12
                    2->12
                    else -> 0
                }
            }
            2-> {
                when(langType) {
                    0->16
                    1->24
                    2->24
                    else -> 0
                }
            }
            else-> 0
        }
    }else{
        levelCode = when( level ) {
            0->10
            2->16
            else-> 0
        }
    }
    return levelCode
}

fun getLayoutSizeForWidth(screenWidth : Int) : Int {

    // The boundary is exclusive, so 799 gives 40 and 800 gives 80.
    return if(screenWidth < 800) 40
    else 80

}

fun getDelayMillis(isBuildNewCub: Boolean): Long {
    return if(!isBuildNewCub) {
        1200L
    }else{
        300L
    }
}

/**
 * Adds the number after the colon in each entry, for example "a:3,b:x,c:4" gives 7. An unparseable
 * number counts as 0.
 */
fun sumKeyedValues(keyedVals : String) : Int {
    var sum = 0
    // "" and "0" are treated as no entries.
    if(keyedVals == "0" || keyedVals == ""){
        return 0
    }

    //Sum the entire collection of keyed values
    val mcs = keyedVals.split(",")
    for( i in mcs.indices ){
        val keyVal = mcs[i].split(":")
        val sc = try {
            keyVal[1].toInt()
        }catch (err: NumberFormatException ){
            0
        }
        sum += sc
    }

    return sum
}
