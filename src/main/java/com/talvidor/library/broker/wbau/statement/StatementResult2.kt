/*
 * Serializable holder for an optional list of statement files, whose toString prints it as
 * StatementResult.
 */
package com.talvidor.library.broker.wbau.statement

import java.io.Serializable

data class StatementResult2(val resultList: List<StatementFile>?) : Serializable {
    override fun toString(): String = "StatementResult(resultList=$resultList)"
}
