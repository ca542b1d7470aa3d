/*
 * The contract every diagnostic probe implements: exec runs the probe, and key names its result.
 */
package com.talvidor.accountmodule.diagnose.probe

import java.io.Serializable

interface DiagnoseTask : Serializable {
    fun exec(): Result<String>

    val key: String
}
