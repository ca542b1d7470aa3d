/*
 * Serializable pair of language and ratio strings, both defaulting to empty.
 */
package com.talvidor.commonmodule.utils.language

import java.io.Serializable

class LanguageRatio(
    var lang: String = "",
    var ratio: String = ""
) : Serializable
