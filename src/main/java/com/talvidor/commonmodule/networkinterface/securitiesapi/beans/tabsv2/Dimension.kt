/*
 * Holds one named value with an Int type; all three fields are required.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

data class Dimension(
    val name: String,
    val value: String,
    val type: Int
)
