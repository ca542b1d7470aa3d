/*
 * Copies an AccountInfo into a new BrokerAccount: a null broker name or broker account id becomes
 * an empty string, secAccountId becomes text, and accountTypes is copied into a new list only when
 * it is non-null.
 */
@file:JvmName("AccountConvertKt")

package com.talvidor.trade.account

import com.talvidor.commonmodule.trade.model.BrokerAccount
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * 将AccountInfo转成BrokerAccount
 */
fun AccountInfo.toAccountInfo(): BrokerAccount = BrokerAccount().also {
    it.brokerId = brokerId
    it.brokerName = brokerName ?: ""
    it.secAccountId = secAccountId.toString()
    it.brokerAccountId = brokerAccountId ?: ""
    if (accountTypes != null) {
        it.accountTypes = ArrayList<String>(accountTypes)
    }
}
