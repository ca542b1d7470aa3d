/*
 * Runs the given block once, directly on the calling thread.
 */
package com.talvidor.core.ktx.trace

fun trace(method: String, minTime: Long, block: () -> Unit) {
    block()
}
