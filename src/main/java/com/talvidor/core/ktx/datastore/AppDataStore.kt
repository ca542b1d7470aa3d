package com.talvidor.core.ktx.datastore

import android.content.Context
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.codec.fromJsonSafe
import com.talvidor.core.ktx.codec.toJson2
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlin.coroutines.cancellation.CancellationException

class AppDataStore(
    configName: String = "appConfig",
) {
    // Extension property delegate; existing SharedPreferences with the same name are migrated
    private val Context.dataStore by preferencesDataStore(
        name = configName,
        produceMigrations = { context ->
            listOf(SharedPreferencesMigration(context, configName))
        }
    )

    /**
     * Reads `name` as `clazz`. A read failure is passed to `error`; any other exception is only
     * printed. In both cases the result is `defaultValue`, which may be null.
     * Cancellation is rethrown.
     */
    suspend fun <T> get(name: String, clazz: Class<T>, defaultValue: T?, error: (Throwable) -> Unit): T? {
        try {
            val key = when (clazz) {
                // Both the primitive and the boxed class map to the same key, since callers may
                // pass either.
                Int::class.java, Integer::class.java -> intPreferencesKey(name) as? Preferences.Key<T>
                String::class.java, String::class.java -> stringPreferencesKey(name) as? Preferences.Key<T>
                Boolean::class.java, java.lang.Boolean::class.java -> booleanPreferencesKey(name) as? Preferences.Key<T>
                Float::class.java, java.lang.Float::class.java -> floatPreferencesKey(name) as? Preferences.Key<T>
                Double::class.java, java.lang.Double::class.java -> doublePreferencesKey(name) as? Preferences.Key<T>
                Long::class.java, java.lang.Long::class.java -> longPreferencesKey(name) as? Preferences.Key<T>
                Set::class.java, Set::class.java -> stringSetPreferencesKey(name) as? Preferences.Key<T>
                else -> null
            }

            // A `catch` that emits nothing ends the flow empty, so `first()` throws
            // `NoSuchElementException` after `error` runs, and the method returns `defaultValue`.
            val flow = BaseApplication.instance.dataStore.data.catch { error(it) }.first()

            flow?.let {
                // Types without a native preferences key are stored as JSON strings
                val value = if (key != null) it[key] else (it[stringPreferencesKey(name)] ?: "").fromJsonSafe(clazz)
                // An absent native key reads as null, which falls back to `defaultValue`.
                return value as T ?: defaultValue
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * The runtime type of `value` picks the key kind. Reads of the same name must pass the
     * matching class to `get`. Failures are printed, not reported. Cancellation is rethrown.
     */
    suspend fun put(key: String, value: Any?) {
        try {
            val store = BaseApplication.instance.dataStore
            when (value) {
                is Int -> store.edit { it[intPreferencesKey(key)] = value }
                is String -> store.edit { it[stringPreferencesKey(key)] = value }
                is Boolean -> store.edit { it[booleanPreferencesKey(key)] = value }
                is Float -> store.edit { it[floatPreferencesKey(key)] = value }
                is Double -> store.edit { it[doublePreferencesKey(key)] = value }
                is Long -> store.edit { it[longPreferencesKey(key)] = value }
                is Set<*> -> store.edit { it[stringSetPreferencesKey(key)] = value as Set<String> }
                else -> {
                    // Values without a native key are saved as JSON strings, which `get` decodes
                    // with `fromJsonSafe`.
                    val json = value.toJson2()
                    store.edit { it[stringPreferencesKey(key)] = json }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
