/*
 * Holds the state of the alert settings screen for one ticker and turns what the user picked into
 * a single save request. refresh2 creates the load request on first use, and its success callback
 * fills tickerInfoData and openData and stores a snapshot of the switch. save reads ids from
 * tickerInfo, so it needs a completed load to send real ids instead of 0. It also reads the quotes
 * and technical view models to build event, price and indicator rule groups, then sends them
 * through a second lazy request. Load progress goes to pageRequestState and save progress goes to
 * pageState.
 */
package com.talvidor.accountmodule.alert.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.accountmodule.alert.model.AlertTipsShowData
import com.talvidor.accountmodule.alert.model.StockAlertRequestModel
import com.talvidor.accountmodule.alert.model.TickerWarnOperateV2RequestModel
import com.talvidor.accountmodule.message.model.TCConfigModel
import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertRulesBean
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerWarningOperateData
import com.talvidor.commonmodule.ticker.chart.common.model.alert.AlertConverter
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.framework.service.services.alert2.TickerAlert
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import kotlinx.coroutines.runBlocking
import java.math.BigDecimal

class StockAlertViewModel(val tickerId: String) : AppViewModel<Int>() {
    /**
     * Master switch: filled from the loaded config, changed by setOpen, and read by save, where a
     * null value is sent as true.
     */
    private val openData = ObservableData<Boolean>()
    val open: LiveData<Boolean> = openData

    private val tickerInfoData = ObservableData<TickerAlert>()
    val tickerInfo: LiveData<TickerAlert> = tickerInfoData

    private val alertTipsData = ObservableData<AlertTipsShowData>()
    val alertTips: LiveData<AlertTipsShowData> = alertTipsData

    /**
     * Starts as true, so tips count as visible until hideTips runs.
     */
    private val tipsVisibleData = ObservableData<Boolean>(true)
    val tipsVisible: LiveData<Boolean> = tipsVisibleData

    // 是否改变过总开关
    private var savedOpenState: String = ""

    /**
     * The account name from this service picks the volume and deals multiplier in save; a null
     * service falls into the ×1000 branch.
     */
    private val languageService: PreferenceService? = getService(PreferenceService::class.java)

    /**
     * Tracks the save request only and is kept apart from pageRequestState, which the load request
     * drives.
     */
    val pageState = ObservableData<PageRequestState>()

    /**
     * Created on the first save. The first callback sends the save-click report, and the second
     * maps the request's LoadState onto pageState.
     */
    private val tickerWarnRequest by lazy {
        TickerWarnOperateV2RequestModel(
            {
                TalvidorReportManager.reportPageWithExtra("create_alert_details", "click", ReportParams.from("contnet_type", "save_btn"))
            },
            {
                if (it is LoadState.Error) {
                    pageState.value = PageRequestState.ErrorState { }
                } else if (it is LoadState.Success) {
                    pageState.value = PageRequestState.SuccessState()
                }
            }
        ).bindToViewModel(this)
    }

    /**
     * Created on the first refresh2. On success it converts the V2 payload and falls back to an
     * open switch when the ticker info or its isOpen is null.
     */
    private val stockAlertRequest by lazy {
        StockAlertRequestModel(tickerId, {
            tickerInfoData.value = AlertConverter.toTickerAlertFromV2(it.data)
            openData.value = tickerInfo.value?.isOpen ?: true
            // Stored as the text "true" or "false" so isOpenChanged can compare it; the value
            // stays empty until a load succeeds.
            savedOpenState = openData.value.toString()
        }, {
            if (it is LoadState.Error) {
                // The error state's retry action runs the whole load again through refresh2.
                pageRequestState.value = PageRequestState.ErrorState {
                    refresh2()
                }
            } else if (it is LoadState.Success) {
                pageRequestState.value = PageRequestState.SuccessState()
            }
        }).bindToViewModel(this)
    }

    /**
     * Leaves savedOpenState unchanged, so the difference shows up in isOpenChanged.
     */
    fun setOpen(open: Boolean) {
        openData.value = open
    }

