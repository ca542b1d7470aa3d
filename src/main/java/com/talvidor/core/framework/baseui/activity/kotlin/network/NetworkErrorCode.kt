/*
 * Maps network failure categories to numeric codes 1000 to 1006 paired with a display message;
 * callers read key for the code and value for the text.
 */
package com.talvidor.core.framework.baseui.activity.kotlin.network

import com.talvidor.core.R
import com.talvidor.core.framework.BaseApplication

/**
 * Every entry resolves the same string resource when the enum class initializes, so entries differ
 * only by key; no entry uses 1005.
 */
enum class NetworkErrorCode constructor(
    /** 网络请求code */
    val key: Int,
    /** 网络请求`erro`信息 */
    val value: String
) {

    /** 未知错误 */
    UNKNOWN(1000, BaseApplication.getFormattedString(R.string.Android_code_network_error)),

    /** 解析错误 */
    PARSE_ERROR(1001, BaseApplication.getFormattedString(R.string.Android_code_network_error)),

    /** 网络错误 */
    NETWORD_ERROR(1002, BaseApplication.getFormattedString(R.string.Android_code_network_error)),

    /** 协议出错 */
    HTTP_ERROR(1003, BaseApplication.getFormattedString(R.string.Android_code_network_error)),

    /** 证书出错 */
    SSL_ERROR(1004, BaseApplication.getFormattedString(R.string.Android_code_network_error)),

    /** 连接超时*/
    TIMEOUT_ERROR(1006, BaseApplication.getFormattedString(R.string.Android_code_network_error)),
}
