/*
 * Shows a topic's header (title, counts, follow button, background picture) above a
 * pull-to-refresh list of posts, and lets the user comment, follow and share.
 * TopicDetailsPresenter does the loading and calls back through the TopicDetailsView methods such
 * as showTopicDetail, setPosts and addPosts and the load-more callbacks, while the fragment sends
 * refresh, load-more, follow, share and navigation requests to it. Header values start from the
 * arguments read in readArguments, are drawn in initData and are overwritten when showTopicDetail
 * arrives. Scroll and pull events move, fade and scale the background, and a translated title can
 * expand or collapse, with bgScale, translating, beanLoaded and ignoreLayoutChange shared between
 * the scroll, layout and translate callbacks. EventBus events for blocked users, deleted posts and
 * reports remove the matching posts and lower the comment total.
 */
package com.talvidor.dynamicmodule.community.topic.details

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.talvidor.commonmodule.comment.CommentHintSpannable
import com.talvidor.commonmodule.comment.LoginTreatyCallback
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.comment.event.DeletePostEvent
import com.talvidor.commonmodule.comment.event.PostReportEvent
import com.talvidor.commonmodule.comment.event.TopicCountEvent
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.ideas.CommentCountFormatter
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.TopicColorUtils
import com.talvidor.commonmodule.views.decoration.DividerConfig
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.views.ActionBar
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.ui.span.appendDrawableSized
import com.talvidor.core.ktx.ui.view.measure
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.community.idea.feed.IdeaFeedAdapter
import com.talvidor.dynamicmodule.community.ideas.comment.CommentActionListener
import com.talvidor.dynamicmodule.community.ideas.comment.CommentPoster
import com.talvidor.dynamicmodule.databinding.FragmentTopicDetailBinding
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.postItem.view.post.translate.TopicTranslateHolder
import com.talvidor.resource.R

import java.util.ArrayList

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the view TopicDetailsPresenter calls back, the click listener for the reply bar, send
 * button and follow button, the Scrollable the scrollable layout helper queries, the activity
 * result receiver and the CommentActionListener that CommentPoster reports to.
 */