    fun setAlertTips(alertTipsShowData: AlertTipsShowData) {
        // Tips become visible again only for a non-zero id that differs from the one shown.
        // Re-sending the same alert keeps them hidden after hideTips.
        if (alertTipsShowData.id != 0L && (alertTipsData.value == null || alertTipsShowData.id != alertTipsData.value?.id)) {
            tipsVisibleData.value = true
        }
        alertTipsData.value = alertTipsShowData
    }

    fun hideTips() {
        tipsVisibleData.value = false
    }

    /**
     * Returns false before any successful load. Example: the load gives true and setOpen(false)
     * follows; "true" != "false", so it returns true.
     */
    fun isOpenChanged(): Boolean {
        return savedOpenState.isNotEmpty() && savedOpenState != openData.value.toString()
    }


    fun refresh2() {
        // Loading is shown only when no state exists yet, so a retry from ErrorState keeps the
        // error state until the request reports again.
        if (pageRequestState.value == null) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
        stockAlertRequest.refresh()
    }


    fun initTcConfig() {
        // The key is per user; a missing service or username turns into the text "null" in the
        // template.
        val key = "hadInitTCConfig${getService(LoginService::class.java)?.username}"
        // Blocks the calling thread until the store answers. Any exception counts as not
        // initialised, so the config is loaded again.
        val isTcInit = runBlocking {
            try {
                PreferenceStoreRegistry.getStore("appConfig").get(key, Boolean::class.javaObjectType, false) { } ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        if (!isTcInit) {
            // After the config loads, its callback writes the same per-user key as true, so later
            // calls skip the load.
            TCConfigModel({
                put("hadInitTCConfig${getService(LoginService::class.java)?.username}", true)
            }).load()
        }
    }

    /**
     * Only reads the two models, and either one may be null. A null model makes every one of its
     * rules count as off or absent.
     */
    fun save(
        quotesModel: StockAlertQuotesViewModel?,
        technicalModel: StockAlertTechnicalViewModel?
    ) {
        quotesModel?.run {
            TalvidorReportManager.reportPageWithExtra("Stock_alert_quotes", "click", ReportParams.from("content_type", "save_btn").addKeyMap("ticker_id", tickerId))
        }

        technicalModel?.run {
            TalvidorReportManager.reportPageWithExtra("Stock_alert_technical", "click", ReportParams.from("content_type", "save_btn").addKeyMap("ticker_id", tickerId).addKeyMap("technical_signals", isTechnical.value.orFalse()))
        }

        // Starts true and ends true only if every event rule is off. The news rule sets it
        // outright and the later rules can only clear it. Example: news off sets true, fastUp on
        // sets false, and everything after keeps false.
        var remove = true
        val tickerWarningOperateData = TickerWarningOperateData()
        val eventWarningInputBean = TickerWarningOperateData.EventWarningInputBean()
        val warningInputBean = TickerWarningOperateData.WarningInputBean()
        val indicatorWarningInputBean = TickerWarningOperateData.IndicatorWarningInputBean()
        val eventRules = ArrayList<TickerWarningOperateData.EventWarningInputBean.RulesBean>()
        val indicatorRules = ArrayList<AlertRulesBean>()
        val warningRules = ArrayList<AlertRulesBean>()

        eventRules.add(
            TickerWarningOperateData.EventWarningInputBean.RulesBean().apply {
                type = "news"
                // Comparing with true treats a null model or an unset value as off.
                val isOpen = quotesModel?.newsRemindLive?.value == true
                active = if (isOpen) "on" else "off"
                remove = !isOpen
            }
        )
        eventRules.add(
            TickerWarningOperateData.EventWarningInputBean.RulesBean().apply {
                type = "fastUp"
                val isOpen = quotesModel?.risingFastLive?.value == true
                active = if (isOpen) "on" else "off"
                remove = if (isOpen) false else remove
            }
        )
        eventRules.add(
            TickerWarningOperateData.EventWarningInputBean.RulesBean().apply {
                type = "fastDown"
                val isOpen = quotesModel?.fallingFastLive?.value == true
                active = if (isOpen) "on" else "off"
                remove = if (isOpen) false else remove
            }
        )
        eventRules.add(
            TickerWarningOperateData.EventWarningInputBean.RulesBean().apply {
                type = "week52Up"
                val isOpen = quotesModel?.weekHighLive?.value == true
                active = if (isOpen) "on" else "off"
                remove = if (isOpen) false else remove
            }
        )
        eventRules.add(
            TickerWarningOperateData.EventWarningInputBean.RulesBean().apply {
                type = "week52Down"
                val isOpen = quotesModel?.weekBelowLive?.value == true
                active = if (isOpen) "on" else "off"
                remove = if (isOpen) false else remove
            }
        )
        eventRules.add(
            TickerWarningOperateData.EventWarningInputBean.RulesBean().apply {
                type = "technical"
                val isOpen = technicalModel?.isTechnical?.value == true
                active = if (isOpen) "on" else "off"
                remove = if (isOpen) false else remove
            }
        )
        eventWarningInputBean.apply {
            // Ticker info that has not loaded yet gives 0 for both ids.
            tickerId = tickerInfo.value?.tickerId?.toInt() ?: 0
            tickerType = tickerInfo.value?.tickerType?.toInt() ?: 0
            isDel = remove
            rules = eventRules
        }

        // A level alert counts only if its value parses to a number above 0. Blank, unparsable,
        // zero and negative values are dropped without notice.
        quotesModel?.alertListLive?.value?.let { levelValues ->
            levelValues.forEach {
                if (it.alertValue.isNotEmpty()) {
                    try {
                        if (it.alertValue.toDouble() > 0) {
                            warningRules.add(it.toRulesBean())
                        }
                    } catch (ignored: Exception) {

                    }
                }
            }
        }

        quotesModel?.volumeAlertLive?.value?.let { volumeAlert ->
            if (volumeAlert.alertValue.isNotEmpty()) {
                // Scales the entered number by unit. For "zh" and "zh-hant" a "5" becomes "50000",
                // and for other accounts it becomes "5000". The scaled string is set on the rule
                // only, and the item that was read keeps the entered value.
                val volumeNumber = volumeAlert.alertValue.toBigDecimalOrNull()
                if (volumeNumber != null) {
                    val volumeRule = volumeAlert.toRulesBean()
                    if (volumeNumber.signum() > 0) {
                        volumeRule.value = when (languageService?.getAccountName()) {
                            "zh", "zh-hant" -> {
                                volumeNumber.multiply(BigDecimal(10000)).stripTrailingZeros().toPlainString()
                            }

                            else -> {
                                volumeNumber.multiply(BigDecimal(1000)).stripTrailingZeros().toPlainString()
                            }
                        }
                    }
                    // Any numeric value is added, including values of 0 or below, which are not
                    // scaled.
                    warningRules.add(volumeRule)
                }
            }
        }

        // Uses the same scaling as volume. Example: "2.5" times 10000 gives 25000.0.
        // stripTrailingZeros turns that into 2.5E+4, and toPlainString prints it as "25000", or
        // "2500" for other accounts.
        quotesModel?.dealsAlertLive?.value?.let { averageTextumpVal ->
            if (averageTextumpVal.alertValue.isNotEmpty()) {
                val dealsNumber = averageTextumpVal.alertValue.toBigDecimalOrNull()
                if (dealsNumber != null) {
                    val dealsRule = averageTextumpVal.toRulesBean()
                    if (dealsNumber.signum() > 0) {
                        dealsRule.value = when (languageService?.getAccountName()) {
                            "zh", "zh-hant" -> {
                                dealsNumber.multiply(BigDecimal(10000)).stripTrailingZeros().toPlainString()
                            }

                            else -> {
                                dealsNumber.multiply(BigDecimal(1000)).stripTrailingZeros().toPlainString()
                            }
                        }
                    }
                    warningRules.add(dealsRule)
                }
            }
        }

        // The time-price rule is added whenever its valueStr is non-empty, with no number check.
        quotesModel?.timePriceAlertLive?.value?.let { timePriceAlert ->
            if (!timePriceAlert.valueStr.isNullOrEmpty()) {
                warningRules.add(timePriceAlert.toRulesBean())
            }
        }
        warningInputBean.apply {
            source = "stocks"
            // The price group is marked for deletion when no price rule is left.
            isDel = warningRules.isEmpty()
            tickerId = tickerInfo.value?.tickerId?.toInt() ?: 0
            warningFrequency = quotesModel?.warningFrequency ?: 0
            warningInterval = quotesModel?.warningInterval ?: 0
            warningMode = 1
            rules = warningRules
        }

        // Rule types up, down, dead and gold carry no value and go in only when active. Every
        // other type needs a value above 0, whatever its active flag.
        technicalModel?.alertList?.value?.let { dailyAlerts ->
            dailyAlerts.forEach {
                if (it.alertType == "up" || it.alertType == "down" || it.alertType == "dead" || it.alertType == "gold") {
                    if (it.active) {
                        // Clears the value on the shared item itself, so toRulesBean skips setting
                        // value and the item in the technical model is changed too.
                        it.alertValue = ""
                        indicatorRules.add(it.toRulesBean())
                    }
                } else {
                    if (it.alertValue.isNotEmpty()) {
                        try {
                            if (it.alertValue.toDouble() > 0) {
                                indicatorRules.add(it.toRulesBean())
                            }
                        } catch (ignored: Exception) {

                        }
                    }
                }
            }
        }
        indicatorWarningInputBean.apply {
            tickerId = tickerInfo.value?.tickerId?.toInt() ?: 0
            tickerType = tickerInfo.value?.tickerType?.toInt() ?: 0
            warningFrequency = technicalModel?.getFrequency() ?: 0
            warningInterval = technicalModel?.getInterval() ?: 0
            isDel = indicatorRules.isEmpty()
            rules = indicatorRules
            warningMode = 1
        }
        tickerWarningOperateData.apply {
            // Sent as the raw tickerId, while the sub-groups above get it converted to Int.
            tickerId = tickerInfo.value?.tickerId
            tickerType = tickerInfo.value?.tickerType?.toInt() ?: 0
            regionId = tickerInfo.value?.regionId ?: 0
            isOpen = openData.value ?: true
            isBeforeAndAfter = quotesModel?.beforeAndAfterLive?.value ?: false
            eventWarningInput = eventWarningInputBean
            warningInput = warningInputBean
            indicatorWarningInput = indicatorWarningInputBean
            // Marks the whole ticker for removal only when the indicator and price groups are
            // empty and every event rule is off.
            this.isRemove = this.indicatorWarningInput.rules.isEmpty() && warningInput.rules.isEmpty() && remove
        }
        // The outcome comes back through tickerWarnRequest's callbacks into pageState.
        tickerWarnRequest.saveModel(tickerWarningOperateData)
    }

    /**
     * Copies an AlertItem into a rule. The A/B flag decides whether cycle goes into newCycle or
     * into cycle, and only one of them is set. value is set only for a non-empty alertValue, which
     * is why save can overwrite it afterward with the scaled volume and deals numbers.
     */
    private fun AlertItem.toRulesBean(): AlertRulesBean {
        return AlertRulesBean().also {
            it.active = if (this.active) "on" else "off"
            it.alertId = this.alertId
            it.field = this.alertField
            it.type = this.alertType
            if (com.talvidor.commonmodule.abtest.ABTestManager.getInstance().isAlertTimeIntervalEnabled()) {
                it.newCycle = this.cycle
            } else {
                it.cycle = this.cycle
            }
            it.unit = this.unit
            it.valueStr = this.valueStr
            if (this.alertValue.isNotEmpty()) {
                it.value = this.alertValue
            }
            it.remark = this.remark
            it.timestamp = this.timestamp
        }
    }
}
