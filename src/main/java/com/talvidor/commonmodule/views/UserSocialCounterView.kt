/*
 * Custom ConstraintLayout showing a user's social counts: posts, following, followers, and either
 * a group or a point entry. setData fills the counts and caches the follower and following totals
 * plus the user uuid, and onClick reads those cached values to build navigation targets. Which of
 * the group and point entries shows depends on CommentSettingsManager flags, with group taking
 * precedence. A post click goes to a replaceable lambda whose default opens the logged-in user's
 * profile.
 */
package com.talvidor.commonmodule.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.databinding.LayoutUserSocialCountBinding
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils

class UserSocialCounterView : ConstraintLayout, View.OnClickListener {
    /**
     * Passing this as parent inflates the layout straight into this view.
     */
    private val binding = LayoutUserSocialCountBinding.inflate(LayoutInflater.from(context), this)
    /**
     * These three values change only on a non-null setData; a null call keeps the previous values.
     */
    private var followerCount: Long = 0
    private var followingCount: Long = 0
    private var userUuid: String? = null
    var onGroupMsgClick: (() -> Unit)? = null
    /**
     * The default uses the session user, not the displayed user, and does nothing when there is no
     * session; a null uType becomes an empty string.
     */
    var onPostsContainerCLick: ((View) -> Unit) = {
        val user = ServiceRegistry.getInstance().getService(LoginService::class.java)?.getSession()
        if (user != null) {
            JumpRouter.jump(
                it,
                context,
                ActionCollection.userProfileUrl(
                    user.uuid,
                    user.nickname,
                    user.headUrl,
                    user.getuType() ?: ""
                )
            )
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    init {
        binding.pointNumTv.setBold(true)
        binding.postNumTv.setBold(true)
        binding.followingNumTv.setBold(true)
        binding.followerNumTv.setBold(true)

        binding.postNumContainer.setOnClickListener(this)
        binding.followingContainer.setOnClickListener(this)
        binding.followerContainer.setOnClickListener(this)
        binding.pointContainer.setOnClickListener(this)
        binding.groupContainer.setOnClickListener(this)
    }

    /**
     * Padding is 8dp on both sides for a null input or the user's own profile, and 0 for another
     * user.
     */
    fun setData(userSocialInfo: FeedUserDetail?) {
        var paddingFl = 8.dpToPx()
        val isGroup = CommentSettingsManager.instance.isGroupMenuEnter()
        val isPoint = CommentSettingsManager.instance.isPointMenuEnter()

        // Null input shows "--" placeholders and returns early, leaving the unread badge and the
        // cached values unchanged.
        if (userSocialInfo == null) {
            setPadding(paddingFl, 0, paddingFl, 0)
            binding.pointNumTv.text = "--"
            binding.followingNumTv.text = "--"
            binding.followerNumTv.text = "--"

            // When both flags are true, only the group entry shows; endLayout is visible whenever
            // either entry is.
            if (isGroup) {
                binding.groupContainer.visibility = View.VISIBLE
                binding.pointContainer.visibility = View.GONE
                binding.endLayout.visibility = View.VISIBLE
            } else if (isPoint) {
                binding.groupContainer.visibility = View.GONE
                binding.pointContainer.visibility = View.VISIBLE
                binding.endLayout.visibility = View.VISIBLE
            } else {
                binding.groupContainer.visibility = View.GONE
                binding.pointContainer.visibility = View.GONE
                binding.endLayout.visibility = View.GONE
            }

            binding.postNumTv.text = "--"
            binding.groupNumTv.text = "--"
            return
        }

        // Point count, group count and the unread badge update only for the user's own profile;
        // for others those views keep their earlier content.
        if (userSocialInfo.me) {
            binding.pointNumTv.text = NumberUtils.format(userSocialInfo.countVo.pointNum)
            binding.groupNumTv.text = NumberUtils.format(userSocialInfo.countVo.groupNum)
            // Example: 3 unread posts shows the badge; 0 hides it.
            binding.groupUnreadMsgView.visibility = if (userSocialInfo.countVo.groupUnReadPosts > 0) View.VISIBLE else View.GONE
        } else {
            paddingFl = 0
        }
        setPadding(paddingFl, 0, paddingFl, 0)
        if (isGroup) {
            binding.groupContainer.visibility = View.VISIBLE
            binding.pointContainer.visibility = View.GONE
            binding.endLayout.visibility = View.VISIBLE
        } else if (isPoint) {
            binding.groupContainer.visibility = View.GONE
            binding.pointContainer.visibility = View.VISIBLE
            binding.endLayout.visibility = View.VISIBLE
        } else {
            binding.groupContainer.visibility = View.GONE
            binding.pointContainer.visibility = View.GONE
            binding.endLayout.visibility = View.GONE
        }

        binding.postNumTv.text = NumberUtils.format(userSocialInfo.countVo.postTotal)
        binding.followingNumTv.text = NumberUtils.format(userSocialInfo.countVo.followingTotal)
        binding.followerNumTv.text = NumberUtils.format(userSocialInfo.countVo.followerTotal)
        // Cached as Long for the user list link built in onClick.
        this.followerCount = userSocialInfo.countVo.followerTotal.toLong()
        this.followingCount = userSocialInfo.countVo.followingTotal.toLong()
        this.userUuid = userSocialInfo.userVo.userUuid
    }

    override fun onClick(v: View?) {
        if (v == binding.postNumContainer) {
            onPostsContainerCLick(v)
        } else if (v == binding.followingContainer) {
            // 0 selects the following list and 1 the follower list; with no uuid yet, the click
            // returns without navigating.
            JumpRouter.jump(this, context, ActionCollection.userListUrl(0, userUuid ?: return, followingCount))
        } else if (v == binding.followerContainer) {
            JumpRouter.jump(this, context, ActionCollection.userListUrl(1, userUuid ?: return, followerCount))
        } else if (v == binding.groupContainer) {
            // The badge is hidden locally before the callback, the report and the jump, with no
            // login check.
            binding.groupUnreadMsgView.visibility = View.GONE
            onGroupMsgClick?.invoke()
            TalvidorReportManager.reportPageClick(
                "Menu",
                SuperBaseActivity.lastPageName,
                "click",
                ReportParams.from("content_type", "group_tab").create()
            )
            JumpRouter.jump(this, context, ActionCollection.groupTabUrl(true))
        } else if (v == binding.pointContainer && AccountUtils.isLoggedIn()) {
            var url = CommentSettingsManager.instance.appendEntryFlags(AccountWebUrl.COIN_TASK_H5.toWbAppUrl())
            // An empty URL after appending entry flags means no jump.
            if (!TextUtils.isEmpty(url)) {
                JumpRouter.jump(v, context, ActionCollection.webViewUrl(url, WebViewConfig().apply {
                    isSilentStyle = true
                    isHideNav = true
                    supportTheme = true
                }))
            }
        }
    }

    companion object
}
