/*
 * Serializable description of one downloadable statement file, where byteSize defaults to -1 when
 * it is not supplied.
 */
package com.talvidor.library.broker.wbjp.statement

import java.io.Serializable

data class JPStatementFile(
    val id: String?,
    val path: String?,
    val name: String?,
    val appName: String? = null,
    val boName: String? = null,
    val byteSize: Long? = -1
): Serializable
