package com.talvidor.accountmodule.alert.ui

/**
 * Told the remark typed in the alert remark dialog when it is saved.
 */
fun interface OnRemarkChangedListener {
    fun onRemarkChanged(remark: String)
}
