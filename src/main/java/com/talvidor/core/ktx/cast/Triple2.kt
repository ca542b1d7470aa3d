package com.talvidor.core.ktx.cast

import java.io.Serializable

data class Triple2<A, B, C>(
    val first: A,
    val second: B,
    val third: C,
) : Serializable {
    /**
     * Prints like kotlin.Triple, without the class name or field names.
     */
    override fun toString(): String = "($first, $second, $third)"
}
