package com.talvidor.core.ktx.shell

import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * exec(String) splits on whitespace with no shell, so pipes and quoting are not interpreted.
 */
fun String.execCommand(): Result<String> {
    var process: Process? = null
    var bufferedReader: BufferedReader? = null
    return try {
        process = Runtime.getRuntime().exec(this)
        val exitCode = process.waitFor()
        // Only one stream is read: stdout on exit 0, stderr otherwise.
        bufferedReader = if (exitCode == 0) {
            BufferedReader(InputStreamReader(process.inputStream))
        } else {
            BufferedReader(InputStreamReader(process.errorStream))
        }
        val result = bufferedReader.readText()
        bufferedReader.close()
        if (exitCode == 0) {
            Result.success(result.trim())
        } else {
            Result.failure(
                ShellException(
                    code = exitCode.toString(),
                    msg = "status:${exitCode} \nmessage:${result.trim().ifEmpty { "query https://docs.example/shell-errors" }}"
                )
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    } finally {
        // Runs on every path. A second close of the reader does nothing.
        try {
            bufferedReader?.close()
            process?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
