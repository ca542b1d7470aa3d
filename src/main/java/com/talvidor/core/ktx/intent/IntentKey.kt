package com.talvidor.core.ktx.intent

import android.content.Intent

/**
 * Holds an Intent together with the key string used with it.
 */
class IntentKey(val intent: Intent, val key: String)

/**
 * The extra [key] of this intent as an [IntentKey], or null when the intent has no such extra.
 */
fun Intent?.toIntentKey(key: String): IntentKey? =
    if (this != null && hasExtra(key)) IntentKey(this, key) else null
