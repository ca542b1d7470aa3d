/*
 * Sends wealth-search exposure and click events to TalvidorReportManager and builds the parameter
 * objects they carry. Both report methods pass the key, SuperBaseActivity.lastPageName as the
 * source page, the action and params.toReportExtInfo(). What the builders return is what ends up
 * in the event's extra info.
 */
package com.talvidor.commonmodule.globalsearch.wealth

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

object SearchTracker {

    fun reportExposure(
        action: String = "exp",
        key: String,
        params: WealthSearchReportParams,
    ) {
        // The action defaults to "exp", and callers may pass another action under the same key.
        TalvidorReportManager.reportPageWithSource(
            key,
            SuperBaseActivity.lastPageName,
            action,
            params.toReportExtInfo(),
        )
    }

    fun reportClick(action: String = "click", key: String, params: WealthSearchReportParams) {
        TalvidorReportManager.reportPageWithSource(
            key,
            SuperBaseActivity.lastPageName,
            action,
            params.toReportExtInfo()
        )
    }

    /**
     * Maps eventId to preBusinessType, name to contentType and title to recommendWordList.
     */
    fun buildEventData(
        eventId: String?,
        name: String?,
        title: String?,
    ): WealthSearchReportParams {
        // Fields not named here keep the WealthSearchReportParams constructor defaults.
        return WealthSearchReportParams(
            preBusinessType = eventId,
            contentType = name,
            recommendWordList = title
        )
    }

    /**
     * Maps eventId to businessType, name to contentType, title to contentValue and locationName to userInputWord.
     */
    fun buildDetailEvent(
        eventId: String?,
        name: String?,
        title: String?,
        locationName: String?,
    ): WealthSearchReportParams {
        return WealthSearchReportParams(
            businessType = eventId,
            contentType = name,
            contentValue = title,
            userInputWord = locationName
        )
    }
}
