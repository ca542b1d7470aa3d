/*
 * Serializable holder for an ACH agreement's id, title, link, replenish value and content type,
 * all nullable.
 */
package com.talvidor.library.broker.common.agreement

import java.io.Serializable

data class AchAgreement(
    val agreementId: String? = null,

    val agreementTitle: String? = null,

    val agreementUrl: String? = null,

    val agreementReplenish: String? = null,

    val contentType: String? = null,

    ) : Serializable
