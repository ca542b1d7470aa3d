package com.talvidor.library.broker.common.agreement

/**
 * des: 协议类型
 **/
enum class AgreementContentType (val value: String) {
    /**
     * Each value equals its constant's name.
     */
    TEXT("TEXT"), // 纯文本
    PDF("PDF"), // PDF文档
    URL("URL") //H5
}
