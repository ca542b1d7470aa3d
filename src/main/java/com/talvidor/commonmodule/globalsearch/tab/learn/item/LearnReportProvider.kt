/*
 * Declares what a caller supplies for reporting: a page name, an event name and optional report
 * parameters for a search lesson.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn.item

import com.talvidor.commonmodule.globalsearch.tab.learn.SearchLearnLesson
import com.talvidor.core.statistics.webullreport.ReportParams

interface LearnReportProvider {
    fun getPageName(): String
    fun getEventName(): String
    fun buildReport(lesson: SearchLearnLesson): ReportParams?
}
