package com.talvidor.marketmodule.utils

/**
 * One observed value, compared by equality, so that distinctUntilChanged passes it on only when it changes.
 */
data class StateTuple1<A>(val a: A)
