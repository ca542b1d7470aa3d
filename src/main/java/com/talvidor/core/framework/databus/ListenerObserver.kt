/*
 * Wraps a lambda as a lifecycle Observer; any Throwable it throws is printed and swallowed.
 */
package com.talvidor.core.framework.databus

import androidx.lifecycle.Observer

class ListenerObserver<T>(private val listener: ((T) -> Unit)) : Observer<T> {

    override fun onChanged(t: T) {
        try {
            listener.invoke(t)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
