/*
 * One downloadable file of a statement; byteSize is -1 when the constructor gets no size.
 */
package com.talvidor.library.broker.wbau.statement

import java.io.Serializable

data class StatementFile(
    val id: String?,
    val path: String?,
    val name: String?,
    val appName: String? = null,
    val boName: String? = null,
    val byteSize: Long? = -1
) : Serializable {

}
