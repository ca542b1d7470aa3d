/*
 * Decides, once per day per logged-in user, whether to show the W8 authorization dialog for
 * broker-9 accounts. The decision rests on W8_BEAN_RESIGN in the cached account's operateMap. The
 * daily gate is a date string stored under a username-based key. isShownToday both reads and
 * records that date, so calling it changes state. The helper can also clear the flag and reset the
 * stored date.
 */
package com.talvidor.library.broker.wbhk.home.w8

import android.content.Context
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.DateUtils2
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import kotlinx.coroutines.runBlocking

object W8AuthHelper {

/**
 * 检查并显示 W8 授权弹窗
 */
fun checkAndShowW8Auth(context: Context?, accountInfo: AccountInfo?): Boolean {
    if (!TradeHelper.isBroker9(accountInfo)) {
        return false
    }

    // 1. 检查账户的 operateMap 中是否有 W8_BEAN_RESIGN 字段
    val currentAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId((accountInfo?.brokerId).orElse(0))
    val resignValue = currentAccount?.operateMap?.get("W8_BEAN_RESIGN")
    // 2. 如果 W8_BEAN_RESIGN 为 true，则显示弹窗（每天首次打开时才弹）
    val shouldShow = (resignValue is Boolean && resignValue == true) ||
            (resignValue is String && resignValue == "true")
    // Short-circuits, so today is recorded only when the flag is set.
    if (!shouldShow || isShownToday()) {
        return false
    }

    showW8AuthDialog(context)
    return true
}

private fun showW8AuthDialog(context: Context?) {
    context?.findFragmentActivity()?.run {
        W8AuthDialog().showByClassName(supportFragmentManager)
    }
}

/**
 * 清除 W8_BEAN_RESIGN 标志并刷新账户数据
 */
fun clearW8ResignFlag() {
    val currentAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(9)
    currentAccount?.run {
        // Removes the flag from the cached account's map, then asks the manager to refresh.
        operateMap?.remove("W8_BEAN_RESIGN")
        TradeAccountDataManager.getInstance().refreshData()
    }
}

/**
 * 获取缓存的key
 */
fun getW8CacheKey(): String {
    // Without a LoginService the username is null and the key becomes "W8_AUTH_null".
    return "W8_AUTH_" + (getService(LoginService::class.java)?.getUsername())
}

/**
 * 检查今天是否已经显示过 W8 授权弹窗，未显示过则记录今天
 */
fun isShownToday(): Boolean {
    val key = getW8CacheKey()
    // Keeps the text before the first space, which is the date part of the formatted time.
    val currentDate = DateUtils2.formatNow().split(" ").getOrNull(0) ?: return false
    // Blocks the calling thread until the read completes. A failed read counts as not shown.
    val savedDate = runBlocking {
        try {
            PreferenceStoreRegistry.getStore("appConfig")
                .get(key, String::class.java, "") {
                    //do nothing
                } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    // A match means the dialog was already shown today. Otherwise today's date is written under
    // the key, so a second call the same day returns true.
    if (savedDate == currentDate) {
        return true
    }
    // 未显示过，记录今天
    put(key, currentDate)
    return false
}

/**
 * 重置缓存
 */
@JvmStatic
fun resetW8CacheKey() {
    // An empty string never equals a non-empty date, so the next check can show the dialog again.
    put(getW8CacheKey(), "")
}
}
