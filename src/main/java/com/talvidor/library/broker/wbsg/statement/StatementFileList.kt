/*
 * Serializable wrapper around a list of statement files that may be null.
 */
package com.talvidor.library.broker.wbsg.statement

import java.io.Serializable

data class StatementFileList(
    val resultList: List<StatementFile>?
) : Serializable
