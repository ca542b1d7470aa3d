/*
 * Runs a command string as a child process and wraps its trimmed output in a Result. It fails with
 * ShellException on a non-zero exit, or with the thrown exception when launching or reading fails.
 */
package com.talvidor.core.ktx.shell

import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.concurrent.thread

fun String.execCommand(): Result<String> {
    var process: Process? = null
    var bufferedReader: BufferedReader? = null
    return try {
        // exec(String) splits on whitespace, so quoted arguments are not kept together.
        process = Runtime.getRuntime().exec(this)
        // Both streams are drained; stdout is returned on exit 0, stderr otherwise.
        val errorStream = process.errorStream
        var errorText = ""
        // Reading stderr on its own thread stops the child from blocking on a full stderr pipe
        // while stdout is read; join makes errorText visible here.
        val errorReader = thread {
            errorText = runCatching { BufferedReader(InputStreamReader(errorStream)).use { it.readText() } }.getOrDefault("")
        }
        bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
        val output = bufferedReader.readText()
        errorReader.join()
        val exitCode = process.waitFor()
        val result = if (exitCode == 0) output else errorText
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
        try {
            bufferedReader?.close()
            process?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
