/*
 * Callback contract with a single no-argument method, onClose.
 */
package com.talvidor.commonmodule.views

interface CloseCallback {
    fun onClose()
}
