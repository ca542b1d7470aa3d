/*
 * Outcome of one page load: both cases flag page 0, and Success adds the page's items and whether
 * more rows remain.
 */
package com.talvidor.library.broker.wbau.statement

import com.talvidor.library.tradenetwork.ErrorResponse

sealed class StatementResult {
    class Failure(val refresh: Boolean, val error: ErrorResponse) : StatementResult()
    class Success(val isRefresh: Boolean, val datas: List<Statement>?, val hasNext: Boolean) : StatementResult()
}
