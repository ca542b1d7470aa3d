package com.talvidor.commonmodule.comment.event

/**
 * 举报结果事件。
 *
 * @property type 类型。
 * @property id ID。
 * @property isSuccess 是否成功。
 */
data class USReportEvent(
        private val type: String,
        private val id: String,
        private val isSuccess: Boolean =true,
)
