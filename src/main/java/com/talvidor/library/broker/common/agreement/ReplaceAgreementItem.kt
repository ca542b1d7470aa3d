/*
 * Serializable pair of an agreement name and an optional ClickableColorSpan, both null by default.
 */
package com.talvidor.library.broker.common.agreement

import com.talvidor.commonmodule.views.ClickableColorSpan
import java.io.Serializable

data class ReplaceAgreementItem(
        var name: String? = null,
        var span: ClickableColorSpan? = null
) : Serializable
