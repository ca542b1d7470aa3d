package com.talvidor.core.ktx.cast

import java.io.Serializable

data class Pair2<A, B>(
    val first: A,
    val second: B,
) : Serializable {
    /**
     * Prints like kotlin.Pair, without the class name or field names.
     */
    override fun toString(): String = "($first, $second)"
}
