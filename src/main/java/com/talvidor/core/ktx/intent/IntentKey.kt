package com.talvidor.core.ktx.intent

import android.content.Intent

/**
 * Holds an Intent together with the key string used with it.
 */
class IntentKey(val intent: Intent, val key: String)
