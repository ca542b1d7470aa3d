/*
 * Lists the second languages a translation can target, each with a short language code; None means
 * no second language.
 */
package com.talvidor.core.framework.resources.language

/**
 * 第二语言，目前只翻译以下几种语言
 */
enum class Language(val code: String) {
    None(""),
    Japanese("ja"),
    Russian("ru"),
    Spanish("es"),
    French("fr"),
    German("de"),
    Korean("ko"),
    Portuguese("pt"),
}
