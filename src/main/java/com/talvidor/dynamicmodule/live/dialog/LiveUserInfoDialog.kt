/*
 * Shows a bottom sheet with a live user's profile summary taken from info, plus follow, home page
 * and report actions. The follow action checks login, sends a LiveFollowModel request for the
 * opposite of the current state, and on success flips info.meFollow, redraws the button through
 * updateFollowState and posts a UserFollowEvent. The report action opens the shared report dialog,
 * then sends the chosen reason through reportModel, whose lazily registered callback toasts the
 * outcome. Callers set info and userId before the view is created.
 */
package com.talvidor.dynamicmodule.live.dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.talvidor.commonmodule.comment.event.UserFollowEvent
import com.talvidor.commonmodule.comment.ideas.model.ReportModel
import com.talvidor.commonmodule.comment.report.ReportData
import com.talvidor.commonmodule.comment.report.ReportDialogHelper
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogLiveUserInfoLayoutBinding
import com.talvidor.dynamicmodule.live.network.model.LiveFollowModel
import org.greenrobot.eventbus.EventBus

class LiveUserInfoDialog : AppBottomDialogFragment<DialogLiveUserInfoLayoutBinding>() {

    /**
     * Must be assigned before the view is created. If it is unset when the view is created, the dialog dismisses itself.
     */
    lateinit var info: FeedUserDetail
    /**
     * Used as the target of follow, report and home page requests, separately from info; it
     * defaults to an empty string.
     */
    var userId: String = ""

    // Shows a toast for the outcome of a report request (response code 1 means success)
    private val resultCallback by lazy {
        // Only responseCode is read here. Code 1 picks the success string, and any other code
        // picks the failure string.
        BaseModel.ModelListener { model, responseCode, responseMsg, isEmpty, isFirstPage, hasMore ->
            val isReportSuccess = responseCode == 1
            val msgId =
                if (isReportSuccess) {
                    R.string.GGXQ_Comments_21010_1144
                } else {
                    R.string.GGXQ_Comments_21010_1145
                }
            // If the fragment has no context, an empty toast is shown.
            ToastHelper.showToast(context?.getString(msgId) ?: "")
        }
    }

    /**
     * Created on first use, so the model and its listener registration exist only after the first
     * report is submitted.
     */
    private val reportModel by lazy {
        ReportModel().apply {
            register(resultCallback)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading an unset lateinit info would throw, so the dialog closes before any field is
        // touched.
        if (!::info.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        updateFollowState()
        binding?.apply {
            // Hides the section when the profile belongs to the viewer.
            myselfContainer.isGone = info.me
            userNameTv.text = info.userVo.nickName
            followerTv.text = info.countVo.followerTotal.toString()
            followingTv.text = info.countVo.followingTotal.toString()
            postCountTv.text = info.countVo.postTotal.toString()
            ImageLoader.withFragment(this@LiveUserInfoDialog)
                .loadUrl(info.userVo.avatarUrl)
                .error(com.talvidor.resource.R.drawable.ic_person_login)
                .timeout(com.talvidor.resource.R.drawable.ic_person_login)
                .into(userAvatarImg)
            followUserLayout.setOnClickListener { onFollowClick(it) }
            userHomePageTv.setOnClickListener { onHomePageClick(it) }
            liveReportView.setOnClickListener { onReportClick(it) }
        }
    }

    private fun onFollowClick(view: View) {
        val loginService: LoginService? = ServiceRegistry.getInstance().getService(LoginService::class.java)
        if (loginService?.hasAccountFlag(true) == true) {
            // The flag is true when the user is not yet followed, so the request follows them. For
            // example, meFollow 0 sends true, success sets meFollow to 1, and the event carries
            // true.
            LiveFollowModel(userId, info.meFollow == 0, {
                info.meFollow = if (info.meFollow == 0) 1 else 0
                updateFollowState()
                EventBus.getDefault().post(UserFollowEvent(userId, info.meFollow == 1))
            }, { errCode, msg ->
                ToastHelper.showToast(msg)
            }).refresh()
        } else {
            // When the login check is not true, including when no LoginService is registered, the
            // dialog closes without sending a request.
            dismissAllowingStateLoss()
        }
    }

    private fun onHomePageClick(view: View) {
        JumpRouter.jump(context, ActionCollection.getUserHomePageUrl(userId, info.userVo.nickName, info.userVo.avatarUrl, info.userVo.showType.toString()))
        dismissWithCancelable(false)
    }

    private fun onReportClick(view: View) {
        showReportDialog()
    }

    private fun updateFollowState() {
        binding?.apply {
            // A meFollow of 1 marks the button selected. The text view mirrors that state and
            // picks its label from it, and the icon shows only while the user is not followed.
            followUserLayout.isSelected = (info.meFollow == 1)
            followUserTv.isSelected = followUserLayout.isSelected
            followUserTv.setText(if (followUserLayout.isSelected) R.string.GGXQ_Comments_HD_1015 else R.string.ZX_SY_ZXLB_111_1054)
            followIconTv.isVisible = (!followUserLayout.isSelected)
        }
    }

    private fun showReportDialog() {
        // Reports are typed "user" and keyed by userId. The reason chosen in the shared dialog is
        // forwarded to reportModel, and the response is toasted by resultCallback.
        ReportDialogHelper.showReportDialog(context, ReportData("user", userId, info.userVo.nickName)) { reason ->
            reportModel.requestReport("user", userId, reason)
        }
    }

}
