/*
 * Pairs two values so observers compare them together by equals.
 */
package com.talvidor.marketmodule.utils

data class StateTuple2<A, B>(val a: A, val b: B)
