/*
 * Wraps one Boolean fixed at construction and exposes it read-only through isChange.
 */
package com.talvidor.commonmodule.comment

class ChangeState constructor(private val change: Boolean) {
    fun isChange(): Boolean {
        return change
    }
}
