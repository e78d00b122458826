package app.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.emoji2.text.h_2
import h2.DurationJvmKt
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import w4.Duration
import w4.DurationUnit
import z.ColorStateListCacheKey
import z.DefaultColorStateList
import z.FrameworkColorStateList
import z.ResourcesCompatCache
import z0.ListLayoutManager
import z0.ListState

/**
 * An Int amount in seconds or smaller always fits in nanoseconds, since Int.MAX_VALUE seconds is
 * about 2.1e18 ns, below MAX_NANOS. Larger units need the range check in toDurationValue.
 */
fun durationOfInt (value : Int, unit : DurationUnit) : Long {
    return if (unit.compareTo (DurationUnit.SECONDS) <= 0) {
        encodeNanos (DurationUnitConverter.convertLong (value.toLong (), unit, DurationUnit.NANOSECONDS))
    } else {
        toDurationValue (value.toLong (), unit)
    }
}

// Largest nanosecond amount that the encoded value holds.
private const val MAX_NANOS : Long = 4611686018426999999L

/**
 * Equals 4611686018426 ms; millisecond values within this bound can be stored as nanoseconds.
 */
private const val MAX_NANOS_IN_MILLIS : Long = MAX_NANOS / 1000000L

/**
 * Values outside the bound are clamped by coerceMillis and stored as milliseconds with the unit
 * bit set.
 */
fun encodeMillis (value : Long) : Long {
    return if (value in -MAX_NANOS_IN_MILLIS .. MAX_NANOS_IN_MILLIS) {
        encodeNanos(value * 1000000)
    } else {
        encodeLargeValue(DurationJvmKt.coerceMillis (value))
    }
}

// The lowest bit marks a millisecond amount, the other bits hold the amount itself.
fun encodeLargeValue (value : Long) : Long {
    // For example, 7 ms encodes as 15.
    return (value shl 1) + 1
}

/**
 * A clear lowest bit marks nanoseconds; for example, 5 ns encodes as 10.
 */
fun encodeNanos(value: Long): Long {
    return value shl 1
}

fun toDurationValue (value : Long, unit : DurationUnit) : Long {
    // The nanosecond limit is expressed in the caller's unit. Values beyond it fall back to
    // clamped milliseconds instead of overflowing.
    val maxNsDouble = DurationUnitConverter.convertLong(MAX_NANOS, DurationUnit.NANOSECONDS, unit)
    if (-maxNsDouble <= value && value <= maxNsDouble) {
        return encodeNanos(
            DurationUnitConverter.convertLong(
                value,
                unit,
                DurationUnit.NANOSECONDS
            )
        )
    } else {
        val maxMsDouble =
            DurationUnit.MILLISECONDS.timeUnit.convert(value, unit.timeUnit)
        return encodeLargeValue(DurationJvmKt.coerceMillis(maxMsDouble))
    }
}

fun equalsChar (thisChar : Char, other : Char, ignoreCase : Boolean) : Boolean {
    if (thisChar == other) return true
    if (!ignoreCase) return false
    // The second check also compares the lowercase of each uppercase form, so characters whose
    // case mapping is not one-to-one still match.
    return thisChar.uppercaseChar() == other.uppercaseChar() ||
            thisChar.uppercaseChar().lowercaseChar() == other.uppercaseChar().lowercaseChar()
}

