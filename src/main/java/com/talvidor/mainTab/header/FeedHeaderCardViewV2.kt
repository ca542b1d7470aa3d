/*
 * Shows a feed header card for learning content, for wefolio content, or for both, depending on
 * the response's item type and two settings flags. pullRefresh drives it: it creates a
 * SquareEduAnWefolioModelV2 with bindData as the callback, and an EduStatusModel that feeds
 * updateEduStatus. bindData rebuilds the child views through setupItems only when there is no
 * earlier data or the item type has changed; it then sets visibility and fills in texts.
 * learnBinding and wefolioBinding are shared state: when one is null, that card is not shown and
 * every later update skips it.
 */
package com.talvidor.mainTab.header

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.commonmodule.globalsearch.tab.learn.LearnStatusResponse
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareEduAnWefolioResponseV2
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.commonmodule.webview.url.UrlHelper
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewHeaderCardAllLayoutV2Binding
import com.talvidor.dynamicmodule.databinding.ViewHeaderCardLearnLayoutBinding
import com.talvidor.dynamicmodule.databinding.ViewHeaderCardWefoliosLayoutV2Binding
import com.talvidor.mainTab.model.EduStatusModel
import com.talvidor.mainTab.model.SquareEduAnWefolioModelV2

class FeedHeaderCardViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FeedHeaderCardView(context, attrs, defStyleAttr), PullRefreshCallback, Dismissible {

    /**
     * Each layout is inflated lazily, at most once, without attaching it. setupItems detaches and
     * re-adds these same instances, so their listeners and texts carry over between rebuilds.
     */
    private val allItemBinding by lazy {
        ViewHeaderCardAllLayoutV2Binding.inflate(LayoutInflater.from(context), this, false)
    }
    private val wefolioItemBinding by lazy {
        ViewHeaderCardWefoliosLayoutV2Binding.inflate(LayoutInflater.from(context), this, false)
    }
    private val learnItemBinding by lazy {
        ViewHeaderCardLearnLayoutBinding.inflate(LayoutInflater.from(context), this, false)
    }

    /**
     * Reading one of these getters triggers inflation of the lazy binding behind it.
     */
    private val allItemView: ViewHeaderCardAllLayoutV2Binding get() = allItemBinding
    private val wefolioItemView: ViewHeaderCardWefoliosLayoutV2Binding get() = wefolioItemBinding
    private val learnItemView: ViewHeaderCardLearnLayoutBinding get() = learnItemBinding

    /**
     * Points either at the standalone learn layout or at the learn part of the combined layout.
     * Null means no learn card is shown, and bindData and updateEduStatus then skip all learn
     * updates.
     */
    private var learnBinding: ViewHeaderCardLearnLayoutBinding? = null
    private var wefolioBinding: ViewHeaderCardWefoliosLayoutV2Binding? = null

    /**
     * The last response bound. It is null before the first bind, and pullRefresh uses that to
     * choose load over refresh. The click handlers also read it, so they always act on the latest
     * data.
     */
    private var cardData: SquareEduAnWefolioResponseV2? = null
    /**
     * The status may arrive before or after the card data, so it is cached here and bindData
     * applies it again on every bind.
     */
    private var eduStatus: LearnStatusResponse? = null

    init {
        clipToPadding = false
        clipChildren = false

        // A null application instance counts as false. The legacy case gets 8dp bottom padding,
        // while the other case gets 16dp plus a gradient end color and direction on the delegate.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            setPadding(12.dpToPx(), 0, 12.dpToPx(), 8.dpToPx())
        } else {
            setPadding(12.dpToPx(), 0, 12.dpToPx(), 16.dpToPx())

            delegate.apply {
                endColor = com.talvidor.resource.R.attr.zx008.resolveColor()
                direction = 1
            }
        }

