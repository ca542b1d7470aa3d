/*
 * Shows a learning card, a wefolio card, or both above a feed, and hides itself when there is
 * nothing to show. pullRefresh starts two model loads: card data goes to updateCards, which
 * rebuilds the child layout through refreshCards only when the item type changes and then fills in
 * text, avatars and rates, while learning status goes to updateEduStatus, which toggles the
 * reminder marker. learnBinding and wefolioBinding are the shared state: refreshCards sets them,
 * and every later update writes only through them, so a card is populated only once it has been
 * bound. Whenever visibility flips, or the view is attached, updateFragmentPadding finds the
 * enclosing FeedTabFragment and sets its top margin.
 */
package com.talvidor.mainTab.header

import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.toSpannedString
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.commonmodule.event.EventHub
import com.talvidor.commonmodule.globalsearch.tab.learn.LearnStatusResponse
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareEduAnWefolioResponse
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.commonmodule.webview.url.UrlHelper
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.dynamicmodule.databinding.ViewHeaderCardAllLayoutBinding
import com.talvidor.dynamicmodule.databinding.ViewHeaderCardLearnLayoutBinding
import com.talvidor.dynamicmodule.databinding.ViewHeaderCardWefoliosLayoutBinding
import com.talvidor.mainTab.fragment.SquareCommonFragmentLauncher
import com.talvidor.mainTab.fragment.SquareTabType
import com.talvidor.mainTab.fragment.v2.FeedTabFragment
import com.talvidor.mainTab.model.EduStatusModel
import com.talvidor.mainTab.model.SquareEduAnWefolioModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Feed 顶部教育和 wefolio 卡片容器。
 */
open class FeedHeaderCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GradientLinearLayout(context, attrs, defStyleAttr), PullRefreshCallback, Dismissible {
    /**
     * Each layout is inflated at most once, without attaching it to this view, and is then reused
     * across every rebuild done by refreshCards.
     */
    private val allItemLazy = lazy {
        ViewHeaderCardAllLayoutBinding.inflate(LayoutInflater.from(context), this, false)
    }

    private val allItemView: ViewHeaderCardAllLayoutBinding by allItemLazy

    private val wefolioItemLazy = lazy {
        ViewHeaderCardWefoliosLayoutBinding.inflate(LayoutInflater.from(context), this, false)
    }

    private val wefolioItemView: ViewHeaderCardWefoliosLayoutBinding by wefolioItemLazy

    private val learnItemLazy = lazy {
        ViewHeaderCardLearnLayoutBinding.inflate(LayoutInflater.from(context), this, false)
    }

    private val learnItemView: ViewHeaderCardLearnLayoutBinding by learnItemLazy

    /**
     * Bindings of the cards currently on screen; null means that card is not shown, and
     * updateCards then skips filling it.
     */
    private var wefolioBinding: ViewHeaderCardWefoliosLayoutBinding? = null
    private var learnBinding: ViewHeaderCardLearnLayoutBinding? = null
    /**
     * Last card data received; it stays null until the first load finishes, which pullRefresh uses
     * to choose load over refresh, and click handlers read it at click time so they act on the
     * latest data.
     */
    private var response: SquareEduAnWefolioResponse? = null
    /**
     * Cached learning status; it is reapplied whenever the learn card is refilled and cleared by
     * onLearnStatusChange.
     */
    private var eduStatus: LearnStatusResponse? = null

