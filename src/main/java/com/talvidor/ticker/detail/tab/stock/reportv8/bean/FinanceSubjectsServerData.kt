/*
 * Holds the finance subject lists for each statement type, the user's selected indicators and the
 * language they were loaded in. The whole object is saved as JSON through CacheManager, along with
 * a save time that is used to judge staleness.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.bean

import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.JsonUtils

class FinanceSubjectsServerData {
    //关键指标
    var indicators: List<FinanceSubjectItem>? = null

    //利润表
    var income: List<FinanceSubjectItem>? = null

    //资产负债表
    var balance: List<FinanceSubjectItem>? = null

    //现金流量表
    var cash: List<FinanceSubjectItem>? = null

    //用户选中的指标
    var userSelected: MutableSet<FinanceSubjectItem> = mutableSetOf()

    //缓存文件保存时间戳
    var saveTimeStamp: Long = 0

    //语言环境
    var language = ""


    companion object{
        const val CASH_FILE_NAME = "finance_subjects_cache"

        //用户选中的指标
        const val TYPE_USER_SELECTED = 0

        //关键指标
        const val TYPE_KEY_INDICATOR = 1

        //利润表
        const val TYPE_INCOME_STATEMENT = 2

        //资产负债表
        const val TYPE_BALANCE_SHEET = 3

        //现金流量表
        const val TYPE_CASH_FLOW = 4
    }

    /**
     * The save time is stamped before serializing so the cached copy carries it. The default
     * indicator selection setting is then reset to 0.
     */
    fun saveToCache() {
        saveTimeStamp = System.currentTimeMillis()
        CacheManager.getInstance().put(CASH_FILE_NAME, JsonUtils.toJson(this))
        AppSettings.getInstance().putInt("key_default_select_finance_indicator", 0)
    }

    /**
     * 24 * 60 * 60 * 1000 is 86,400,000 ms, so a saveTimeStamp of 0 always reads as expired.
     */
    fun isExpired(): Boolean {
        return System.currentTimeMillis() - saveTimeStamp > 24 * 60 * 60 * 1000//24小时
    }

    /**
     * This compares against the stored language field, which none of these methods set.
     */
    fun isLanguageChange(): Boolean {
        return DeviceUtils.getLanguage() != language
    }

    /**
     * Zeroing the stamp makes isExpired true both here and in the rewritten cache copy, and it
     * leaves the selection setting untouched.
     */
    fun markExpired(){
        this.saveTimeStamp = 0
        CacheManager.getInstance().put(CASH_FILE_NAME, JsonUtils.toJson(this))
    }
}
