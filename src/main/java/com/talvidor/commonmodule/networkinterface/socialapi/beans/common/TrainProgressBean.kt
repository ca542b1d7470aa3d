/*
 * Serializable pair of mastered and not-mastered counts, each defaulting to zero.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

data class TrainProgressBean @JvmOverloads constructor(
    val haveMasteredCnt: Int = 0,
    val notMasteredCnt: Int = 0
):Serializable
