/*
 * Function object that is true for a non-empty string.
 */
package com.talvidor.group.groupcontrol.models

internal object NonEmptyPredicate : (String) -> Boolean {
    override fun invoke(p1: String): Boolean = p1.isNotEmpty()
}
