/*
 * Serializable holder for one agreement: its id, content type and content.
 */
package com.talvidor.library.broker.common.agreement

import java.io.Serializable

data class AgreementDetails(val agreementId: String?, val contentType: String?, val content: String?): Serializable
