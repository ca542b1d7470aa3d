package com.talvidor.enterprise.interaction

/**
 * 企业互动事件类型
 *
 * 用于 QuestionSubmitter.submitForTickers 的动作类型参数
 */
enum class EnterpriseAction(type: String) {
    /** 提问 */
    ASK_QUESTION("ask"),
    /** 投票 */
    VOTE("vote"),
}
