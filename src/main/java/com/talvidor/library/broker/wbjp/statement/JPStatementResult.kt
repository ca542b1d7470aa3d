/*
 * Serializable wrapper for the files returned for one statement record.
 */
package com.talvidor.library.broker.wbjp.statement

import java.io.Serializable

data class JPStatementResult(
    val resultList: List<JPStatementFile>?
): Serializable
