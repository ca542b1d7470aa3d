/*
 * Runs a shell command string through execCommand and returns its Result unchanged, keyed by the
 * command unless a key is given.
 */
package com.talvidor.accountmodule.diagnose.probe

import com.talvidor.core.ktx.shell.execCommand

/**
 * @Description: shell命令
 */
class ShellCommandTask(val shellCMD: String, override val key: String = shellCMD): DiagnoseTask {
    override fun exec(): Result<String> {
        return shellCMD.execCommand()
    }
}
