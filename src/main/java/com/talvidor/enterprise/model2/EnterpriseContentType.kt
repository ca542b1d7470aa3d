/*
 * Lists kinds of related content, each tied to a string value.
 */
package com.talvidor.enterprise.model2

/**
 * describe：相关内容唯一标识
 */
enum class EnterpriseContentType(val value: String) {

    // 相关帖子
    POST("post"),
    FAQS("faqs")
}
