package com.talvidor.commonmodule.utils

import android.content.Context
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

/**
 * The colour a topic page is drawn in when it has no title image: picked by the topic's position
 * in the list it was opened from, or by its uuid, so one topic keeps its colour.
 */
object TopicColorUtils {

    /** The hot topic ranks' colours. */
    private val topicColors = intArrayOf(R.attr.fz007, R.attr.fz008, R.attr.fz009)

    /** The feed's hot card colours, used for idea topics. */
    private val ideaColors = intArrayOf(
        R.attr.cg006, R.attr.cg001, R.attr.cg002, R.attr.fz008, R.attr.fz012, R.attr.fz014, R.attr.fz010
    )

    fun topicColor(context: Context, position: Int): Int = pick(context, topicColors, position)

    fun topicColor(context: Context, uuid: String?): Int = pick(context, topicColors, uuid.hashCode())

    fun ideaColor(context: Context, position: Int): Int = pick(context, ideaColors, position)

    fun ideaColor(context: Context, uuid: String?): Int = pick(context, ideaColors, uuid.hashCode())

    private fun pick(context: Context, colors: IntArray, key: Int): Int {
        // floorMod keeps negative hash codes inside the list.
        return ThemeUtils.resolveThemeColor(context, colors[Math.floorMod(key, colors.size)])
    }
}
