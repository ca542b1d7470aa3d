/*
 * Carries each page outcome. isRefresh is true when the result belongs to page 1, which tells it
 * apart from a load-more result.
 */
package com.talvidor.library.broker.wbsg.statement

import com.talvidor.library.tradenetwork.ErrorResponse

sealed class StatementResult {
    class Success(
        val isRefresh: Boolean,
        val datas: List<Statement>?,
        val hasNext: Boolean
    ) : StatementResult()

    class Failure(
        val isRefresh: Boolean,
        val error: ErrorResponse
    ) : StatementResult()
}
