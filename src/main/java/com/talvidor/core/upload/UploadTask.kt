package com.talvidor.core.upload

/**
 * A unit of upload work: [execute] runs it, then [onSuccess] or [onFailure] follows.
 */
interface UploadTask {
    fun execute()

    fun onSuccess()

    fun onFailure()
}
