/*
 * Tracks, per business key, whether the user falls inside each A/B test's percentage, and reports
 * the full set of results as a page view only when it is first computed or later changes.
 * reportResults is the entry point and does nothing unless a logged-in LoginService is available.
 * A persisted flag chooses between a fresh snapshot (saveResults) and a comparison against the
 * JSON cache in AppSettings (checkCachedResults, updateResult); both paths keep resultCache and
 * the stored JSON in step. Logging out clears the flag, so the next logged-in call starts again
 * from a fresh snapshot.
 */
package com.talvidor.commonmodule.abtest

import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.StringUtils
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2
import java.io.Serializable
import java.lang.reflect.Type

class ABTestResultReporter{

    private var abTestService: LoginService? = null
    private val configRules: MutableList<ABTestConfig> = mutableListOf()
    private var resultCache: MutableMap<String, ResultItem> = mutableMapOf()

    companion object {
        // Synchronized lazy holder: every caller shares one instance, so resultCache and
        // configRules are process-wide.
        private val instanceLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ABTestResultReporter()
        }

        fun getInstance(): ABTestResultReporter = instanceLazy.value
    }

    /**
     * Each rule maps an incoming config name (abtestKey) to the business key used in reports, plus
     * a defaultRatio used when no config for that rule arrives; configs whose name matches no
     * abtestKey are ignored.
     */
    init {
        configRules.add(ABTestConfig("papertrading", "key_paper_trade_opt_ratio_v2", 100))
        configRules.add(ABTestConfig("", "key_etf_function_open", 0))
        configRules.add(ABTestConfig("key_achin_reduce_recall_tips",
            "key_achin_reduce_recall_tips", 50))
        configRules.add(ABTestConfig("SMS_subscribe",
            "key_sms_subscribe_enable", 10))
    }

    fun isReported(): Boolean {
        // Stored in AppSettings, so the flag outlives the process until onLogout resets it.
        return AppSettings.getInstance().getBoolean("abtest_result_reporter_init", false)
    }


    fun setReported(reported: Boolean) {
        AppSettings.getInstance().setBoolean("abtest_result_reporter_init", reported)
    }

    fun reportResults(configs: List<ABTestConfigItem>) {
        abTestService = getService(LoginService::class.java)
        if (abTestService == null || abTestService!!.isLoggedIn.not()) return

        if (isReported().not()) {
            Logger2.log("ABTestResultReporter", "")
            // The flag is set before the snapshot and report, so every later call while logged in
            // takes the comparison path.
            setReported(true)
            abTestService!!.addLoginListener(loginListener)
            saveResults(configs)

            reportToServer(buildReportInfo())

        } else {
            Logger2.log("ABTestResultReporter", "")
            val needReport = checkCachedResults(configs)
            if (needReport) {
                val reportParams = buildReportInfo()
                reportToServer(reportParams)
            }
        }
    }

    /**
     * Only logout matters here: clearing the flag makes the next report rebuild the snapshot from
     * scratch.
     */
    private val loginListener: LoginListener = object : LoginListener() {
        override fun onRegister() {
        }

        override fun onLogin() {

        }
        override fun onLogout() {
            setReported(false)
        }

        override fun onCancel() {
        }
    }

    /**
     * Returns true when the report must be sent; a missing, empty or unparsable cache is rebuilt
     * by saveResults and always counts as a change.
     */
    private fun checkCachedResults(list: List<ABTestConfigItem>): Boolean {
        var hasResult = false
        val cache = AppSettings.getInstance().getString("abtest_result_reporter_result_list", null)
        val resultMapType = object : TypeToken<MutableMap<String, ResultItem>>() {}.type
        val map: MutableMap<String, ResultItem>? = parseCache(cache, resultMapType)
        if (!CollectionUtils.isEmpty(map)) {
            Logger2.log("ABTestResultReporter", "旧值读取成功")
            // The parsed map replaces the in-memory cache, so updateResult edits and re-saves what
            // was read from storage.
            resultCache = map!!

            Logger2.log("ABTestResultReporter", "")
            list.forEach { abTestConfig ->
                val businessName = configRules.find { it->it.abtestKey == abTestConfig.name }?.businessKey
                if (businessName != null) {
                    // updateResult is called before the || test, so every config is compared and
                    // persisted even after an earlier one has already changed.
                    val updateResult = updateResult(abTestConfig, businessName)
                    if (updateResult || hasResult) {
                        hasResult = true
                    }
                }
            }
        } else {
            Logger2.log("ABTestResultReporter", "")
            saveResults(list)
            hasResult = true
        }
        return hasResult
    }

    private fun updateResult(abTestConfig: ABTestConfigItem, businessName: String): Boolean {
        val resultItem = resultCache[businessName]
        if (resultItem != null) {
            Logger2.log("ABTestResultReporter", "旧值包含当前业务，进行结果比对," +
                    "业务 = ${abTestConfig.name}: percent = ${abTestConfig.percent}, hash = ${ABTestManager.getInstance().userPercent}")
            val cacheResult = resultItem.result
            // Strict comparison: with percent 50, a userPercent of 49 gives true and 50 gives
            // false.
            val curResult = abTestConfig.percent > ABTestManager.getInstance().userPercent
            if (cacheResult != curResult) {
                Logger2.log("ABTestResultReporter", "")
                resultItem.result = curResult
                // The whole cache is re-serialized on each change, keeping storage equal to
                // memory.
                AppSettings.getInstance().setString("abtest_result_reporter_result_list", JsonUtils.toJson(resultCache))
                return true
            } else {
                Logger2.log("ABTestResultReporter", "结果相同，无需更新和上报")
                return false
            }
        } else {
            Logger2.log("ABTestResultReporter", "旧值无当前业务，说明当前业务结果为新增，同样需要上报")
            val resultItem = ResultItem()
            resultItem.business = businessName
            val curResult = abTestConfig.percent > ABTestManager.getInstance().userPercent
            resultItem.result = curResult
            resultCache[businessName] = resultItem
            AppSettings.getInstance().setString("abtest_result_reporter_result_list", JsonUtils.toJson(resultCache))
            return true
        }
    }

    /**
     * Rebuilds the cache from scratch: clears it, adds one entry per config that maps to a rule,
     * fills the remaining rules with defaults, then writes the JSON.
     */
    private fun saveResults(list: List<ABTestConfigItem>) {
        resultCache.clear()
        for (abTestConfig in list) {
            val resultItem = ResultItem()
            Logger2.log("ABTestResultReporter", "${abTestConfig.name}: percent = ${abTestConfig.percent}, hash = ${ABTestManager.getInstance().userPercent}")
            // Computed for every config, but kept only if the name maps to a rule below.
            resultItem.result = abTestConfig.percent > ABTestManager.getInstance().userPercent
            val businessName = configRules.find { it->it.abtestKey == abTestConfig.name }?.businessKey
            if (businessName != null) {
                resultItem.business = businessName
                resultCache[businessName] = resultItem
            }
        }
        // 首次刷新结果取配置值
        fillDefaultResults()
        AppSettings.getInstance().setString("abtest_result_reporter_result_list", JsonUtils.toJson(resultCache))
        Logger2.log("ABTestResultReporter", "")
    }

    private fun fillDefaultResults() {
        Logger2.log("ABTestResultReporter", "首次进入，各配置项无有效结果时，生成默认值结果")
        // Only rules still missing after the incoming configs get a default, so a delivered config
        // always wins; a defaultRatio of 0 gives false for any non-negative userPercent.
        configRules.filter { !resultCache.containsKey(it.businessKey) }.forEach { it ->
            val item = ResultItem().apply {
                business = it.businessKey
                result = it.defaultRatio > ABTestManager.getInstance().userPercent
            }
            resultCache[it.businessKey] = item
        }
    }

    private fun reportToServer(extInfoBuilder: ReportParams?) {
        // A null builder, which comes from an empty cache, sends nothing.
        if (extInfoBuilder != null) {
            TalvidorReportManager.reportPageView("ABtest", SuperBaseActivity.lastPageName, extInfoBuilder.create())
            Logger2.log("ABTestResultReporter", "上报ABTest结果， extInfoBuilder = ${extInfoBuilder.create()}")
        }
    }



    /**
     * Adds one entry per cached item, business key to boolean result, to a builder created from
     * "code" and userPercent; returns null for an empty cache.
     */
    private fun buildReportInfo(): ReportParams? {
        val builder = ReportParams.from(
            "code",
            ABTestManager.getInstance().userPercent,
        )
        if (!CollectionUtils.isEmpty(resultCache)) {
            resultCache.forEach { (_, item) ->
                builder.addKeyMap(item.business, item.result)
            }
            return builder
        }
        return null
    }

    /**
     * Returns null for a null or empty string and, after printing the stack trace, for JSON that
     * fails to parse, so callers treat both like a missing cache.
     */
    private fun <T> parseCache(cache: String?, type: Type): T? {
        if (StringUtils.isEmpty(cache)) {
            return null
        }
        var result: T? = null
        try {
            result = JsonUtils.fromJson<T>(cache, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    class ABTestConfig (val businessKey: String = "", val abtestKey: String = "", val defaultRatio: Int = 0) : Serializable
    /**
     * Mutable so updateResult can flip result in place; these items are the values serialized to
     * and from the JSON cache.
     */
    class ResultItem : Serializable {
        var business: String = ""
        var result: Boolean = false
    }
}
