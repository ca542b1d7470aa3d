package com.talvidor.core.statistics.webullreport

import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.statistics.webullreport.dispatch.ReportRouter
import com.talvidor.networkapi.logging.JsonUtils
import java.io.File

/**
 * Keeps statistics events in files (one JSON object a line) until they are sent. A file is sent
 * and emptied when it holds [MAX_EVENTS] events or its first event is older than [MAX_AGE_MS].
 */
object EventFileManager {
    private const val MAX_EVENTS = 50
    private const val MAX_AGE_MS = 10 * 60 * 1000L

    private fun file(fileName: String): File {
        val dir = File(BaseApplication.instance.filesDir, "report")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, fileName)
    }

    @Synchronized
    fun appendEvent(fileName: String, json: String?) {
        if (json.isNullOrEmpty()) return
        val f = file(fileName)
        val firstEventTime = if (f.exists()) f.lastModified() else 0L
        f.appendText(json.replace("\n", " ") + "\n")
        if (firstEventTime > 0L) {
            f.setLastModified(firstEventTime)
        }
    }

    @Synchronized
    fun flushIfDue(fileName: String) {
        val f = file(fileName)
        if (!f.exists()) return
        val lines = f.readLines().count { it.isNotBlank() }
        if (lines >= MAX_EVENTS || System.currentTimeMillis() - f.lastModified() >= MAX_AGE_MS) {
            flush(fileName)
        }
    }

    /**
     * Sends the file's events as one batch and deletes the file.
     */
    @Synchronized
    fun flush(fileName: String) {
        val f = file(fileName)
        if (!f.exists()) return
        val batch = EventBatch()
        val type = object : TypeToken<Map<String, Any>>() {}.type
        f.readLines().filter { it.isNotBlank() }.forEach { line ->
            runCatching { JsonUtils.fromJson<Map<String, Any>>(line, type) }.getOrNull()?.let { batch.events.add(it) }
        }
        f.delete()
        if (batch.events.isNotEmpty()) {
            ReportRouter.report(batch)
        }
    }
}
