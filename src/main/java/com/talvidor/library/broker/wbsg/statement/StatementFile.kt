/*
 * Serializable file entry; byteSize defaults to -1, while id, path and name must be given.
 */
package com.talvidor.library.broker.wbsg.statement

import java.io.Serializable

data class StatementFile(
    val id: String?,
    val path: String?,
    val name: String?,
    val appName: String? = null,
    val boName:String? = null,
    val byteSize:Long? = -1L
) : Serializable
