/*
 * Exposes one no-argument refresh10 call to its implementers.
 */
package com.talvidor.marketmodule.list.callback

interface Refreshable {
    fun refresh10()
}
