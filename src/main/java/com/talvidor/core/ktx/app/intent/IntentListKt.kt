package com.talvidor.core.ktx.app.intent

import android.content.Intent

/**
 * Puts the list under key as a serializable ArrayList; getSerializableExtra(key) reads it back.
 */
fun Intent.putListExtra(key: String, list: List<*>): Intent = putExtra(key, ArrayList(list))
