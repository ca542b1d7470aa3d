/*
 * Reads the active account list from TradeAccountDataManager and picks the account to show by
 * default.
 */
@file:JvmName("ActiveAccountKt")

package com.talvidor.trade.account

import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager

/**
 * 获取所有激活的账户
 * */
fun getActiveAccounts() = TradeAccountDataManager.getInstance().wbActiveList

/**
 * 获取默认展示的账户
 * */
fun getDefaultAccount(): AccountInfo? {
    val activeAccounts = getActiveAccounts()
    if (activeAccounts.isEmpty()) return null
    // If any active account shares its brokerId with the account stored under config type 6, that
    // stored account is returned. Otherwise, or when nothing is stored, the last active account is
    // the default; an empty active list gives null.
    val selectAccount = TradeAccountDataManager.getInstance().getAccountByConfigType(6)
    var accountInfo: AccountInfo? = null
    activeAccounts.forEach {
        if (selectAccount != null && it.brokerId == selectAccount.brokerId) {
            accountInfo = it
            return@forEach
        }
    }
    if (accountInfo == null) {
        accountInfo = activeAccounts.last()
    } else {
        accountInfo = selectAccount!!
    }
    return accountInfo
}
