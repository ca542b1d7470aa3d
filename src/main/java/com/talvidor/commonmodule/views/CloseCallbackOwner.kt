/*
 * Contract for any type that accepts a CloseCallback through one setter.
 */
package com.talvidor.commonmodule.views

interface CloseCallbackOwner {
    fun setCloseCallback(callback: CloseCallback)
}
