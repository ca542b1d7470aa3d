/*
 * An upload task whose only work is EventFileManager.flush on the named file; its outcome
 * callbacks do nothing.
 */
package com.talvidor.core.statistics.webullreport.task

import com.talvidor.core.upload.UploadTask
import com.talvidor.core.statistics.webullreport.EventFileManager

internal class FileDeleteTask(private val fileName: String) : UploadTask {
    override fun execute() {
        EventFileManager.flush(fileName)
    }

    override fun onSuccess() {
        // ignore
    }

    override fun onFailure() {
        // ignore
    }
}
