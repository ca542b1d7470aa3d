/*
 * Moves tracking events from callers to the report server through two background threads. Both
 * entry points enrich each event and store it through TrackerDbAdapter on the "Report" thread. The
 * real-time path then posts an immediate upload to "workReportThread", while the batched path only
 * requests a flush. A flush is message 2 on the report handler, which hands a throttled database
 * read to the work thread and uploads once more than ten rows are stored. Any upload the server
 * accepts deletes its events, so stored rows serve as the retry queue.
 */
package com.talvidor.core.statistics.webullreport.dispatch

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.google.gson.JsonParser
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.statistics.webullreport.EventBatch
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportInterface
import com.talvidor.core.statistics.webullreport.db.TrackerDbAdapter
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.networkapi.http.ApiServiceFactory
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

private val reportService: TalvidorReportInterface by lazy { ApiServiceFactory.getInstance().create(TalvidorReportInterface::class.java) }

private val callback = Handler.Callback {
    handleMessage(it)
}

/**
 * A single thread serializes enrichment, storing and flush scheduling, so events are saved in the
 * order they were posted.
 */
private val reportHandler: Handler by lazy {
    val thread = HandlerThread("Report")
    thread.start()
    Handler(thread.looper, callback)
}

/**
 * Blocking uploads and database reads run here, so they do not hold up the report thread.
 */
private val workHandler: Handler by lazy {
    val thread = HandlerThread("workReportThread")
    thread.start()
    Handler(thread.looper)
}

/**
 * Page names whose 2020 or 2021 events mark the whole batch as real-time.
 */
private val realTimePages = listOf(
    "openAccount_doneStatus", "openAccount_unopen", "openAccount_certificate",
    "transfer_bankAccount", "transfer_addBankAccount", "transfer_bankCard_selectType", "WtradeDeposit",
    "transfer_ACHVerify", "WtradeDepositACH", "transfer_bankAccount_list", "Transfer", "Transfer_selectType",
    "Account_transferIn_tunnelSelect", "Transfer_bankAccountDeatils", "Transfer_inputDepositMoney",
    "Transfer_depositConfirm", "Transfer_depositResult", "transferGuide",
    "transfer_bankAccount_chooseMethod", "Transfer_chooseDepositMethod",
    "Transfer_ACHDeposit_amount", "Transfer_ACHDeposit_confirm",
    "Transfer_ACHDeposit_submit", "transfer_bankAccountDetails", "bank_accounts",
    "WebullFundsDepositRecordDetailActivity2", "availablewithdraw",
    "withdraw_step1", "withdraw_step2", "withdraw_step3", "TradeAccountTransfer",
    "bank_accounts_success", "DepositSubmitActivity", "deposit_confirm",
    "WtradePlaceorder", "WtradeOrders.OrdersDetail", "Option_trade", "Trade_done_detail"
)

/**
 * Returning false leaves the message unconsumed, which only passes it on to the Handler's default
 * handleMessage.
 */
private fun handleMessage(msg: Message): Boolean {
    when (msg.what) {
        2 -> {
            scheduleBatchCheck()
        }
    }
    return false
}

fun reportRealtime(eventRequest: EventBatch) {
    reportHandler.post { processRealtime(eventRequest) }
}

/**
 * Saving before uploading means the rows exist when a successful upload deletes them; a failed
 * upload leaves them for a later batch check.
 */
private fun processRealtime(eventRequest: EventBatch) {
    enrichEvents(eventRequest)
    TrackerDbAdapter.saveEvents(eventRequest)
    postToWorker(eventRequest)
}

fun reportBatched(eventRequest: EventBatch) {
    reportHandler.post { processBatched(eventRequest) }
}

private fun processBatched(eventRequest: EventBatch) {
    enrichEvents(eventRequest)
    TrackerDbAdapter.saveEvents(eventRequest)
    scheduleFlush()
}

// Message 2 triggers a throttled batch check on the report thread.
fun scheduleFlush(delayMs: Long = 0L) {
    // Dropping any pending message 2 first collapses repeated requests, so a new call replaces an
    // earlier delayed one.
    reportHandler.removeMessages(2)
    if (delayMs == 0L) {
        reportHandler.sendEmptyMessage(2)
    } else {
        reportHandler.sendEmptyMessageDelayed(2, delayMs)
    }
}

