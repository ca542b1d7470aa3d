package com.talvidor.library.trade.util

/**
 * 这些接口跳过 trade host 的验证
 */
val whitelistPaths = arrayListOf(
    "api/trading/v1/global/ticker/search"
)
