/*
 * Hosts a TopicDetailsFragment and reports it under a page name chosen from the launch extras.
 * When the "type" extra equals "512", it uses the educational column name and turns off legacy
 * reporting; otherwise it uses the topic detail name with legacy reporting on.
 */
package com.talvidor.dynamicmodule.community.topic.details

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity
import com.talvidor.core.statistics.webullreport.ReportParams

class TopicDetailsV7Activity : BaseFragmentActivity() {

    private val isEducationalColumn by lazy { "512" == getIntentExtra("type") }
    private val topicUuid by lazy { getIntentExtra("uuid") }

    override fun createContentFragment(): Fragment = createTopicDetailsFragment()

    override fun getPageName(): String {
        return if (isEducationalColumn) "CommunityEducationalcolumnDetails"
        else "CommunityTopicdetail"
    }

    override fun isLegacyReport() = !isEducationalColumn

    fun createTopicDetailsFragment(): TopicDetailsFragment {
        return TopicDetailsFragment()
    }

    override fun getReportTag(): String {
        // Tags reports with the uuid extra as topic_id.
        return ReportParams.from("topic_id", topicUuid).create()
    }

    override fun getStatusBarColor(): Int {
        return 0
    }
}
