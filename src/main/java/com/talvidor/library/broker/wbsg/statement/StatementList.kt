/*
 * Holds one page of statements plus totalRows, which the view model uses for hasNext.
 */
package com.talvidor.library.broker.wbsg.statement

import java.io.Serializable

data class StatementList(
    val totalRows: Int?,
    val resultList: MutableList<Statement>?
) : Serializable
