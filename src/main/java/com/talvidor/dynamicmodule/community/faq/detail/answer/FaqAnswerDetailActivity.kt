/*
 * Hosts the answer detail page for a FAQ question, passed in as a JSON string extra. onCreate
 * parses that extra and finishes the activity if it is missing, empty or fails to parse. The
 * parsed uuid later tags reports. onDeleteSuccess builds a FaqAnswerDetailFragment that receives
 * the activity's extras as its arguments.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2

class FaqAnswerDetailActivity: AppBaseEmptyActivity() {
    private var faqDetail: FaqDetailBean? = null

    override fun onDeleteSuccess(): Fragment? {
        return FaqAnswerDetailFragment().also {
            it.arguments = intent.extras
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val detailString = getQuestionDetail()
        if (detailString.isNullOrEmpty()) {
            // Both a missing extra and an empty one end up here.
            Logger2.log(pageName, "faq detail($detailString) is null")
            finish()
        } else {
            // A parse exception is caught and logged instead of crashing, and the activity then
            // closes.
            runCatching {
                faqDetail = JsonUtils.fromJson(detailString, FaqDetailBean::class.java)
            }.onFailure {
                Logger2.logError(pageName, "parse error", it)
                finish()
            }
        }
    }

    override fun getPageName(): String {
        return "CommunityIssuereply"
    }

    override fun isLegacyReport(): Boolean {
        return true
    }

    private fun getQuestionDetail(): String? {
        // Returns an empty string rather than null when the extra is absent, so onCreate's single
        // check covers both cases.
        return if (intent != null && intent.hasExtra("key_param_faq_question_detail")) {
            intent.getStringExtra("key_param_faq_question_detail")
        } else ""
    }

    override fun getReportTag(): String {
        val tags = faqDetail?.uuid?.let {
            ReportParams.from("faq_id", it).create()
        }

        // Falls back to the parent's tag when there is no parsed detail or no uuid.
        return tags.orElse(super.getReportTag())
    }
}