fun parseIsoDuration (string : String) : Long {
    val length = string.length
    if (length == 0) throw IllegalArgumentException("The string is empty")

    // A leading '+' or '-' is consumed, but only '-' makes the result negative.
    val isNegative = string[0] == '-' || string[0] == '+'
    val isNegativeValue = isNegative && string.length > 0 && equalsChar(string[0], '-', false)
    var position = if (isNegative) 1 else 0

    if (length <= position) throw IllegalArgumentException("No components")

    if (string[position++] != 'P') throw IllegalArgumentException()

    var result = 0L
    var timeComponent = false
    var lastUnit: DurationUnit? = null

    // A bare "P" with no components is rejected.
    if (position == length) throw IllegalArgumentException()

    while (position < length) {
        // 'T' switches to time units. It may appear only once and may not end the string.
        if (string[position] == 'T') {
            if (timeComponent) throw IllegalArgumentException()
            position++
            if (position == length) throw IllegalArgumentException()
            timeComponent = true
            continue
        }

        var indexTail = position
        while (indexTail < string.length && (string[indexTail] in '0'..'9' || string[indexTail] in "+-.")) {
            indexTail++
        }

        val stringValue = string.substring(position, indexTail)
        if (stringValue.isEmpty()) throw IllegalArgumentException()
        position += stringValue.length

        // A value that runs to the end of the string has no unit letter.
        if (position < 0 || position >= string.length) throw IllegalArgumentException("Missing unit for value $stringValue")

        val char = string[position++]
        val unit = if (!timeComponent) {
            when (char) {
                'D' -> DurationUnit.DAYS
                else -> throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $char")
            }
        } else {
            when (char) {
                'H' -> DurationUnit.HOURS
                'M' -> DurationUnit.MINUTES
                'S' -> DurationUnit.SECONDS
                else -> throw IllegalArgumentException("Invalid duration ISO time unit: $char")
            }
        }

        // Units must strictly decrease, so repeated units and orders such as "PT1M1H" are
        // rejected.
        if (lastUnit != null && lastUnit.compareTo(unit) <= 0) {
            throw IllegalArgumentException("Unexpected order of duration components")
        }

        val dotIndex = stringValue.indexOf('.')

        // Only seconds take a fraction, and only when digits precede the dot. For example,
        // "PT1.5S" adds 1 s and then 500000000 ns.
        if (unit == DurationUnit.SECONDS && dotIndex > 0) {
            val intPart = parseLongSafe(stringValue.substring(0, dotIndex))
            result = Duration.plus (result, toDurationValue (intPart, unit) )
            val fracValue: Double
            val fracPart = stringValue.substring(dotIndex)
            fracValue = fracPart.toDouble()
            val fracNs = DurationUnitConverter.convertDouble (fracValue, unit, DurationUnit.NANOSECONDS)
            if (fracNs.isNaN())
                throw IllegalArgumentException("Duration value cannot be NaN.")
            val fracNsLong = fracNs.roundToLong()
            if (fracNsLong in -MAX_NANOS..MAX_NANOS) {
                result = Duration.plus( result, encodeNanos(fracNsLong) )
            } else {
                val fracMs = DurationUnitConverter.convertDouble (fracValue, unit, DurationUnit.MILLISECONDS)
                if (fracMs.isNaN())
                    throw IllegalArgumentException("Cannot round NaN value.")
                result = Duration.plus( result, encodeMillis(fracMs.roundToLong()) )
            }
        } else {
            val durationStringLong = parseLongSafe(stringValue)
            result = Duration.plus( result, toDurationValue (durationStringLong, unit) )
        }

        lastUnit = unit
    }

    // Negates the amount and keeps the unit bit.
    return if (isNegativeValue) ((-(result shr 1)) shl 1) + (result.toInt() and 1) else result
}

fun parseLongSafe (str : String) : Long {
    val length = str.length
    val beginIndex = if (length > 0 && (str[0] == '+' || str[0] == '-')) 1 else 0
    val safeDigits = 16

    // An all-digit value longer than 16 digits saturates to Long.MIN_VALUE or Long.MAX_VALUE, even
    // if it would fit. Shorter values are parsed exactly.
    return if ((length -
                        beginIndex) > safeDigits &&
        (beginIndex .. str.lastIndex).all { str[it] in '0' .. '9' }) {
        if (str[0] == '-')
            Long.MIN_VALUE
        else
            Long.MAX_VALUE
    } else {
        if (str.startsWith ("+"))
            str.removeRange (0, 1).toLong()
        else
            str.toLong()
    }
}

fun selectStyleFlags (isDark : Boolean, isInDurationMode : Boolean, isEditMode : Boolean) : Int {
    return when {
        isDark -> if (isInDurationMode && !isEditMode)
            32
        else
            36
        else -> if (isInDurationMode && !isEditMode)
            26
        else
            30
    }
}

/**
 * A count of exactly 5 always gets the value that is used when more than one item is enabled.
 */
fun selectLayoutFlags (isDark : Boolean, isOnlyOneItemEnabled : Boolean, isEditMode : Boolean, itemCount : Int) : Int {
    return if (isDark) {
        if (!isOnlyOneItemEnabled || isEditMode || itemCount == 5)
            36
        else
            32
    } else {
        if (isOnlyOneItemEnabled && !isEditMode && itemCount != 5)
            28
        else
            32
    }
}

