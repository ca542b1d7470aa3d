/*
 * Typed access to one private SharedPreferences file named by the config name. The file is opened
 * lazily from BaseApplication.instance on first use, so the application must exist before any get
 * or put. Both get and put pick the SharedPreferences call by the runtime type of the value or
 * default.
 */
package com.talvidor.core.ktx.prefs

import android.content.Context
import android.content.SharedPreferences
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.codec.toJson2

class PreferenceStore(configName: String) {

    private val shareEditor: SharedPreferences by lazy {
        BaseApplication.instance.getSharedPreferences(configName, Context.MODE_PRIVATE)
    }

    fun getPreferences(): SharedPreferences {
        return shareEditor
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T? {
        val ret = when (default) {
            is Int -> getPreferences().getInt(key, default)
            is String -> getPreferences().getString(key, default)
            is Boolean -> getPreferences().getBoolean(key, default)
            is Float -> getPreferences().getFloat(key, default)
            is Long -> getPreferences().getLong(key, default)
            else -> null
        }
        // For other default types ret is null and the default comes back, e.g. a List default
        // returns itself.
        return (ret ?: default) as T?
    }

    fun <T> put(key: String, value: T) {
        val editor = getPreferences().edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            // Other types are stored as their JSON form
            else -> editor.putString(key, value?.toJson2() ?: "")
        }
        editor.apply()
    }
}
