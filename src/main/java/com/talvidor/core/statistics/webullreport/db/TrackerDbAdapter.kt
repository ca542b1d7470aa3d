/*
 * Keeps tracking events in a local SQLite table until an upload confirms them. saveEvents writes
 * one row per event, keyed by its "id" string and holding the map as JSON. loadEvents reads up to
 * 100 rows back into one EventBatch, and deleteEvents removes rows by the same id. All three share
 * one lazily opened writable database, and a thrown exception in either writer rolls back that
 * whole batch.
 */
package com.talvidor.core.statistics.webullreport.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.statistics.webullreport.EventBatch
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2

internal object TrackerDbAdapter {
    /**
     * Opened on first use from the application context, and TrackerDbHelper creates the table at
     * that point if it is missing.
     */
    private val database: SQLiteDatabase by lazy {
        TrackerDbHelper(BaseApplication.instance).writableDatabase
    }

    fun saveEvents(event: EventBatch) {
        runCatching {
            database.beginTransaction()
            try {
                try {
                    event.events.forEach {
                        // Events whose "id" is missing, not a String, or empty are never stored,
                        // since deleteEvents finds rows only by this value.
                        val uuid = (it["id"] as? String)?.takeIf { id -> id.isNotEmpty() }
                        if (uuid != null) {
                            val contentValues = ContentValues()
                            contentValues.put("uuid", uuid)
                            contentValues.put("jsonText", JsonUtils.toReportJson(it))
                            database.insert("TrackerRecord", null, contentValues)
                        }
                    }
                    // Reached only if no insert threw; otherwise endTransaction rolls back every
                    // row of this batch.
                    database.setTransactionSuccessful()
                } catch (ex: Exception) {
                    Logger2.warn("TrackerDBAdapter", ex)
                }
            } finally {
                database.endTransaction()
            }
        }
    }

    fun loadEvents(): EventBatch? {
        // The row limit is appended to the selection clause.
        val cursor = database.query(
            "TrackerRecord",
            arrayOf("uuid", "jsonText"),
            "1=1 limit 100",
            null,
            null,
            null,
            null
        )

        val listData = mutableListOf<HashMap<String, Any?>>()
        while (cursor.moveToNext()) {
            val jsonText = cursor.getString(1)
            // Rows that do not parse as a JSON object are skipped but never deleted, so they are
            // read again on every load.
            val jsonMap = try {
                JsonUtils.getGson().fromJson<HashMap<String, Any?>>(
                    jsonText,
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
            } catch (ignored: Throwable) {
                null
            }
            if (jsonMap != null) {
                listData.add(jsonMap)
            }
        }
        cursor.close()
        // An empty table, or one where no row parses, gives null rather than an empty batch.
        if (listData.isNotEmpty()) {
            val eventRequest = EventBatch()
            eventRequest.events.addAll(listData)
            return eventRequest
        }
        return null
    }

    fun deleteEvents(event: EventBatch) {
        runCatching {
            database.beginTransaction()
            try {
                try {
                    event.events.forEach {
                        // Unlike saveEvents, an empty id is not filtered out here, but no stored
                        // row has an empty id.
                        val uuid = it["id"] as? String
                        if (uuid != null) {
                            database.delete("TrackerRecord", "uuid=?", arrayOf(uuid))
                        }
                    }
                    database.setTransactionSuccessful()
                } catch (ex: Exception) {
                    Logger2.warn("TrackerDBAdapter", ex)
                }
            } finally {
                database.endTransaction()
            }
        }
    }
}