fun selectStyleFlagsAlt (isDark : Boolean, isInDurationMode : Boolean, isEditMode : Boolean) : Int {
    return when {
        isDark -> if (isInDurationMode && !isEditMode)
            40
        else
            48
        else -> if (isInDurationMode && !isEditMode)
            30
        else
            35
    }
}

fun buildMessage (isDuplicate : Boolean, isInDurationMode : Boolean,
                  firstLine : String, secondLine : String,
                  duplicateText : String) : String {
    // The duplicate line is inserted only for duplicates outside duration mode.
    return if (isDuplicate && !isInDurationMode)
        "$firstLine\n$duplicateText\n$secondLine"
    else
        "$firstLine\n$secondLine"
}

fun buildShortMessage (showExtra : Boolean, suppressExtra : Boolean,
                       text : String, extraLine : String) : String {
    return if (showExtra && !suppressExtra)
        "$text\n$extraLine"
    else
        text
}

fun countItemsBetween (state : ListState, orientationHelper : h_2,
                       startChild : View?, endChild : View?,
                       layoutManager : ListLayoutManager, lookForPrevViews : Boolean) : Int {
    // Returns 0 when the layout has no children, there are no items, or either child is null.
    if (layoutManager.childCount() == 0 || state.itemCount() == 0 || startChild == null ||
        endChild == null)
        return 0

    return if (!lookForPrevViews)
        // Counts positions inclusively; for example, positions 3 and 7 give 5.
        abs (ListLayoutManager.positionOf(startChild) - ListLayoutManager.positionOf(endChild)) + 1
    else
        min (orientationHelper.l (),
            orientationHelper.b (endChild) - orientationHelper.e(startChild))
}

fun computeScrollOffset (state : ListState, orientationHelper : h_2,
                         startChild : View?, endChild : View?, layoutManager : ListLayoutManager,
                         smoothScrollbarEnabled : Boolean, reverseLayout : Boolean) : Int {
    if (layoutManager.childCount() == 0 || state.itemCount() == 0 || startChild == null ||
        endChild == null)
        return 0

    val minPosition = min (ListLayoutManager.positionOf(startChild),
        ListLayoutManager.positionOf(endChild))
    val maxPosition = max (ListLayoutManager.positionOf(startChild),
        ListLayoutManager.positionOf(endChild))
    val itemsBefore: Int

    // In reverse layout, items are counted from the end. For example, 20 items with a highest
    // position of 15 give 4.
    itemsBefore = if (reverseLayout)
        max (0,
            state.itemCount() -
                    maxPosition -
                    1)
    else
        max (0, minPosition)

    return if (!smoothScrollbarEnabled) {
        itemsBefore
    } else {
        val itemsBeforePerItem : Float

        // The divisor is the inclusive position count between the two children; for example,
        // positions 2 and 5 give 4.
        itemsBeforePerItem = abs (orientationHelper.b(endChild) - orientationHelper.e (startChild))
            .toFloat () / (abs (ListLayoutManager.positionOf(startChild) - ListLayoutManager.positionOf(endChild)) + 1)

        (itemsBefore * itemsBeforePerItem +
                (orientationHelper.k () - orientationHelper.e (startChild))).roundToInt()
    }
}

fun computeScrollRange (state : ListState, orientationHelper : h_2,
                        startChild : View?, endChild : View?, layoutManager : ListLayoutManager,
                        smoothScrollbarEnabled : Boolean) : Int {
    if (layoutManager.childCount() == 0 || state.itemCount() == 0 || startChild == null ||
        endChild == null)
        return 0

    // Without a smooth scrollbar the range is measured in items, matching the item-based offset.
    return if (!smoothScrollbarEnabled) {
        state.itemCount ()
    } else {
        val scrollbarLength = (orientationHelper.b (endChild) - orientationHelper.e (startChild))
            .toFloat ()

        ((scrollbarLength / (abs (ListLayoutManager.positionOf(startChild) - ListLayoutManager.positionOf(endChild)) + 1)) *
                state.itemCount()).toInt()
    }
}

