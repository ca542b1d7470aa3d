/*
 * Fixed post id and subject type plus mutable translation state: two flags starting false, and
 * detected languages and translated post starting null.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import com.talvidor.commonmodule.utils.language.LanguageRatio
import java.io.Serializable

class TranslateData(
    val postId: String,
    val subjectType: Int,
) : Serializable {
    var isShowTranslate = false
    var canShowTranslate = false
    var detectLang : List<LanguageRatio>? = null
    var postTranslationBean:PostTranslationBean? = null

}
