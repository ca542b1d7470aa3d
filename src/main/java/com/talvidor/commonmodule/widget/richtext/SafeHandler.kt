/*
 * A Handler on the same looper as the one it wraps that catches Exceptions raised while
 * dispatching or handling a message and passes them to the application's handleException. Errors
 * are not caught and still propagate.
 */
package com.talvidor.commonmodule.widget.richtext

import android.os.Handler
import android.os.Message
import com.talvidor.core.framework.BaseApplication

class SafeHandler(private var delegate: Handler) : Handler(delegate.looper) {
    override fun dispatchMessage(msg: Message) {
        try {
            // Posted Runnables run inside this call, so their exceptions are caught here too.
            super.dispatchMessage(msg)
        } catch (e: Exception) {
            BaseApplication.instance.handleException(e)
        }
    }

    override fun handleMessage(msg: Message) {
        try {
            // Forwards to the wrapped handler so its own message handling is kept.
            delegate.handleMessage(msg)
        } catch (e: Exception) {
            BaseApplication.instance.handleException(e)
        }
    }
}
