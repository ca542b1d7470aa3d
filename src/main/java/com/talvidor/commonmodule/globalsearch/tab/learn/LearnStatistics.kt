/*
 * Immutable serializable totals of courses, plans, key points and lessons, each defaulting to
 * zero.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import java.io.Serializable

class LearnStatistics(
    val courseTotal: Int = 0,
    val planTotal: Int = 0,
    val kptTotal: Int = 0,
    val lessonTotal: Int = 0
) : Serializable
