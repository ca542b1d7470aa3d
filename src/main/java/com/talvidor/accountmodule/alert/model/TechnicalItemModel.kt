/*
 * Pairs a string key with the string resource id shown for it.
 */
package com.talvidor.accountmodule.alert.model

data class TechnicalItemModel (
    val key: String,
    val displayId: Int,
)