fun isInstalledFromPlayStore (activity : Activity) : Boolean {
    val installerPackageName = activity.packageManager.getInstallerPackageName(activity.packageName)
    // getInstallerPackageName returns null when the installer is unknown. The package name is
    // matched by prefix.
    return installerPackageName != null && installerPackageName.startsWith("com.android.vending")
}

fun loadColorStateList (context : Context, resId : Int) : ColorStateList? {
    val resources = context.resources
    val theme = context.theme
    val cacheKey = ColorStateListCacheKey (resources, theme)

    // The lock is held only for the lookup; inflation happens outside it.
    val cached = synchronized (ResourcesCompatCache.cacheLock) {
        var found : ColorStateList? = null
        val entries = ResourcesCompatCache.colorStateCaches.get (cacheKey)
        if (entries != null && entries.size () > 0) {
            val entry = entries.get (resId)
            if (entry != null) {
                // An entry is reused only if both the configuration and the theme hash match, with
                // a null theme stored as hash 0. A stale entry is removed.
                if (entry.configuration == resources.configuration &&
                    (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode ())) {
                    found = entry.value
                } else {
                    entries.remove (resId)
                }
            }
        }
        found
    }

    if (cached != null) return cached

    val typedValueHolder = ResourcesCompatCache.typedValueHolder
    // A single TypedValue kept in typedValueHolder is reused instead of being allocated on each
    // call.
    var value = typedValueHolder.get ()
    if (value == null) {
        value = TypedValue ()
        typedValueHolder.set (value)
    }

    resources.getValue (resId, value, true)

    var list : ColorStateList? = null

    // Plain color values are not inflated from XML; they are left to the framework loader.
    if (value.type < TypedValue.TYPE_FIRST_COLOR_INT ||
        value.type > TypedValue.TYPE_LAST_COLOR_INT) {
        val parser = resources.getXml (resId)

        try {
            list = DefaultColorStateList.fromXml(resources, parser, theme)
        } catch (e: Exception) {
            Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
        }
    }

    if (list != null) {
        ResourcesCompatCache.addToCache (cacheKey, resId, list, theme)
    } else {
        // Results from the framework fallback are not added to the cache.
        list = FrameworkColorStateList.load (resources, resId, theme)
    }

    return list
}

fun isEmulator () : Boolean {
    // Any exact match on either MODEL or DEVICE counts as an emulator.
    return (Build.MODEL == "virtual" ||
            Build.MODEL == "virtual machine" ||
            Build.MODEL == "generic" ||
            Build.MODEL == "sdk") ||
            (Build.DEVICE == "virtual" ||
                    Build.DEVICE == "virtual machine" ||
                    Build.DEVICE == "generic" ||
                    Build.DEVICE == "sdk")
}

fun buildLayerDrawable (context : Context, name : String) : LayerDrawable {
    // The name must have at least 6 characters. Its last character selects the state, and
    // characters 3 to 5 select the frame.
    val mainLayerName = name.substring(0, name.length - 1)
    val suffix = name.substring(name.length - 1, name.length)
    val isUnlocked = suffix == "1"
    val animal = name.substring(3, 6)

    val base = BitmapDrawable (context.resources,
        BitmapFactory.decodeResource(context.resources,
            context.resources.getIdentifier(mainLayerName, "drawable", context.packageName)))

    // Suffix "1" gets only the base layer, "2" gets a silver frame, and any other suffix gets
    // gold.
    val layers : Array<Drawable> = if (isUnlocked) {
        arrayOf(base)
    } else {
        // An unrecognised code falls back to the world frame.
        val frameBase = when (animal) {
            "dra" -> "a_adragon_base_"
            "eag" -> "a_aeagle_base_"
            "ele" -> "a_aelephant_base_"
            "lio" -> "a_alion_base_"
            "rab" -> "a_arabbit_base_"
            else -> "a_aworld_base_"
        }
        val frameName = if (suffix == "2") frameBase + "silver" else frameBase + "gold"
        val frame = BitmapFactory.decodeResource(context.resources,
            context.resources.getIdentifier(frameName, "drawable", context.packageName))

        arrayOf(
            base,
            BitmapDrawable (context.resources, frame)
        )
    }

    return LayerDrawable(layers)
}

fun checkRadix (radix : Int) {
    // The range 2 to 36 is inclusive at both ends.
    if (radix !in 2..36) {
        throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")
    }
}
