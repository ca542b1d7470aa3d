/*
 * Thin extension wrappers that pass value checks and integer parsing to NumberUtils.
 */
package com.talvidor.library.trade.ext

import com.talvidor.commonmodule.utils.NumberUtils

fun Any?.isValidValue() = NumberUtils.isValid(this)

fun String?.parseCode() = NumberUtils.parseInt(this)
