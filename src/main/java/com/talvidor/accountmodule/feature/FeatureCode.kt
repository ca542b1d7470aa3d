/*
 * Lists the feature permission codes, and each constant's code matches its own name.
 */
package com.talvidor.accountmodule.feature

/**
 * 功能开关权限码
 */
enum class FeatureCode(val code: String) {
    PAPER_TRADING("PAPER_TRADING"),

    // 投顾
    ADVISOR("ADVISOR"),
}
