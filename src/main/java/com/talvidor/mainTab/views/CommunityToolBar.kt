/*
 * Builds the community page's top bar, inflating its layout into this FrameLayout and wiring a
 * search icon, a post button and a coin-task button. CommentSettingsManager flags decide what is
 * shown. The init block applies all of them once at construction, while updateActionVisibility can
 * be called again later to re-read only the post and coin flags. Search takes one of two routes:
 * the cn-legacy build opens the search screen directly, and other builds require a logged-in
 * account first.
 */
package com.talvidor.mainTab.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.ModuleConstants
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.home.CreatePostPopupWindow
import com.talvidor.dynamicmodule.databinding.ViewCommunityToolBarBinding

/**
 * 社区页顶部工具栏：搜索、发帖与金币任务入口
 */
class CommunityToolBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy, with attachToRoot true, so the first access inflates the layout and adds it as this
     * view's child; the call at the top of init triggers that.
     */
    private val binding by lazy { ViewCommunityToolBarBinding.inflate(LayoutInflater.from(context), this, true) }

    init {
        // Runs before the listeners below, so the binding is already inflated when they are
        // attached.
        updateActionVisibility()

        binding.searchIconIv.setOnClickNotDoubleListener {
            val cnLegacy = BaseApplication.instance?.isCnLegacy().orElse(false)
            // The cn-legacy route opens the pad search screen with the social source and skips the
            // login check entirely.
            if (cnLegacy) {
                GlobalSearchPadActivity.startWithSource(context, ModuleConstants.MessageTypes.MessageType.SOCIAL.type)
                return@setOnClickNotDoubleListener
            }
            // Other builds stop here when the account check returns false, so no navigation
            // happens.
            if (!AccountUtils.checkLoggedInOrSetAccount("SearchLanuchGuide")) {
                return@setOnClickNotDoubleListener
            }
            JumpRouter.jump(
                context, ActionCollection.getSearchPageUrl(ModuleConstants.MessageTypes.MessageType.SOCIAL.type)
            )
        }
        // The right layout and the title read isFeedOpen only here, so a later flag change is not
        // picked up by updateActionVisibility.
        binding.rightLayout.isVisible = CommentSettingsManager.instance.isFeedOpen()
        // The same flag picks the title: when the feed is open it shows the community string,
        // otherwise the news string.
        binding.feedTitleTv.setText(
            if (CommentSettingsManager.instance.isFeedOpen()) R.string.Feed_Chg_Community_1001 else R.string.GGXQ_News_1003
        )
    }

    /**
     * Public so callers can refresh the post and coin buttons after settings change; each visible
     * branch registers its click handler again on every call.
     */
    fun updateActionVisibility() {
        binding.apply {
            if (CommentSettingsManager.instance.isPostPostEnter()) {
                tvPost.isVisible = true
                tvPost.setOnClickNotDoubleListener {
                    // The click is reported before the popup appears.
                    TalvidorReportManager.reportShareDefault(
                        "SquareFeedTabFragment", SuperBaseActivity.lastPageName,
                        "click_plus"
                    )
                    // Anchors the create-post popup directly below the tapped view with no offset.
                    CreatePostPopupWindow.create(context)
                        .showAsDropDown(it, 0, 0)
                }
            } else {
                tvPost.isVisible = false
            }

            if (CommentSettingsManager.instance.isPointFeedEnter()) {
                coinTv.isVisible = true
                coinTv.setOnClickNotDoubleListener {
                    it.context.jumpWithAuth(true) {
                        // The coin-task H5 address with entry flags appended; the result may be
                        // null or empty.
                        val url = CommentSettingsManager.instance.appendEntryFlags(AccountWebUrl.COIN_TASK_H5.toWbAppUrl())
                        // TextUtils.isEmpty treats both null and "" as empty, so the url!! below
                        // cannot fail.
                        if (!TextUtils.isEmpty(url)) {
                            val config = WebViewConfig().apply {
                                isSilentStyle = true
                                isHideNav = true
                                supportTheme = true
                            }
                            JumpRouter.jump(
                                it, context, ActionCollection.getWebViewUrl(url!!, config)
                            )
                        }
                    }

                }
            } else {
                // Hiding leaves any handler attached by an earlier call in place, but a hidden
                // view receives no taps.
                coinTv.isVisible = false
            }
        }
    }
}
