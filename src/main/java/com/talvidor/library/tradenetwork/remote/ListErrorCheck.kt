/*
 * Checks each ErrorCheckable element in order, skips all other elements, and stops at the first
 * throw.
 */
package com.talvidor.library.tradenetwork.remote

fun List<*>.checkErrors() {
    forEach {
        if (it is ErrorCheckable) {
            it.checkError()
        }
    }
}
