/*
 * Callback interface for reporting a changed count of entered digits.
 */
package com.talvidor.library.broker.common.home.view.pwd

interface OnDigitCountListener {
    fun onDigitCountChanged(digitCount: Int)
}
