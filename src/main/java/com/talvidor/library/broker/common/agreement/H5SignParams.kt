/*
 * Inputs that AgreementSignContract writes into the agreement-signing page URL, along with the
 * account's ids.
 */
package com.talvidor.library.broker.common.agreement

import com.talvidor.library.tradenetwork.bean.AccountInfo

data class H5SignParams(
    val accountInfo: AccountInfo, val agreementIdList: List<String>, val signMethod: String,
    val readingType: String?, val readingTime: Int?
)