        // The view stays hidden until bindData has decided whether there is anything to show.
        isVisible = false
        // Registration happens only if a lifecycle owner is found. Without one, this view never
        // receives bus events.
        findLifecycleOwner()?.registerEventBus(this)
    }

    override fun onDismiss() {}

    override fun onReset() {}

    private fun bindData(resp: SquareEduAnWefolioResponseV2) {
        // For example, type 1 followed by type 1 again keeps the current views, while type 1
        // followed by type 2 rebuilds them. A change in the settings flags alone does not rebuild.
        if (cardData == null || resp.itemType() != cardData!!.itemType()) {
            setupItems(resp)
        }
        cardData = resp

        // Having data is not enough. With type 1 and education closed, both bindings are null, so
        // the card stays hidden.
        val valid = !resp.isEmpty() && (learnBinding != null || wefolioBinding != null)
        // valid == isGone means visibility is about to flip. Padding is updated only then, e.g.
        // gone with valid true, or shown with valid false, after the new visibility is set, as
        // updateFragmentPadding reads it.
        val flipped = valid == isGone
        isVisible = valid
        if (flipped) {
            updateFragmentPadding()
        }

        // The block runs only when the section data and its binding are both non-null.
        ifBothNotNull(resp.education, learnBinding) { (learn, binding) ->
            binding.learnTitleTv.text = SpannableStringBuilder().apply {
                // LeadingMarginSpan.Standard(16dp, 0) indents the first line by 16dp and the
                // remaining lines by nothing. The title falls back to topic when learning or its
                // title is null.
                setSpan(LeadingMarginSpan.Standard(16.dpToPx(), 0), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(learn.learning?.title.orElse(learn.topic))
            }.let { SpannedString(it) }

            // At most three avatars are passed on.
            binding.learnAvatarsView.userAvatars = learn.avatars.take(3)
            binding.learnCountTv.text = R.string.Community_Home_Nvgt_1050.getFormattedString(
                NumberUtils.formatNumber(
                    learn.getLearningCnt(),
                    "0",
                    1
                )
            )

            // A missing status or a missing flag hides both badges, because orFalse turns null
            // into false.
            learnBinding?.unreadMsgView?.isVisible = eduStatus?.kptReminderStatus.orFalse()
            learnBinding?.msgRedIcon?.isVisible = eduStatus?.kptReminderStatus.orFalse()
        }

        ifBothNotNull(resp.wefolio, wefolioBinding) { (wefoliosInfo, binding) ->
            binding.wefolioTitleTv.text = wefoliosInfo.title
        }
    }

    /**
     * This can run before any setupItems call. In that case, only the cached status matters, and
     * bindData applies it later.
     */
    private fun updateEduStatus(status: LearnStatusResponse) {
        eduStatus = status

        learnBinding?.msgRedIcon?.isVisible = eduStatus?.kptReminderStatus.orFalse()
        learnBinding?.unreadMsgView?.isVisible = eduStatus?.kptReminderStatus.orFalse()
    }

    private fun setupItems(resp: SquareEduAnWefolioResponseV2) {
        // The lazily inflated roots must be detached before they can be added again, because
        // Android refuses to add a child that already has a parent.
        removeAllViews()
        // Type 0 shows both cards when both flags are on, and otherwise whichever single one is
        // enabled. Type 1 shows learning only, type 2 shows wefolio only, and any other type shows
        // nothing.
        when (resp.itemType()) {
            0 -> {
                if (CommentSettingsManager.instance.isWefolioFeedEnter() && CommentSettingsManager.instance.isEducationOpen()) {
                    addView(allItemView.root)
                    // These bind to sub-views inside the combined layout, so they are separate
                    // binding objects from learnItemView and wefolioItemView.
                    learnBinding = ViewHeaderCardLearnLayoutBinding.bind(allItemView.learnRoot)
                    wefolioBinding = ViewHeaderCardWefoliosLayoutV2Binding.bind(allItemView.wefolioRoot)
                } else if (CommentSettingsManager.instance.isEducationOpen()) {
                    addView(learnItemView.root)
                    learnBinding = learnItemView
                    wefolioBinding = null
                } else if (CommentSettingsManager.instance.isWefolioFeedEnter()) {
                    addView(wefolioItemView.root)
                    learnBinding = null
                    wefolioBinding = wefolioItemView
                } else {
                    learnBinding = null
                    wefolioBinding = null
                }
            }

            1 -> {
                if (CommentSettingsManager.instance.isEducationOpen()) {
                    addView(learnItemView.root)
                    learnBinding = learnItemView
                } else {
                    learnBinding = null
                }
                wefolioBinding = null
            }

            2 -> {
                if (CommentSettingsManager.instance.isWefolioFeedEnter()) {
                    addView(wefolioItemView.root)
                    wefolioBinding = wefolioItemView
                } else {
                    wefolioBinding = null
                }
                learnBinding = null
            }

            else -> {
                learnBinding = null
                wefolioBinding = null
            }
        }

        // Listeners are attached every time the item type changes. The earlier listeners on the
        // same views are replaced, not stacked.
        learnBinding?.let { bindLearnCard(it) }
        wefolioBinding?.let { setupWefolioClicks(it) }
    }

    /**
     * This fills in MATCH_PARENT width and WRAP_CONTENT height only for a child that arrives with
     * no layout params. It leaves existing params alone.
     */
    override fun addView(child: View?) {
        if (child?.layoutParams == null) {
            child?.layoutParams = ViewGroup.LayoutParams(-1, -2)
        }
        super.addView(child)
    }

    /**
     * The argument is ignored. Each call builds new models; the card-data and edu-status requests
     * are independent, and this code does not fix the order in which their callbacks arrive.
     */
    override fun pullRefresh(any: Any?) {
        SquareEduAnWefolioModelV2(::bindData).apply {
            if (cardData == null) {
                load()
            } else {
                refresh()
            }
        }

        EduStatusModel(::updateEduStatus).load()
    }

    private fun bindLearnCard(binding: ViewHeaderCardLearnLayoutBinding) {
        // The stroke end color uses the attribute at 50% alpha, and applyBackground makes the
        // delegate change take effect.
        binding.unreadMsgView.delegate.apply {
            strokeEndColor = com.talvidor.resource.R.attr.fz013.resolveColor(0.5f)
            applyBackground()
        }

        // When the data has no learning entry, the click does nothing. Otherwise it reports the
        // click and opens homePath in a web view with the nav bar hidden.
        binding.learnHeaderLayout.setOnClickNotDoubleListener { view ->
            cardData?.education?.learning?.let {
                TalvidorReportManager.reportPageClick(
                    "SquareFeedTabFragment",
                    SuperBaseActivity.lastPageName,
                    "click",
                    ReportParams.from("content_type", "learning_card").create()
                )

                val url = WebUrlBuilder(UrlHelper.resolveUrl(it.homePath))
                    .withHideNav(true)
                    .withShowCenterLoading(true)
                    .withSupportTheme(true)
                    .build()
                JumpRouter.jump(
                    view,
                    context,
                    ActionCollection.getWebViewUrl(url, "")
                )
            }
        }
        // This opens titlePath with a titled config that shows a back button and no close button.
        binding.learnContentLayout.setOnClickNotDoubleListener { view ->
            cardData?.education?.learning?.let {
                TalvidorReportManager.reportPageClick(
                    "SquareFeedTabFragment",
                    SuperBaseActivity.lastPageName,
                    "click",
                    ReportParams.from("content_type", "lesson_card").create()
                )

                val url = WebUrlBuilder(UrlHelper.resolveUrl(it.titlePath))
                    .withHideNav(true)
                    .withShowCenterLoading(true)
                    .withSupportTheme(true)
                    .build()
                val webViewConfig = WebViewConfig().apply {
                    title = R.string.Community_Home_Nvgt_1037.getFormattedString()
                    showActionBarBack = true
                    showActionBarClose = false
                }
                JumpRouter.jump(
                    view,
                    context,
                    ActionCollection.getWebViewUrlWithConfig(url, webViewConfig)
                )
            }
        }
        // The header and content layouts handle their own clicks, so this fires only for taps
        // elsewhere on the card. It opens the course home.
        binding.root.setOnClickListener {
            onLearnCardClick(it)
        }
    }

    private fun onLearnCardClick(v: View?) {
        val dstUrl = WebUrlBuilder(CommunityUrl.COURSE_HOME.toWbAppUrl())
            .withHideNav(true)
            .withShowCenterLoading(true)
            .withSupportTheme(true)
            .build()

        // This reports the same "learning_card" content type as the header click.
        TalvidorReportManager.reportPageClick(
            "SquareFeedTabFragment",
            SuperBaseActivity.lastPageName,
            "click",
            ReportParams.from("content_type", "learning_card").create()
        )
        JumpRouter.jump(
            context,
            ActionCollection.getWebViewUrlWithConfig(
                dstUrl,
                WebViewConfig().apply {
                    title = R.string.Community_Home_Nvgt_1037.getFormattedString()
                    showActionBarBack = true
                    showActionBarClose = false
                }
            )
        )
    }

    private fun setupWefolioClicks(binding: ViewHeaderCardWefoliosLayoutV2Binding) {
        // The listener is set on the root, so a tap anywhere on the wefolio card opens it.
        binding.root.setOnClickListener {
            onWefolioCardClick(it)
        }

        binding.wefolioIcon.setGradientColorLT2RB(Color.parseColor("#2783FD"), Color.parseColor("#72AFFE"))
    }

    private fun onWefolioCardClick(v: View) {
        // The wefolio navigation runs inside the block passed to jumpWithAuth, with treaty
        // handling enabled.
        LoginJumper.jumpWithAuth(
            c = context,
            enableTreaty = true,
        ) {
            // The data is read when the block runs, so a refresh after the click is still seen.
            cardData?.wefolio?.let { wefolio ->
                if (wefolio.url.startsWith("/")) wefolio.url = wefolio.url.substring(1)
                TalvidorReportManager.reportPageClick(
                    "SquareFeedTabFragment",
                    SuperBaseActivity.lastPageName,
                    "click",
                    ReportParams.from("content_type", "wefolio_card").create()
                )

                // Unlike the learn pages, this page keeps the nav bar visible and also calls
                // hideLoading.
                val url = WebUrlBuilder(UrlHelper.resolveUrl(wefolio.url))
                    .withHideNav(false)
                    .withShowCenterLoading(true)
                    .withSupportTheme(true)
                    .hideLoading()
                    .build()
                RouteRegistry.navigate(v, v.context, url, "", -1, "", false, "not_add_page")
            }
        }
    }
}
