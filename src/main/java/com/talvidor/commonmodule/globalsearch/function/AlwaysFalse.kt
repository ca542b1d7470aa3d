/*
 * Predicate with no inputs that returns false on every call.
 */
package com.talvidor.commonmodule.globalsearch.function

object AlwaysFalse: () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