private fun postToWorker(eventRequest: EventBatch) {
    workHandler.post { sendThenRetry(eventRequest) }
}

/**
 * Each real-time send is followed by a flush request, gated by runIfNotThrottled under its own
 * key, so rows left by earlier failures get another chance.
 */
private fun sendThenRetry(eventRequest: EventBatch) {
    uploadReports(eventRequest)
    runIfNotThrottled(120000, "BatchTrackerReport") {
        scheduleFlush()
    }
}

private fun scheduleBatchCheck() {
    runIfNotThrottled(10000, "TRACKER_BATCH_REPORT_DURATION") {
        workHandler.post {
            val event = TrackerDbAdapter.loadEvents()
            // Ten or fewer stored rows are left waiting. For example, 11 rows upload together, and
            // loadEvents caps one upload at 100 rows.
            if (event != null && event.events.size > 10) {
                uploadReports(event)
            }
        }
    }
}

private fun uploadReports(eventRequest: EventBatch) {
    try {
        val response = reportService.reportStatistics(JsonUtils.toReportJson(eventRequest).toRequestBody(MediaTypes.JSON)).execute()
        // Rows are deleted only when isSuccessful is true and body.result is 0. Otherwise, or on an
        // exception, they stay stored.
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.result == 0) {
                TrackerDbAdapter.deleteEvents(eventRequest)
            }
        }
    } catch (e: Exception) {
        Logger2.error("sendStatisticsToService", e)
    }
}

/**
 * Numbers, nested objects and a missing key all come back as an empty string.
 */
private fun getStringValue(map: Map<String, Any?>, key: String): String {
    return when (val value = map[key]) {
        is String -> value
        else -> ""
    }
}

/**
 * Mutates every event map in place and sets isRealTime as soon as any event qualifies; nothing
 * here clears it.
 */
fun enrichEvents(statisticsObj: EventBatch) {
    statisticsObj.events.forEach {
        try {
            // The type is compared through toString, so a missing type reads "null" and matches
            // nothing.
            if ("2028" == it["type"].toString() || "2" == it["type"].toString()) {
                statisticsObj.isRealTime = true
            }
            if ("2020" == it["type"].toString() || "2021" == it["type"].toString()) {
                val page = getStringValue(it, "page")
                if (realTimePages.contains(page)) {
                    statisticsObj.isRealTime = true
                }
            }
            // In the background, each 2020 event gets a fresh serializableId in its extInfo. An
            // empty extInfo is replaced by ReportParams built from that id alone.
            if (BaseApplication.instance.isInBackground() && "2020" == it["type"].toString()) {
                val extInfo = getStringValue(it, "extInfo")
                if (CollectionUtils.isEmpty(extInfo)) {
                    it["extInfo"] =
                        ReportParams.from("serializableId", ReportIdGenerator.nextId()).create()
                } else {
                    // A malformed or non-object extInfo throws here, and the catch then skips the
                    // rest of this event.
                    val json = JsonParser.parseString(extInfo).asJsonObject
                    json.addProperty("serializableId", ReportIdGenerator.nextId())
                    it["extInfo"] = json.toString()
                }
            }

            // Pages prefixed wm_ are tagged wealth_management, and an existing business_type is
            // kept. pre_business_type is added only when extInfo already had content and
            // sourcePage also starts with wm_.
            if (getStringValue(it, "page").startsWith("wm_")) {
                val extInfo = getStringValue(it, "extInfo")
                if (CollectionUtils.isEmpty(extInfo)) {
                    it["extInfo"] = ReportParams.from("business_type", "wealth_management").create()
                } else {
                    val json = JsonParser.parseString(extInfo).asJsonObject
                    if (!json.has("business_type")) {
                        json.addProperty("business_type", "wealth_management")
                    }
                    if (getStringValue(it, "sourcePage").startsWith("wm_")) {
                        if (!json.has("pre_business_type")) {
                            json.addProperty("pre_business_type", "wealth_management")
                        }
                    }
                    it["extInfo"] = json.toString()
                }
            }
        } catch (e: Exception) {
            Logger2.warn("add business_type error", e)
        }
    }
}
