/*
 * Throwable carrying a command's exit code as a string, plus its message.
 */
package com.talvidor.core.ktx.shell

class ShellException(val code: String, val msg: String) : Throwable(msg)
