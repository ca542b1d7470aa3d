/*
 * Serializable wrapper around one nullable flag saying whether a restriction applies.
 */
package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

class RestrictionInfo(
    val hasRestriction: Boolean?
) : Serializable {

}
