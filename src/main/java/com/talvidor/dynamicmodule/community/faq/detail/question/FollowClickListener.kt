/*
 * Handles a click on the follow icon for an answer's author. Inside LoginJumper.jumpWithAuth, it
 * starts a RelatedFollowModelV2 follow request for postItemViewModel.userUUiD, which shows a toast
 * when it succeeds. It then reports a "follow" event tagged with that user id under the hosting
 * activity's page name.
 */
package com.talvidor.dynamicmodule.community.faq.detail.question

import android.content.Context

import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModelV2
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R

internal class FollowClickListener(
    private val fragment: FaqDetailFragment,
    private val postItemViewModel: PostItemViewModel,
    private val context: Context
) : (StateIconFontTextView) -> Unit {
    override fun invoke(v: StateIconFontTextView) {
        // The follow request and the report both run only inside the block passed to jumpWithAuth.
        LoginJumper.jumpWithAuth(fragment.context, true, true) {
            RelatedFollowModelV2(
                uuid = postItemViewModel.userUUiD,
                action = RelatedFollowModelV2.getFollowType(),
                success = {
                    ToastHelper.showToast(R.string.SQ_CT_FW_003)
                }
            ).refresh()
            (context.findActivity() as? SuperBaseActivity)?.run {
                TalvidorReportManager.reportPageWithSource(
                    currentPageName,
                    "",
                    "follow",
                    ReportParams.from("follow_userid", postItemViewModel.userUUiD)
                )
            }
        }

    }
}
