/*
 * Holds two mutable string lists, hosts and curl entries, in a Serializable container.
 */
package com.talvidor.accountmodule.diagnose.viewmodel

import java.io.Serializable

internal class DiagnoseConfig(
    val hosts: MutableList<String> = arrayListOf(),
    val curlList: MutableList<String> = arrayListOf()
): Serializable
