/*
 * An upload task that appends each event of an EventBatch, converted with JsonUtils.toRemoteJson,
 * to the named event file.
 */
package com.talvidor.core.statistics.webullreport.task

import com.talvidor.core.upload.UploadTask
import com.talvidor.core.statistics.webullreport.EventBatch
import com.talvidor.core.statistics.webullreport.EventFileManager
import com.talvidor.networkapi.logging.JsonUtils

internal class EventUploadTask(
    private val fileName: String,
    private val report: EventBatch
) : UploadTask {

    override fun execute() {
        report.events.forEach {
            val json = JsonUtils.toRemoteJson(it)
            EventFileManager.appendEvent(fileName, json)
        }
    }

    /**
     * Success and failure both call flushIfDue, so the outcome does not change what happens to the
     * file.
     */
    override fun onSuccess() {
        EventFileManager.flushIfDue(fileName)
    }

    override fun onFailure() {
        EventFileManager.flushIfDue(fileName)
    }
}
