/*
 * One page of statements plus totalRows, the count across all pages.
 */
package com.talvidor.library.broker.wbjp.statement

import java.io.Serializable

data class JPStatementList(
    val totalRows: Int?,
    val resultList: List<JPStatement>?
): Serializable
