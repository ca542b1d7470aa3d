/*
 * Builds the display string for an IPO's opening time from its lifecycle data. A positive
 * scheduled open time is shown with date and clock time plus the display-zone suffix. Otherwise
 * the list date is parsed and shown as a date only, with no suffix and a layout that depends on
 * whether the exchange is NASDAQ. A missing or unparsable time yields an empty string.
 */
package com.talvidor.ticker.detail.homepage.header.ipo

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.shell.report
import com.talvidor.core.utils.ColorUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object IpoDateFormatter {
    /**
     * 格式化开盘时间
     */
    fun formatOpenDate(ipoInfo: TickerIpoInfo?, tickerKey: TickerKey?): String {
        val validType =
            ColorUtils.getExchangeType(tickerKey?.exchangeCode ?: "") == ColorUtils.EXCHANGE_NASDAQ
        val isUiTestMode =
            arrayOf("", "").contains(
                getService(PreferenceService::class.java)?.accountName ?: ""
            )
        // A null zone ID makes getTimeZone throw, so it falls back to New York time; an unknown ID
        // does not throw and yields GMT.
        val timeZone = runCatching {
            TimeZone.getTimeZone(ipoInfo?.lifeCycle?.timeZone)
        }.getOrElse {
            TimeZone.getTimeZone("America/New_York")
        }
        var expectTimeMill: Long = ipoInfo?.lifeCycle?.scheduledOpenTime.orElse(0L)
        var formatStr = if (isUiTestMode) "" else "MMM dd hh:mm aa"
        var suffix = ipoInfo?.lifeCycle?.displayZone ?: ""
        if (expectTimeMill <= 0) {
            try {
                expectTimeMill =
                    SimpleDateFormat("yyyy-MM-dd").apply { this.timeZone = timeZone }
                        .parse(ipoInfo?.lifeCycle?.listDate ?: "")?.time.orElse(0L)
                formatStr = if (validType) {
                    if (isUiTestMode) "" else "MMM dd --"
                } else {
                    if (isUiTestMode) "" else "MMM dd, yyyy"
                }
                suffix = ""
            } catch (t: Throwable) {
                // A parse failure is reported and leaves the time at zero, so the returned string
                // is empty.
                t.report()
            }
        }
        return if (expectTimeMill > 0) runCatching {
            "${
                SimpleDateFormat(formatStr).apply { this.timeZone = timeZone }
                    .format(Date(expectTimeMill))
            } $suffix"
        }.getOrDefault("") else ""
    }
}
