/*
 * One page of statements plus totalRows, the total across all pages.
 */
package com.talvidor.library.broker.wbau.statement

import java.io.Serializable

data class StatementList(
    val totalRows: Int?,
    val resultList: List<Statement>?
) : Serializable {
}
