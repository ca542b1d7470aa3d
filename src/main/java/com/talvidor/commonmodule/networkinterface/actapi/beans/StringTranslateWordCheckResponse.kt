package com.talvidor.commonmodule.networkinterface.actapi.beans

import java.io.Serializable

/**
 * The resource codes the server flags: the ones whose text failed the word check, or the ones on
 * the blacklist.
 */
data class StringTranslateWordCheckResponse(
    var codeList: List<String>? = null
) : Serializable