class TopicDetailsFragment : BaseViewBindingFragment<FragmentTopicDetailBinding, TopicDetailsPresenter>(), View.OnClickListener,
    ScrollableViews.Scrollable, ActivityResultListener, CommentActionListener, TopicDetailsPresenter.TopicDetailsView {

    /**
     * Holds the bean last passed to showTopicDetail, or null before that or after a null bean; the
     * inline send path hands it to CommentPoster.
     */
    var topicBean: TopicDetailBean? = null
        private set
    /**
     * Stays false until setPosts runs, so updateCommentCount leaves the counts from arguments or
     * the bean untouched until the first page of posts is in.
     */
    private var listLoaded = false

    private var topicUuid: String? = null
    private var topicType: String? = null
    var topicTitle: String? = null
        private set
    private var titleImageUrl: String? = null
    private var followStatus: String? = null
    private var commentCount: String? = null
    private var viewCount: String? = null
    /**
     * -1 means no usable "position" argument; updateHeader then derives the default background
     * color from topicUuid instead.
     */
    private var initialPosition = -1
    /**
     * Upper bound for the shown comment count; seeded from the "comments" argument, replaced by
     * counter.posts, raised by one per posted item and lowered by one per removed post.
     */
    private var totalComments = 0L

    /**
     * Copied from the bean; hideLoading and onUnload show the reply bar only while this is true.
     */
    private var allowPost = true
    /**
     * One-shot flag set by both translate callbacks so the next cropTopLayout layout pass skips
     * the background resize; the listener clears it on that pass.
     */
    private var ignoreLayoutChange = false
    /**
     * True once showTopicDetail has bound a bean to translateHelper; the hide action clears it,
     * and the show action uses it to choose an instant reset over the animated collapse.
     */
    private var beanLoaded = false
    /**
     * True while the translated title is expanded; the animation end listener checks it so a fade
     * ending after a new expand does not hide the title.
     */
    private var translating = false

    /**
     * Scale the background keeps from an expanded translated title, 1f when none; updateBg adds
     * the pull on top of it and the layout listener uses it for the scaled bottom edge.
     */
    private var bgScale = 1f

    /**
     * Returns the post list so the scrollable layout helper can judge whether the list itself is
     * at its top.
     */
    override fun getScrollableView(): RecyclerView = viewBinding.recyclerView

    /**
     * Public and lazy; addPostedItem uses it to jump back to the first row after a new post.
     */
    val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    /**
     * Lazy so the holder is built on first use in bindListeners, after viewBinding exists.
     */
    private val translateHelper by lazy {
        TopicTranslateHolder(viewBinding.postTranslateView)
    }

    /**
     * Starts with an empty list; setPosts replaces its data, addPosts appends and the event
     * handlers remove single items.
     */
    private val ideaAdapter: IdeaFeedAdapter by lazy {
        IdeaFeedAdapter(true, ArrayList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes this fragment to registerEventBus on the view lifecycle owner; the @Subscribe
        // handlers at the end depend on this registration.
        viewLifecycleOwner.registerEventBus(this)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean)
            : FragmentTopicDetailBinding = FragmentTopicDetailBinding.inflate(inflater, container, attachToRoot)

    companion object {
        // Request code used by showMessage when it opens a page for result, and checked again in
        // onResult.
        private const val SHARE_REQ_CODE = 1000
    }

    override fun readArguments() {
        super.readArguments()
        topicUuid = getArgument("uuid")
        topicTitle = getArgument("title")
        topicType = getArgument("type")
        titleImageUrl = getArgument("image")
        followStatus = getArgument("follow")
        commentCount = getArgument("comments")
        // The count arrives as a string: "12" gives 12, while a missing or non-numeric value gives
        // 0. listLoaded is still false here, so setTotalComments touches no views.
        setTotalComments(commentCount.orEmpty().toLongOrNull() ?: 0L)
        viewCount = getArgument("views")
        // Falls back to -1 when the argument is missing or does not parse.
        initialPosition = NumberUtils.parseInt(getArgument("position"), -1)

        // Loading starts from here only when uuid or type is empty. Otherwise initData
        // starts it through the presenter.
        if (StringUtils.isEmpty(topicUuid) || StringUtils.isEmpty(topicType)) {
            loadData()
        }
    }

    override fun initActionBar() {
        super.initActionBar()
        initStatusBar()
        // Hides the base class's status bar view; the action bar instead gets a top margin of the
        // status bar height just below.
        statusBar.visibility = View.GONE

        viewBinding.detailActionBar.apply {

            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = statusBarHeight()
            }
            // Reassigning layoutParams makes the view request a new layout, so the changed top
            // margin takes effect.
            layoutParams = layoutParams

            clearBackground()
            clearR1Item().hideDivider()

            setR2Item(object : ActionBar.TextResItem() {
                override fun getTextRes(): Int {
                    return com.talvidor.core.R.string.icon_fenxiang_24
                }

                // Reads topicTitle at tap time, so once showTopicDetail has run the share uses the
                // loaded title rather than the argument value.
                override fun performAction(view: View) {
                    presenter.share(topicTitle, childFragmentManager)
                }
            })
            // The back item is installed only when showBackButton() returns true and calls the
            // activity's onBackPressed; otherwise the left slot is emptied.
            if (showBackButton()) {
                setLeftItem(ActionBar.CallbackMenuItem(-1) {
                    requireActivity().onBackPressed()
                })
            } else {
                clearLeftItem()
            }

            // Idea topics draw the action bar title, share icon and header text in theme color
            // c312, and tint the back icon with SRC_IN so only its shape keeps.
            if (isIdeaTopic()) {
                val c312 = ThemeUtils.resolveThemeColor(requireContext(), R.attr.c312)
                titleView.setTextColor(c312)
                r2MenuIcon.setTextColor(c312)
                l1View.colorFilter = PorterDuffColorFilter(c312, PorterDuff.Mode.SRC_IN)

                viewBinding.apply {
                    tvTopicTitle.setTextColor(c312)
                    tvTopicInfo.setTextColor(c312)
                }
            }
        }
    }

    override fun setupViews() {
        viewBinding.apply {
            tvFollow.background = DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(requireContext(), R.attr.zx001), floatArrayOf(3f))
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = ideaAdapter
            // Registers this fragment as the Scrollable, so the layout helper reaches the list
            // through getScrollableView.
            scrollableLayout.helper.setScrollable(this@TopicDetailsFragment)
            // Every row gets a divider one pixel high in theme color zx006, edges included, inset
            // by the dd12 dimension.
            recyclerView.addItemDecoration(
                DividerItemDecoration.DividerBuilder(context)
                    .color(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
                    .enableEdges()
                    .sizeCallback(DividerConfig.DividerSizeCallback { _, _ -> 1 })
                    .margin(resources.getDimensionPixelOffset(R.dimen.dd12), 0)
                    .build()
            )
            tvCommentSend.background = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, R.attr.cg006), 8f)
            // The action bar title starts 50dp lower; the scroll listener lifts it by the scroll
            // offset until it rests at 0, so it rises into view as the header scrolls away.
            detailActionBar.titleView.translationY = 50f.dpToFloat()

            // Idea topics hide splitView.
            if (isIdeaTopic()) splitView.visibility = View.GONE
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        viewBinding.apply {
            // Runs on each scroll of the outer layout with the header offset and drives
            // pull-to-refresh enablement plus the parallax, fade and colors of the header.
            scrollableLayout.setOnScrollListener { currentY, _ ->
                when {
                    // Pull-to-refresh is enabled only when the header offset is 0 and the helper
                    // reports the list at its top; re-enabling also clears any stale refreshing
                    // state.
                    currentY == 0 && scrollableLayout.helper.isAtTop && !wbSwipeRefreshLayout.isEnabled -> {
                        wbSwipeRefreshLayout.isEnabled = true
                        wbSwipeRefreshLayout.setRefreshing(false)
                    }
                    // Disabled as soon as either the header or the list leaves the top, so a
                    // downward drag scrolls content instead of pulling the header.
                    wbSwipeRefreshLayout.isEnabled && (currentY != 0 || !scrollableLayout.helper.isAtTop) -> {
                        wbSwipeRefreshLayout.isEnabled = false
                    }
                }
                // Fade factor: 1 at the top, 0 when the offset is half the background height and
                // below 0 after that; with a 400px background, offset 100 gives 1 - 100/400*2 =
                // 0.5.
                var p = if (currentY <= 0) 1f else 1 - currentY.toFloat() / detailBgIv.height * 2
                if (isIdeaTopic()) {
                    // Above 0.1 the shadow stays a half-alpha zx010 and the bar uses c312; past it
                    // the bar switches to zx001 over a solid zx009 shadow. With a 400px background
                    // the switch comes at an offset of 180px.
                    if (p > 0.1) {
                        detailImageShadow.setBackgroundColor(
                            ThemeUtils.resolveThemeColorAlphaRatio(
                                requireContext(),
                                R.attr.zx010,
                                0.5f
                            )
                        )
                        val c312 = ThemeUtils.resolveThemeColor(requireContext(), R.attr.c312)
                        detailActionBar.titleView.setTextColor(c312)
                        detailActionBar.r2MenuIcon.setTextColor(c312)
                    } else {
                        detailImageShadow.setBackgroundColor(
                            ThemeUtils.resolveThemeColor(requireContext(), R.attr.zx009)
                        )
                        val zx001 = ThemeUtils.resolveThemeColor(requireContext(), R.attr.zx001)
                        detailActionBar.titleView.setTextColor(zx001)
                        detailActionBar.r2MenuIcon.setTextColor(zx001)
                    }
                }
                detailBgIv.alpha = p
                // Background and shadow move up by the full offset so they travel with the
                // content.
                detailBgIv.translationY = -currentY.toFloat()
                detailImageShadow.translationY = -currentY.toFloat()
                // Keeps the 50dp drop from setupViews until the offset passes it, then holds the
                // title at 0; an offset of 20dp leaves it 30dp down.
                detailActionBar.titleView.translationY = max(0f, -currentY.toFloat() + 50f.dpToPx())
            }

            // Pull and release of the refresh header feed updateBg; refresh and load-more go to
            // the presenter.
            wbSwipeRefreshLayout.setOnMultiPurposeListener(refreshListener)
            llReplyLayout.setOnClickListener(this@TopicDetailsFragment)
            tvCommentSend.setOnClickListener(this@TopicDetailsFragment)
            // The host activity, when it is a SuperBaseActivity, is also given this fragment as a
            // result listener, so onResult sees results opened with SHARE_REQ_CODE.
            tvFollow.setOnClickListener(this@TopicDetailsFragment)

            (activity as? SuperBaseActivity)?.addActivityResultListener(this@TopicDetailsFragment)

            // Idea topics keep the picture set in updateHeader under a half-alpha zx010 shadow;
            // other topics get a fixed theme drawable picked by the isCnLegacy flag.
            if (isIdeaTopic()) {
                detailImageShadow.visibility = View.VISIBLE
                detailImageShadow.setBackgroundColor(
                    ThemeUtils.resolveThemeColorAlphaRatio(
                        requireContext(),
                        R.attr.zx010,
                        0.5f
                    )
                )
            } else {
                if (BaseApplication.instance.isCnLegacy()) {
                    detailBgIv.setImageDrawable(
                        ThemeUtils.resolveThemeDrawable(
                            requireContext(),
                            R.attr.bg_topic_detail_pad
                        )
                    )
                } else {
                    detailBgIv.setImageDrawable(
                        ThemeUtils.resolveThemeDrawable(
                            requireContext(),
                            R.attr.bg_topic_detail
                        )
                    )
                }
            }

            // Keeps the background reaching down to the action bar bottom plus the scrollable
            // layout's maxY, re-checked on every layout of the cropped top area.
            cropTopLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (ignoreLayoutChange) {
                    ignoreLayoutChange = false
                    return@addOnLayoutChangeListener
                }
                // With the default centre pivot, a view of height h scaled by bgScale ends at h *
                // (0.5 + bgScale / 2); for h 300 and bgScale 1.2 that is 330. The height is reset
                // only when this misses the target by more than 1dp.
                if (abs(detailBgIv.height * (0.5f + bgScale / 2f) - detailActionBar.bottom - scrollableLayout.maxY) > 1.dpToPx()) {
                    detailBgIv.layoutParams.height = detailActionBar.bottom + scrollableLayout.maxY
                    detailBgIv.requestLayout()
                }
            }

            // A listener set on a view's ViewPropertyAnimator stays in force for later animations
            // on that view, so this end callback runs after both the fade-in of
            // expandTranslateTitle and the fade-out of collapseTranslateTitle.
            with(postTranslateView.translatedTitleTv.animate()) {
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        postAction {
                            // A fade that ends while the title is expanded is left alone; only
                            // after a collapse is the title removed and the translations the
                            // collapse applied to the header views zeroed.
                            if (translating) {
                                return@postAction
                            }
                            postTranslateView.translatedTitleTv.isGone = true

                            tvTopicInfo.translationY = 0f
                            tvFollow.translationY = 0f
                            splitView.translationY = 0f
                            topicListContainer.translationY = 0f
                        }
                    }
                })
            }

            with(translateHelper) {
                // Expands the translated title: marks it expanded, skips the next background
                // resize and clears beanLoaded so a later show can tell whether a bean was bound
                // since.
                setHideAction {
                    translating = true
                    ignoreLayoutChange = true
                    beanLoaded = false
                    postTranslateView.translatedTitleTv.isVisible = true
                    expandTranslateTitle()
                }
                // Acts only while expanded. If showTopicDetail bound a bean after the expand, the
                // title is hidden at once and the extra scale removed without animation; otherwise
                // collapseTranslateTitle animates back.
                setShowAction {
                    if (translating) {
                        translating = false
                        ignoreLayoutChange = true
                        if (beanLoaded) {
                            beanLoaded = false
                            postTranslateView.translatedTitleTv.isGone = true
                            // Removes only the part bgScale added: scaleX 1.4 with bgScale 1.4
                            // gives 1.0, while any pull share on top of it remains.
                            val p = detailBgIv.scaleX - (bgScale - 1f)
                            bgScale = 1f
                            detailBgIv.scaleX = p
                            detailBgIv.scaleY = p
                            detailImageShadow.scaleX = p
                            detailImageShadow.scaleY = p
                        } else {
                            collapseTranslateTitle()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the argument values in the header and a shimmer before the presenter loads; the retry
     * in onSchemeNavigate calls this again to restart the whole load.
     */
    override fun initData() {
        super.initData()
        viewBinding.apply {
            if (isIdeaTopic()) {
                commentClickLayout.setTextHint(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1178)
            } else {
                commentClickLayout.setTextHint(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1135)
            }
        }
        updateHeader(commentCount, viewCount, followStatus, titleImageUrl, topicTitle)
        showLoading()
        presenter.loadData()
    }

    private val refreshListener = object : SimpleMultiPurposeListener() {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            presenter.refreshData()
        }

        override fun onLoadmore(refreshLayout: RefreshLayout) {
            presenter.loadMore()
        }

        // Scales background and shadow by the pull distance on top of bgScale, with factor 1 under
        // isCnLegacy and 2 otherwise. With a 400px background, bgScale 1 and top 100 the scale is
        // 1 + 100/400*2 = 1.5; at top 0 it is back to bgScale.
        private fun updateBg(top: Int) {
            val scale = bgScale + top.toFloat() / viewBinding.detailBgIv.height * (if (BaseApplication.instance.isCnLegacy()) 1 else 2)
            viewBinding.detailBgIv.scaleX = scale
            viewBinding.detailBgIv.scaleY = scale
            viewBinding.detailImageShadow.scaleX = scale
            viewBinding.detailImageShadow.scaleY = scale
        }

        // Pulling and releasing both pass the current top, so the picture grows with the drag and
        // shrinks back as the header returns.
        override fun onHeaderPulling(
            refreshLayout: com.scwang.smartrefresh.layout.api.RefreshHeader,
            percent: Float,
            top: Int,
            threshold: Int,
            max: Int
        ) {
            updateBg(top)
        }

        override fun onHeaderReleasing(
            refreshLayout: com.scwang.smartrefresh.layout.api.RefreshHeader,
            percent: Float,
            top: Int,
            threshold: Int,
            max: Int
        ) {
            updateBg(top)
        }
    }

    /**
     * Uses the uuid and type stored by readArguments, so those must be read before the base class
     * asks for the presenter; otherwise both are null.
     */
    override fun createPresenter(): TopicDetailsPresenter {
        return TopicDetailsPresenter(topicUuid, topicType)
    }

    /**
     * A null bean only clears topicBean; otherwise the counters, follow flag, title and image it
     * carries overwrite the argument values before the header is redrawn.
     */
    override fun showTopicDetail(bean: TopicDetailBean?) {
        topicBean = bean

        bean?.apply {
            // Each nested block is optional; a missing counter, observer or content keeps the
            // earlier value from the arguments.
            counter?.let {
                setTotalComments(it.posts)
                commentCount = it.posts.toString()
                viewCount = it.views.toString()
            }
            observer?.let {
                followStatus = it.follow.toString()
            }
            content?.let {
                topicTitle = it.title
                it.titleImage?.let { img ->
                    titleImageUrl = img.url
                }
            }
            viewBinding.apply {
                // Without posting rights the reply bar goes and the follow button shows; with them
                // the reply bar shows and idea topics keep the follow button's space but make it
                // invisible. Other topics leave its visibility as it was.
                if (!bean.allowPost) {
                    llReplyLayout.visibility = View.GONE
                    tvFollow.visibility = View.VISIBLE
                } else {
                    llReplyLayout.visibility = View.VISIBLE
                    if (isIdeaTopic()) {
                        tvFollow.visibility = View.INVISIBLE
                    }
                }
            }

            this@TopicDetailsFragment.allowPost = bean.allowPost
            updateHeader(commentCount, viewCount, followStatus, titleImageUrl, topicTitle)
            // Marks that a bean has been bound to translateHelper, which the show action checks.
            beanLoaded = true
            translateHelper.bindTopic(bean)
        }
    }

    /**
     * Redraws the header from the given values; initData calls it with argument values and
     * showTopicDetail again with loaded ones.
     */
    private fun updateHeader(
        commentCount: String?,
        viewCount: String?,
        followStatus: String?,
        titleImageUrl: String?,
        topicTitle: String?
    ) {
        viewBinding.apply {
            // The counts line is written only when both counts are present; updateCommentCount may
            // then replace the comment part with the capped count.
            if (!StringUtils.isEmpty(commentCount) && !StringUtils.isEmpty(viewCount)) {
                if (isIdeaTopic()) {
                    tvTopicInfo.text = CommentCountFormatter.formatLikeAndCount(commentCount, viewCount)
                } else {
                    tvTopicInfo.text = CommentCountFormatter.formatViewAndCount(commentCount, viewCount)
                }

                updateCommentCount()
            }
            // Passes the raw follow string to the presenter on every redraw, including the
            // argument value before any bean.
            presenter.updateFollowState(followStatus)

            detailActionBar.titleView.text = "%s".format(topicTitle)
            // Only idea topics get a plain title and a picture; others keep the theme drawable
            // from bindListeners and get the icon title.
            if (isIdeaTopic()) {
                tvTopicTitle.text = "%s".format(topicTitle)

                val defaultBgColor = if (isIdeaTopic()) {
                    // The color comes from the list position when one was passed and from
                    // topicUuid otherwise.
                    if (initialPosition != -1) {
                        TopicColorUtils.ideaColor(requireContext(), initialPosition)
                    } else {
                        TopicColorUtils.ideaColor(requireContext(), topicUuid)
                    }
                } else {
                    if (initialPosition != -1) {
                        TopicColorUtils.topicColor(requireContext(), initialPosition)
                    } else {
                        TopicColorUtils.topicColor(requireContext(), topicUuid)
                    }
                }
                // Without an image URL the background is a flat shape of that color; with one, the
                // picture is loaded into it and cropped to a circle.
                if (titleImageUrl.isNullOrEmpty()) {
                    detailBgIv.setImageDrawable(DrawableUtils.shapeDrawable(defaultBgColor, 0f))
                } else {
                    ImageLoader
                        .withFragment(this@TopicDetailsFragment)
                        .loadUrl(titleImageUrl)
                        .fitCenter()
                        .circleCrop()
                        .into(detailBgIv)
                }
            } else {
                setTitleWithIcon(topicTitle)
            }
        }
    }

    //give the titles begin icon
    private fun setTitleWithIcon(topicTitle: String?) {
        // Builds the text from a new builder on each call, so repeated redraws do not stack icons;
        // the icon keeps a 4dp end margin.
        viewBinding.apply {
            tvTopicTitle.text =
                SpannableStringBuilder().appendDrawableSized(root.context, R.drawable.ic_colorful_huati_24, marginEnd = 4.dpToPx())
                    .append(topicTitle)

        }
    }

    /**
     * The label, background and text color depend on both the follow state and the topic type.
     */
    override fun setFollowed(isFollowed: Boolean) {
        viewBinding.apply {
            // Followed shows a fixed string; not followed shows text from CommentHintSpannable.
            tvFollow.text =
                if (isFollowed) getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_HD_1015) else CommentHintSpannable.createCommentHint(
                    context
                )
            // Idea topics use the same c312 round drawable in both states; others switch the fill
            // between zx006 and cg006.
            tvFollow.background = if (isIdeaTopic()) DrawableUtils.createRoundDrawable(
                1,
                ThemeUtils.resolveThemeColor(context, R.attr.c312),
                floatArrayOf(8f)
            )
            else DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(context, if (isFollowed) R.attr.zx006 else R.attr.cg006),
                8f
            )
            // Text is zx003 only for a followed non-idea topic and c312 in every other case.
            tvFollow.setTextColor(ThemeUtils.resolveThemeColor(context, if (!isIdeaTopic() && isFollowed) R.attr.zx003 else R.attr.c312))
        }
    }

    /**
     * The message is used as the route. With isReload the page is opened for result under
     * SHARE_REQ_CODE, so a post returned from it reaches onResult and addPostedItem.
     */
    override fun showMessage(message: String?, isReload: Boolean) {
        if (isReload) {
            JumpRouter.jumpForResult(requireActivity(), message, SHARE_REQ_CODE)
        } else {
            JumpRouter.jump(requireActivity(), message)
        }
    }

    /**
     * Replaces the list with a copy of the page, null counting as empty, then ends the refresh and
     * hides loading. An empty page swaps to the empty state, which hides the list hideLoading just
     * showed.
     */
    override fun setPosts(list: List<PostItemViewModel>?) {
        listLoaded = true
        viewBinding.apply {
            ideaAdapter.setList(list.orEmpty().toMutableList())
            wbSwipeRefreshLayout.finishRefresh()
            hideLoading()
            if (ideaAdapter.itemCount == 0) {
                onUnload()
            }
            // Runs after listLoaded is set, so the capped count applies from the first page on.
            updateCommentCount()
        }
    }

    // while fewer than 20 posts are loaded, the shown count is capped by the loaded posts
    private fun updateCommentCount() {
        if (listLoaded && ideaAdapter.itemCount < 20) {
            // Example: totalComments 35 with 12 rows shows 12; totalComments 3 with 5 rows shows
            // 3. At 20 rows or more nothing here changes.
            val newCount = min(ideaAdapter.itemCount.toLong(), totalComments)
            commentCount = newCount.toString()
            viewBinding.apply {
                if (isIdeaTopic()) {
                    tvTopicInfo.text = CommentCountFormatter.formatLikeAndCount(commentCount, viewCount)
                } else {
                    tvTopicInfo.text = CommentCountFormatter.formatViewAndCount(commentCount, viewCount)
                }
            }
            // Broadcasts the capped count for this topic, with an empty id when topicUuid is null.
            EventBus.getDefault().post(TopicCountEvent(topicUuid.orEmpty(), newCount))
        }
    }

    /**
     * Appends the next page, null counting as empty, and ends load-more as a success.
     */
    override fun addPosts(list: List<PostItemViewModel>?) {
        ideaAdapter.addData(list.orEmpty())
        viewBinding.wbSwipeRefreshLayout.finishLoadmore(true)
    }

    /**
     * Ends the load-more as failed.
     */
    override fun showLoadMoreFailed() {
        viewBinding.wbSwipeRefreshLayout.finishLoadmore(false)
    }

    /**
     * Ends the load-more and marks that no further pages exist.
     */
    override fun showNoMoreData() {
        viewBinding.wbSwipeRefreshLayout.finishLoadmoreWithNoMoreData()
    }

    /**
     * Clears the no-more flag and enables load-more again, undoing an earlier showNoMoreData.
     */
    override fun showHasMoreData() {
        viewBinding.apply {
            wbSwipeRefreshLayout.resetNoMoreData()
            wbSwipeRefreshLayout.setEnableLoadmore(true)
        }
    }

    /**
     * Shows the list and removes the loading layout; the reply bar returns only when posting is
     * allowed.
     */
    override fun hideLoading() {
        super.hideLoading()
        viewBinding.apply {
            if (allowPost) {
                llReplyLayout.visibility = View.VISIBLE
            }
            recyclerView.visibility = View.VISIBLE
            llContentLoadingLayout.visibility = View.GONE
        }
    }

    /**
     * Only ends the refresh as failed; the message is not shown.
     */
    override fun onMessage(message: String?) {
        viewBinding.wbSwipeRefreshLayout.finishRefresh(false)
    }

    /**
     * Replaces list and reply bar with an error message and a retry view; retry reruns initData.
     */
    override fun onSchemeNavigate(message: String?) {
        viewBinding.apply {
            recyclerView.visibility = View.GONE
            llReplyLayout.visibility = View.GONE
            llContentLoadingLayout.visibility = View.VISIBLE
            llContentLoadingLayout.hideAll()
            llContentLoadingLayout.setPlaceHoldPaddingBottom(120.dpToPx())
            llContentLoadingLayout.showErrorMessage(message)
            bindRetryView(llContentLoadingLayout.findViewById(com.talvidor.dynamicmodule.R.id.state_retry))
            llContentLoadingLayout.setRetryClickListener {
                initData()
            }
        }
    }

    /**
     * Hides list and reply bar behind a skeleton shimmer until hideLoading, an error or the empty
     * state replaces it.
     */
    override fun showLoading() {
        viewBinding.apply {
            recyclerView.visibility = View.GONE
            llReplyLayout.visibility = View.GONE
            llContentLoadingLayout.visibility = View.VISIBLE
            llContentLoadingLayout.setShimmerImageResId(R.drawable.bg_topic_detail_down_skeleton)
            llContentLoadingLayout.showShimmer()
        }
    }

    /**
     * Empty state: the list is hidden but the reply bar stays when posting is allowed, and the
     * empty text depends on the topic type.
     */
    override fun onUnload() {
        viewBinding.apply {
            wbSwipeRefreshLayout.visibility = View.VISIBLE
            if (allowPost) {
                llReplyLayout.visibility = View.VISIBLE
            }
            recyclerView.visibility = View.GONE
            llContentLoadingLayout.visibility = View.VISIBLE
            llContentLoadingLayout.hideAll()
            llContentLoadingLayout.setPlaceHoldPaddingBottom(120.dpToPx())

            if (isIdeaTopic()) {
                llContentLoadingLayout.showEmptyWithIcon(
                    getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1179),
                    false,
                    R.attr.community_empty_logo
                )
            } else {
                llContentLoadingLayout.showEmptyWithIcon(
                    getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_HD_1035),
                    false,
                    R.attr.community_empty_logo
                )
            }
        }
    }

    /**
     * Dispatches by view identity; clicks on other views do nothing.
     */
    override fun onClick(v: View) {
        viewBinding.apply {
            when (v) {
                // Opens the compose page for the topic type through presenter.jumpUrl, carrying
                // uuid and title.
                llReplyLayout -> {
                    if (isIdeaTopic()) {
                        presenter.jumpUrl(requireContext(), ActionCollection.discussCommentUrl(topicUuid, topicTitle))
                    } else {
                        presenter.jumpUrl(requireContext(), ActionCollection.postCommentUrl(topicUuid, topicTitle))
                    }
                }
                tvCommentSend -> {
                    if (isIdeaTopic()) {
                        presenter.jumpUrl(requireContext(), ActionCollection.discussCommentUrl(topicUuid, topicTitle))
                    } else {
                        // Non-idea topics post the inline text directly instead of opening a
                        // compose page.
                        val comments = commentClickLayout.textView.text.toString()
                        // The trim drops spaces and control characters at both ends, so a field
                        // holding only blanks gets the empty-comment toast.
                        if (TextUtils.isEmpty(comments) || TextUtils.isEmpty(comments.trim { it <= ' ' })) {
                            ToastHelper.showToast(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1067)
                            return
                        }
                        // The treaty manager gets an empty jump URL; the post is sent only from
                        // onTreatyAgreed, with topicBean and this fragment as result listener.
                        // When logged out the tap does nothing.
                        if (AccountUtils.isLoggedIn()) {
                            TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(
                                context, "",
                                object : LoginTreatyCallback() {
                                    override fun onTreatyAgreed(jumpUrl: String) {
                                        CommentPoster.getInstance().postTopicComment(comments, topicBean, this@TopicDetailsFragment)
                                    }
                                }, true
                            )
                        }
                    }
                }
                tvFollow -> {
                    presenter.onFollowClicked()
                    // Reports the follow tap with this page's name and the previous page's name.
                    TalvidorReportManager.reportShareDefault(pageName, SuperBaseActivity.lastPageName, "Follow")
                }
            }
        }
    }

    /**
     * The message is the posted item as JSON; the field is cleared and the parsed bean handed to
     * addPostedItem, which ignores a null bean.
     */
    override fun onSuccess(message: String?) {
        viewBinding.apply {
            commentClickLayout.textView.text = ""
            addPostedItem(JsonUtils.fromJson<PostDetailBean>(message, PostDetailBean::class.java))
        }
    }

    override fun onFailure(message: String?) {}

    /**
     * Opens the full comment page with the typed text before clearing the field; reversing the two
     * steps would pass an empty text.
     */
    override fun onCommentFailed(message: String?) {
        viewBinding.apply {
            JumpRouter.jump(
                llReplyLayout, context, ActionCollection.topicCommentUrl(
                    topicUuid, topicTitle, commentClickLayout.textView.text.toString()
                )
            )
            commentClickLayout.textView.text = ""
        }
    }

    /**
     * Only SHARE_REQ_CODE with RESULT_OK is handled; the post travels as a serializable
     * PostDetailBean extra, and any other result is ignored.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SHARE_REQ_CODE && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("key_postbean_item_key") as? PostDetailBean)?.let {
                addPostedItem(it)
            }
        }
    }

    /**
     * A null bean is ignored; otherwise the presenter adds the post, the list jumps to the top and
     * the total rises by one.
     */
    fun addPostedItem(bean: PostDetailBean?) {
        bean?.let {
            presenter.addPost(bean)
            layoutManager.scrollToPosition(0)
            setTotalComments(totalComments + 1)
            updateCommentCount()
        }
    }

    /**
     * Stores the total and refreshes the shown count; before the first page only the value is
     * kept.
     */
    fun setTotalComments(count: Long) {
        totalComments = count
        updateCommentCount()
    }

    // topic type "512" marks an idea topic
    private fun isIdeaTopic(): Boolean = "512" == topicType

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread, while
     * onReportEvent asks for the main thread.
     */
    @Subscribe
    fun userBlackSuccess(event: UserBlackEvent) {
        // Acts only on block events with a non-empty uuid.
        if (!event.isBlack || !(event.uuid.isNotEmpty())) {
            return
        }
        // Matching posts are collected first and removed afterwards, so the adapter's data is not
        // changed while it is being filtered.
        val it = ideaAdapter.data.filter { item ->
            item is PostItemViewModel && (item.headerContent?.userUUId ?: "") == event.uuid
        }.mapNotNull {
            it as? PostItemViewModel
        }

        // Each removed post lowers the total by one but never below zero: a total of 1 with two
        // matching posts ends at 0.
        it.forEach { postItem ->
            presenter.removePost(postItem)
            ideaAdapter.remove(postItem)
            if (totalComments > 0) {
                setTotalComments(totalComments - 1)
                updateCommentCount()
            }
        }
    }

    @Subscribe
    fun deleteSuccess(event: DeletePostEvent) {
        // An empty postId is ignored; otherwise every post with that id is removed as in
        // userBlackSuccess.
        if (event.postId.isEmpty()) {
            return
        }
        val items = ideaAdapter.data.filter { item ->
            item is PostItemViewModel && (item.postId ?: "") == event.postId
        }.mapNotNull {
            it as? PostItemViewModel
        }

        items.forEach { postItem ->
            presenter.removePost(postItem)
            ideaAdapter.remove(postItem)
            if (totalComments > 0) {
                setTotalComments(totalComments - 1)
                updateCommentCount()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportEvent(event: PostReportEvent) {
        if (event.postId.isEmpty()) {
            return
        }
        val items = ideaAdapter.data.filter { item ->
            item is PostItemViewModel && (item.postId ?: "") == event.postId
        }.mapNotNull {
            it as? PostItemViewModel
        }

        items.forEach { postItem ->
            presenter.removePost(postItem)
            ideaAdapter.remove(postItem)
            if (totalComments > 0) {
                setTotalComments(totalComments - 1)
                updateCommentCount()
            }
        }
    }

    /**
     * Slides the header views up by the title height plus 6dp while shrinking background and
     * shadow and fading the title out; the animator listener hides the title when the fade ends.
     */
    private fun collapseTranslateTitle() {
        viewBinding.apply {
            // Example: a 60px title with 6dp as 18px gives -78; on a 390px background the scale
            // step is -78 / 390 * 2 = -0.4.
            val translatedTitleH = -postTranslateView.translatedTitleTv.height - 6.dpToFloat()
            animateViewsTranslation(0f, translatedTitleH, tvTopicInfo, tvFollow, splitView, topicListContainer)
            val scale = translatedTitleH / detailBgIv.height * 2

            // bgScale resets at once, while the scaleBy animations remove the extra scale over
            // 200ms.
            bgScale = 1f
            detailBgIv.animate().scaleXBy(scale).scaleYBy(scale).setDuration(200).start()
            detailImageShadow.animate().scaleXBy(scale).scaleYBy(scale).setDuration(200).start()
            postTranslateView.translatedTitleTv.animate().alpha(0f).setDuration(200).start()
        }
    }

    /**
     * Mirror of the collapse, run right after the hide action has made the title visible.
     */
    private fun expandTranslateTitle() {
        viewBinding.apply {
            // The title was gone, so it is measured here to get its height before layout.
            postTranslateView.translatedTitleTv.measure()
            val translatedTitleH = -postTranslateView.translatedTitleTv.measuredHeight - 6.dpToFloat()

            // Views start where they sat before the title took space and slide down to their
            // laid-out place.
            animateViewsTranslation(translatedTitleH, 0f, tvTopicInfo, tvFollow, splitView, topicListContainer)
            val scale = -translatedTitleH / detailBgIv.height * 2
            // Example: -78 on a 390px background gives 0.4, so bgScale becomes 1.4.
            bgScale = 1f + scale
            detailBgIv.animate().scaleXBy(scale).scaleYBy(scale).setDuration(200).start()
            detailImageShadow.animate().scaleXBy(scale).scaleYBy(scale).setDuration(200).start()
            postTranslateView.translatedTitleTv.alpha = 0f
            postTranslateView.translatedTitleTv.animate().alpha(1f).setDuration(200).start()
        }
    }

    /**
     * Each view jumps to start and animates to end over 200ms, all views running in parallel.
     */
    private fun animateViewsTranslation(start: Float, end: Float, vararg views: View) =
        views.forEach {
            it.translationY = start
            it.animate().translationY(end).setDuration(200).start()
        }
}
