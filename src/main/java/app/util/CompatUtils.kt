/*
 * Standalone helpers. Flag choosers pick one of two numbers per theme from mode booleans, message
 * builders join lines with newlines, one check reads the installer package, and a drawable builder
 * decodes a resource name into layered bitmaps.
 */
@file:JvmName("CompatUtils")

package app.util

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/**
 * Duration mode counts only outside edit mode. Dark, in duration mode and not editing gives 32,
 * and editing gives 36. Light gives 26 or 30 under the same test.
 */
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
 * Both branches pick their smaller value under one condition: exactly one item enabled, not
 * editing, and itemCount not 5. With light, a single item and count 3 the result is 28. Count 5
 * gives 32.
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

/**
 * Same decision as selectStyleFlags with other values: 40 or 48 when dark, 30 or 35 when light.
 */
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
    // The duplicate text goes between the two lines only outside duration mode.
    return if (isDuplicate && !isInDurationMode)
        "$firstLine\n$duplicateText\n$secondLine"
    else
        "$firstLine\n$secondLine"
}

fun buildShortMessage (showExtra : Boolean, suppressExtra : Boolean,
                       text : String, extraLine : String) : String {
    // suppressExtra overrides showExtra.
    return if (showExtra && !suppressExtra)
        "$text\n$extraLine"
    else
        text
}

fun isInstalledFromPlayStore (activity : Activity) : Boolean {
    val installerPackageName = activity.packageManager.getInstallerPackageName(activity.packageName)
    // A null installer counts as not from the store.
    return installerPackageName != null && installerPackageName.startsWith("com.android.vending")
}

fun buildLayerDrawable (context : Context, name : String) : LayerDrawable {
    // The last character is a state flag and the rest names the base drawable. With "abcdra2",
    // mainLayerName is "abcdra", suffix is "2" and animal is "dra". Names shorter than 6
    // characters make the animal substring throw.
    val mainLayerName = name.substring(0, name.length - 1)
    val suffix = name.substring(name.length - 1, name.length)
    val isUnlocked = suffix == "1"
    val animal = name.substring(3, 6)

    val base = BitmapDrawable (context.resources,
        BitmapFactory.decodeResource(context.resources,
            context.resources.getIdentifier(mainLayerName, "drawable", context.packageName)))

    // Suffix "1" means the base layer alone. Otherwise a frame bitmap is stacked on top of it.
    val layers : Array<Drawable> = if (isUnlocked) {
        arrayOf(base)
    } else {
        // Unknown animal codes fall back to the world frame.
        val frameBase = when (animal) {
            "dra" -> "a_adragon_base_"
            "eag" -> "a_aeagle_base_"
            "ele" -> "a_aelephant_base_"
            "lio" -> "a_alion_base_"
            "rab" -> "a_arabbit_base_"
            else -> "a_aworld_base_"
        }
        // Suffix "2" selects silver, and every other non-"1" suffix selects gold.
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
