/*
 * A contract for reporting consumption and optionally intercepting an intent; interception
 * defaults to false.
 */
package com.talvidor.core.framework.baseui.fragment

import android.content.Intent

interface IntentInterceptor {
    fun isConsumed(): Boolean

    fun interceptIntent(intent: Intent): Boolean = false
}