    init {
        clipToPadding = false
        clipChildren = false
        // In legacy mode the bottom padding is 8dp and no gradient is set; otherwise the bottom
        // padding is 16dp and a gradient end colour and direction are applied.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            setPadding(12.dpToPx(), 0, 12.dpToPx(), 8.dpToPx())
        } else {
            setPadding(12.dpToPx(), 0, 12.dpToPx(), 16.dpToPx())
            delegate.endColor = com.talvidor.resource.R.attr.zx008.resolveColor()
            delegate.direction = 1
        }
        // Starts hidden; updateCards makes it visible only when there is data and a bound card.
        visibility = GONE
        // The bus subscription is tied to the lifecycle owner found for this view; if none is
        // found, onLearnStatusChange is never registered.
        findLifecycleOwner(this)?.registerEventBus(this)
    }

    private fun updateCards(data: SquareEduAnWefolioResponse) {
        val oldType = response?.itemType()
        val isTypeChanged = oldType != data.itemType()
        // The layout is rebuilt only when the item type differs from the previous response; on the
        // first call oldType is null, so any non-null type triggers a build, and for the same type
        // the existing views are just refilled.
        if (isTypeChanged) {
            refreshCards(data)
        }
        response = data

        // Empty also covers the case where refreshCards bound no card, such as type 0 with both
        // settings off; for example, starting GONE with a bound card gives empty=false and
        // visibilityChanged=true, so the fragment margin is updated.
        val empty = data.isEmpty() || (learnBinding == null && wefolioBinding == null)
        val visibilityChanged = empty != (visibility == GONE)
        visibility = if (empty) GONE else VISIBLE
        if (visibilityChanged) {
            updateFragmentPadding()
        }
        ifBothNotNull(data.education, learnBinding) { (education, view) ->
            view.learnTitleTv.text = SpannableStringBuilder().apply {
                setSpan(LeadingMarginSpan.Standard(16.dpToPx(), 0), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // The title falls back to the topic when there is no learning title, and the span
                // indents it by 16dp.
                append(education.learning?.title.orElse(education.topic))
            }.toSpannedString()
            // At most three avatars are shown.
            view.learnAvatarsView.userAvatars = education.avatars.take(3)
            view.learnCountTv.text = getFormattedString(
                com.talvidor.dynamicmodule.R.string.Community_Home_Nvgt_1050,
                NumberUtils.formatNumber(education.getLearningCnt(), "0", 1)
            )
            // Reapplied from the cached status because the views may have just been rebound;
            // before any status arrives the marker stays hidden.
            learnBinding?.unreadMsgView?.isVisible = eduStatus?.kptReminderStatus.orFalse()
            learnBinding?.msgRedIcon?.isVisible = eduStatus?.kptReminderStatus.orFalse()
        }

        ifBothNotNull(data.wefolio, wefolioBinding) { (wefolio, view) ->
            val color = ColorUtils.getChangeColor(wefolio.rate)
            view.wefolioStockTv.setTextColor(color)
            view.wefolioTitleTv.text = wefolio.title
            view.wefolioStockTv.text = NumberUtils.formatRate(wefolio.rate)
            view.wefolioAvatarImg.loadImage(wefolio.publisher.avatarUrl, com.talvidor.resource.R.attr.ic_person_new.resolveAttrRes())
            view.wefolioUserNameTv.text = wefolio.publisher.nickName
        }
    }

    /**
     * Status may arrive before the card data; if the learn card is not bound yet, the value is
     * only cached and applied later by updateCards.
     */
    private fun updateEduStatus(data: LearnStatusResponse?) {
        eduStatus = data
        learnBinding?.msgRedIcon?.isVisible = eduStatus?.kptReminderStatus.orFalse()
        learnBinding?.unreadMsgView?.isVisible = eduStatus?.kptReminderStatus.orFalse()
    }

    /**
     * Any EventHub event clears the reminder, and it also mutates the cached status so that a
     * later updateCards does not show the marker again until the next status load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLearnStatusChange(event: EventHub) {
        eduStatus?.kptReminderStatus = false
        learnBinding?.msgRedIcon?.isVisible = false
        learnBinding?.unreadMsgView?.isVisible = false
    }

    override fun onDismiss() {
    }

    override fun onReset() {
    }

    /**
     * Rebuilds the children for the item type: 0 shows the combined layout or whichever single
     * card its setting allows, 1 shows learning only, 2 shows wefolio only, and any other type
     * shows nothing. For example, type 0 with education open and wefolio off gives the learn-only
     * layout with wefolioBinding null.
     */
    private fun refreshCards(data: SquareEduAnWefolioResponse) {
        removeAllViews()
        when (data.itemType()) {
            0 -> {
                if (CommentSettingsManager.instance.isWefolioFeedEnter() && CommentSettingsManager.instance.isEducationOpen()) {
                    addView(allItemView.root)
                    // In the combined layout both bindings wrap inner roots of allItemView, so the
                    // standalone learn and wefolio layouts stay detached.
                    wefolioBinding = ViewHeaderCardWefoliosLayoutBinding.bind(allItemView.wefolioRoot)
                    learnBinding = ViewHeaderCardLearnLayoutBinding.bind(allItemView.learnRoot)
                } else if (CommentSettingsManager.instance.isEducationOpen()) {
                    addView(learnItemView.root)
                    learnBinding = learnItemView
                    wefolioBinding = null
                } else if (CommentSettingsManager.instance.isWefolioFeedEnter()) {
                    addView(wefolioItemView.root)
                    wefolioBinding = wefolioItemView
                    learnBinding = null
                } else {
                    learnBinding = null
                    wefolioBinding = null
                }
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

            1 -> {
                if (CommentSettingsManager.instance.isEducationOpen()) {
                    addView(learnItemView.root)
                    learnBinding = learnItemView
                } else {
                    learnBinding = null
                }
                wefolioBinding = null
            }

            else -> {
                learnBinding = null
                wefolioBinding = null
            }
        }
        // Click handlers are attached again after every rebuild, to whichever bindings are now
        // current.
        learnBinding?.bindLearnCard()
        wefolioBinding?.bindWefolioCard()
    }

    override fun addView(child: View?) {
        // Gives a child that has no layout params a full-width, wrap-height layout.
        if (child?.layoutParams == null) {
            child?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        super.addView(child)
    }

    override fun pullRefresh(data: Any?) {
        // The callback receives the loaded response as its receiver; the first pull uses load and
        // later pulls use refresh.
        val model = SquareEduAnWefolioModel({
            updateCards(this)
        })
        if (response == null) {
            model.load()
        } else {
            model.refresh()
        }
        // Learning status is reloaded on every pull, independently of the card data.
        EduStatusModel({
            updateEduStatus(it)
        }).load()
    }

    /**
     * Styles the unread marker border with a colour at half alpha and sets three click targets.
     * The header opens the learning home page, the content opens the lesson page with a titled
     * action bar, and the root opens the course home page. The header and content clicks do
     * nothing until learning data has loaded, and each of them reports a click with its content
     * type first.
     */
    private fun ViewHeaderCardLearnLayoutBinding.bindLearnCard() {
        unreadMsgView.delegate.strokeEndColor = com.talvidor.resource.R.attr.fz013.resolveColor(0.5f)
        unreadMsgView.delegate.applyBackground()
        learnHeaderLayout.setOnClickNotDoubleListener {
            // Reads the response at click time, so a refresh after binding is still honoured.
            val learn = response?.education?.learning ?: return@setOnClickNotDoubleListener
            TalvidorReportManager.reportPageWithSource(
                "SquareFeedTabFragment",
                SuperBaseActivity.lastPageName,
                "click",
                ReportParams.from(
                    "content_type",
                    "learning_card"
                )
            )
            JumpRouter.jump(
                it,
                context,
                ActionCollection.buildWebViewAction(
                    WebUrlBuilder(UrlHelper.resolveUrl(learn.homePath)).withHideNav(
                        false
                    ).withShowCenterLoading(true).withSupportTheme(true).build(),
                    ""
                )
            )
        }
        learnContentLayout.setOnClickNotDoubleListener {
            val learn = response?.education?.learning ?: return@setOnClickNotDoubleListener
            TalvidorReportManager.reportPageWithSource(
                "SquareFeedTabFragment",
                SuperBaseActivity.lastPageName,
                "click",
                ReportParams.from(
                    "content_type",
                    "lesson_card"
                )
            )
            val url = WebUrlBuilder(UrlHelper.resolveUrl(learn.titlePath)).withHideNav(
                false
            ).withShowCenterLoading(true).withSupportTheme(true).build()
            val webViewConfig = WebViewConfig().also { config ->
                config.title = getFormattedString(com.talvidor.dynamicmodule.R.string.Community_Home_Nvgt_1037)
                config.showActionBarBack = true
                config.showActionBarClose = false
            }
            JumpRouter.jump(
                it,
                context,
                ActionCollection.buildWebViewActionWithConfig(url, webViewConfig)
            )
        }
        // Unlike the header and content, this target needs no loaded data, because its URL is
        // fixed.
        root.setOnClickListener {
            val url = CommunityUrl.COURSE_HOME.toWbAppUrl()
            val webBuilder = WebUrlBuilder(url)
                .withHideNav(false)
                .withShowCenterLoading(true)
                .withSupportTheme(true)
                .build()
            JumpRouter.jump(
                this@FeedHeaderCardView.context,
                ActionCollection.buildWebViewActionWithConfig(
                    webBuilder,
                    WebViewConfig().also {
                        it.title = getFormattedString(com.talvidor.dynamicmodule.R.string.Community_Home_Nvgt_1037)
                        it.showActionBarBack = true
                        it.showActionBarClose = false
                    }
                )
            )
        }
    }

    /**
     * Both wefolio targets go through jumpWithAuth first. The click area reports a click and opens
     * the detail page of the current wefolio by its uuid, while the root opens the wefolio tab
     * list. The icon gets a fixed two-colour diagonal gradient.
     */
    private fun ViewHeaderCardWefoliosLayoutBinding.bindWefolioCard() {
        wefolioClickAreaView.setOnClickListener { view ->
            this@FeedHeaderCardView.context.jumpWithAuth(true) {
                TalvidorReportManager.reportPageWithSource(
                    "SquareFeedTabFragment",
                    SuperBaseActivity.lastPageName,
                    "click",
                    ReportParams.from(
                        "content_type",
                        "wefolio_card"
                    )
                )
                // Skips navigation when no wefolio data is loaded at click time.
                response?.wefolio?.let {
                    val path = ActionCollection.buildWefolioDetailAction(it.uuid)
                    RouteRegistry.navigate(view, view.context, path, "", -1, "", false, "not_add_page")
                }
            }
        }

        root.setOnClickListener { view ->
            this@FeedHeaderCardView.context.jumpWithAuth(true) {
                context.jumpToFragment(view, SquareCommonFragmentLauncher.newInstance(SquareTabType.Wefolios.typeId))
            }
        }

        wefolioIcon.setGradientColorLT2RB(
            Color.parseColor("#2783FD"),
            Color.parseColor("#72AFFE")
        )
    }

    /**
     * Visibility may have been set before the view joined a hierarchy, so the parent fragment's
     * margin is synced again once the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateFragmentPadding()
    }

    /**
     * Margin is 16dp when visible and 12dp when hidden, or 8dp in both cases in legacy mode; for
     * example, non-legacy and visible gives 16.dpToPx().
     */
    protected fun updateFragmentPadding() {
        val space = if (visibility == VISIBLE) {
            (if (!BaseApplication.instance?.isCnLegacy().orElse(false)) 16 else 8).dpToPx()
        } else {
            (if (!BaseApplication.instance?.isCnLegacy().orElse(false)) 12 else 8).dpToPx()
        }

        var parent: View? = this
        var customCallback: Fragment? = null

        // Walks up the view parents until a view tagged with a FeedTabFragment is found; if none
        // is found, no margin is set.
        while (parent != null) {
            // Container views store their fragment under this tag key.
            val tag = parent.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag)
            if (tag != null && tag is FeedTabFragment) {
                customCallback = tag
                break
            }
            parent = (parent.parent as? View)
        }
        (customCallback as FeedTabFragment?)?.updateTopMargin(space)
    }
}
