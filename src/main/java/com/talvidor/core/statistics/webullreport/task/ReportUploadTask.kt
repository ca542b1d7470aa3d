/*
 * Works like EventUploadTask but reads from an EventPayload, writing each event with toRemoteJson
 * into the named file.
 */
package com.talvidor.core.statistics.webullreport.task

import com.talvidor.core.upload.UploadTask
import com.talvidor.core.statistics.webullreport.EventFileManager
import com.talvidor.core.statistics.webullreport.EventPayload
import com.talvidor.networkapi.logging.JsonUtils

internal class ReportUploadTask(
    private val fileName: String,
    private val reports: EventPayload
) : UploadTask {

    override fun execute() {
        reports.events.forEach {
            val json = JsonUtils.toRemoteJson(it)
            EventFileManager.appendEvent(fileName, json)
        }
    }

    /**
     * Either outcome calls flushIfDue on the same file.
     */
    override fun onSuccess() {
        EventFileManager.flushIfDue(fileName)
    }

    override fun onFailure() {
        EventFileManager.flushIfDue(fileName)
    }
}
