package com.talvidor.commonmodule.globalsearch.wealth

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

object SearchTracker {

    fun reportExposure(
        action: String = "exp",
        page: String,
        data: WealthSearchReportParams,
    ) {
        // Each report passes the current page and SuperBaseActivity.lastPageName as its source.
        TalvidorReportManager.reportPageWithSource(
            page,
            SuperBaseActivity.lastPageName,
            action,
            data.toReportExtInfo(),
        )
    }

    /**
     * Same call as reportExposure, differing only in the default action.
     */
    fun reportClick(action: String = "click", page: String, data: WealthSearchReportParams) {
        TalvidorReportManager.reportPageWithSource(
            page,
            SuperBaseActivity.lastPageName,
            action,
            data.toReportExtInfo()
        )
    }

    /**
     * Maps eventId to searchType, name to contentTitle and title to contentType.
     */
    fun buildEventData(
        eventId: String?,
        name: String?,
        title: String?,
    ): WealthSearchReportParams {
        return WealthSearchReportParams(
            searchType = eventId,
            contentTitle = name,
            contentType = title
        )
    }

    /**
     * Maps eventId to searchType, name to entryType, title to channel and locationName to keyword.
     */
    fun buildDetailEvent(
        eventId: String?,
        name: String?,
        title: String?,
        locationName: String?,
    ): WealthSearchReportParams {
        return WealthSearchReportParams(
            searchType = eventId,
            entryType = name,
            channel = title,
            keyword = locationName
        )
    }
}
