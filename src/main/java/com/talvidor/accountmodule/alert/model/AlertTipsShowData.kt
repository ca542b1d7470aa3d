/*
 * Carries an id, an x/y position and optional text, each with a default.
 */
package com.talvidor.accountmodule.alert.model

data class AlertTipsShowData (
    val id: Long = 0,
    val x: Int = 0,
    val y: Int = 0,
    val text: String? = null
)
