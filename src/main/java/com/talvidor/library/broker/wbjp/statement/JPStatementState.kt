/*
 * Outcome of one page load, where refresh is true when page was 0 when the response arrived.
 */
package com.talvidor.library.broker.wbjp.statement

import com.talvidor.library.tradenetwork.ErrorResponse

sealed class JPStatementState {
    class Success(val refresh: Boolean, val items: List<JPStatement>?, val hasNext: Boolean) : JPStatementState()
    class Failure(val refresh: Boolean, val error: ErrorResponse) : JPStatementState()
}
