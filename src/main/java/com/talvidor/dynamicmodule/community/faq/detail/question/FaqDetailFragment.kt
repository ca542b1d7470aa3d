/*
 * Shows one FAQ question with its answers. The question starts from a JSON argument and is then
 * kept up to date by FaqDetailPresenter through the View2 callbacks: showDetail, showAnswers,
 * appendAnswers, showError, showLoadMoreError and showDeletedState. faqDetailBean is the shared
 * state. Header binding, the answer and follower counters, the follow flag and the answer buttons
 * all read it, and several handlers change it in place. Answers live in the inner
 * FaqAnswerAdapter's list, and removals from EventBus events, blocked users and activity results
 * all pass through onAnswerDeleted, which keeps the count text and the buttons in step.
 * faqDetailBean is lateinit and is read by createPresenter, initViews, showLoading and
 * getReportTag, so parseArguments must have set it before any of them runs.
 */
package com.talvidor.dynamicmodule.community.faq.detail.question

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.commonmodule.comment.LoginTreatyCallback
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.comment.event.AnswerCountEvent
import com.talvidor.commonmodule.comment.event.DeletePostEvent
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.event.UserFollowEvent
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.dialog.CommentPopupMenu
import com.talvidor.commonmodule.comment.ideas.dialog.CommentShareHelper
import com.talvidor.commonmodule.comment.ideas.dialog.FeedDetailPopDialogLauncher
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.views.ActionBar
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.ui.span.appendDrawableSized
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.faq.detail.answer.view.QuestionUserInfoView
import com.talvidor.dynamicmodule.databinding.FragmentFaqDetailBinding
import com.talvidor.dynamicmodule.databinding.ItemFaqAnswerBinding
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.postItem.view.post.translate.FaqTranslateController
import com.talvidor.postItem.view.post.translate.PostTranslateHolder
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view and as the refresh layout's refresh and load-more listener. It
 * handles clicks on the invite, follow, write and my-answer buttons, and it receives activity
 * results from the answer screens it opens with request codes 100 and 200.
 */
class FaqDetailFragment : BaseViewBindingFragment<FragmentFaqDetailBinding, FaqDetailPresenter>(), View.OnClickListener,
    OnRefreshLoadmoreListener, ActivityResultListener, FaqDetailPresenter.View2 {
    /**
     * Set true by the first showAnswers. Until then, updateAnswerCount does not cap the counter
     * and showDetail skips updateEmptyState, so an empty view is not shown before any answers have
     * arrived.
     */
    private var dataLoaded = false
    /**
     * Parsed in parseArguments and replaced whole by showDetail. Its counter, observer and
     * userAnswerVo fields are also changed in place by the follow, delete and answer-result
     * handlers.
     */
    private lateinit var faqDetailBean: FaqDetailBean
    /**
     * One of two bars from the binding, chosen in initActionBar. Every later use of it must come
     * after that call.
     */
    private lateinit var faqDetailActionBar: ActionBar
    /**
     * Local follow state, seeded from observer.follow == 1 in bindFaqDetail and flipped only by
     * toggleFollow. onClick reads it to decide whether the follower count goes up or down before
     * asking the presenter to change it.
     */
    private var following = false

    /**
     * Created on first access, because requireContext throws unless the fragment is attached.
     */
    private val answerAdapterLazy: Lazy<FaqAnswerAdapter> = lazy { FaqAnswerAdapter(requireContext()) }
    private val answerAdapter
        get() = answerAdapterLazy.value

    /**
     * Lazy so that viewBinding is read only when translation is first bound in bindFaqDetail,
     * after the view exists.
     */
    private val translatePresenterLazy: Lazy<FaqTranslateController> = lazy {
        FaqTranslateController(viewBinding.postTranslateView)
    }
    private val translatePresenter
        get() = translatePresenterLazy.value

    /**
     * Runs after the user agrees to the treaty. It opens the write-answer url for a result with
     * request code 100, which onResult treats as a newly posted answer.
     */
    private val answerLoginCallback = object : LoginTreatyCallback() {
        override fun onTreatyAgreed(url: String?) {
            val ctx = context ?: return
            JumpRouter.jumpForResult(ctx, url, 100)
        }
    }

    /**
     * Scales the background image with the pull offset.
     **/
    private val refreshListener = object : OnMultiPurposeListener {
        override fun onHeaderPulling(
            refreshPart: com.scwang.smartrefresh.layout.api.RefreshHeader?,
            bounceOffset: Float,
            offsetPx: Int,
            footerHeight: Int,
            maxDragHeight: Int
        ) {
            scaleBackground(offsetPx)
        }

        override fun onHeaderReleasing(
            refreshPart: com.scwang.smartrefresh.layout.api.RefreshHeader?,
            bounceOffset: Float,
            offsetPx: Int,
            footerHeight: Int,
            maxDragHeight: Int
        ) {
            scaleBackground(offsetPx)
        }

        // Scale is 1 + offset / image height × factor, where the factor is 2 unless isCnLegacy()
        // is true. For a 400 px image pulled 100 px, that gives 1.5, or 1.25 with factor 1.
        private fun scaleBackground(offsetPx: Int) {
            val targetScale = 1 + (offsetPx.toFloat() / viewBinding.faqDetailBgIv.height) *
                    (if (BaseApplication.instance?.isCnLegacy() != true) 2 else 1)
            viewBinding.faqDetailBgIv.apply {
                scaleX = targetScale
                scaleY = targetScale
            }
        }

        // Refresh and load-more are handled by the fragment itself through
        // setOnRefreshLoadmoreListener, so this listener leaves them empty.
        override fun onRefresh(refreshLayout: RefreshLayout?) {
        }

        override fun onLoadmore(refreshLayout: RefreshLayout?) {
        }

        override fun onFooterPulling(
            refreshPart: com.scwang.smartrefresh.layout.api.RefreshFooter?,
            bounceOffset: Float,
            offsetPx: Int,
            alteredHeight: Int,
            maxDragHeight: Int
        ) {
        }

        override fun onFooterReleasing(
            refreshPart: com.scwang.smartrefresh.layout.api.RefreshFooter?,
            bounceOffset: Float,
            offsetPx: Int,
            alteredHeight: Int,
            maxDragHeight: Int
        ) {
        }

        override fun onFooterReleased(refreshPart: com.scwang.smartrefresh.layout.api.RefreshFooter?, bounceOffset: Int, maxDragHeight: Int) {
        }

        override fun onFooterStartAnimator(refreshPart: com.scwang.smartrefresh.layout.api.RefreshFooter?, bounceOffset: Int, maxDragHeight: Int) {
        }

        override fun onHeaderStartAnimator(refreshPart: com.scwang.smartrefresh.layout.api.RefreshHeader?, footerHeight: Int, maxDragHeight: Int) {
        }

        override fun onHeaderReleased(refreshPart: com.scwang.smartrefresh.layout.api.RefreshHeader?, footerHeight: Int, maxDragHeight: Int) {
        }

        override fun onHeaderFinish(refreshPart: com.scwang.smartrefresh.layout.api.RefreshHeader?, isDragging: Boolean) {
        }

        override fun onFooterFinish(refreshPart: com.scwang.smartrefresh.layout.api.RefreshFooter?, isDragging: Boolean) {
        }

        override fun onStateChanged(
            refreshLayout: RefreshLayout?,
            oldState: RefreshState?,
            newState: RefreshState?
        ) {
        }
    }

    /**
     * Tags reports with the question's uuid under "faq_id", using an empty string when the uuid is
     * null.
     */
    override fun getReportTag(): String {
        return ReportParams.from(
            "faq_id",
            faqDetailBean.uuid ?: "",
        ).create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment's @Subscribe methods with EventBus through the view lifecycle
        // owner, so the answer-deleted and user-blocked handlers are tied to the view's lifetime.
        viewLifecycleOwner.registerEventBus(this)
    }

    /**
     * Hides the base action bar and status bar and uses one of the two bars from the layout: the
     * pad bar when isCnLegacy() is true, the normal bar otherwise.
     */
    override fun initActionBar() {
        hideActionBar()
        statusBar.visibility = View.GONE
        faqDetailActionBar = if (BaseApplication.instance?.isCnLegacy() == true) {
            viewBinding.faqDetailPadActionBar.visibility = View.VISIBLE
            viewBinding.faqDetailActionBar.visibility = View.GONE
            viewBinding.faqDetailPadActionBar
        } else {
            viewBinding.faqDetailActionBar
        }
        // Pushes the chosen bar down by the status bar height. The params are assigned back so the
        // new margin is applied.
        val layoutParams = faqDetailActionBar.layoutParams
        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = statusBarHeight()
        }
        faqDetailActionBar.layoutParams = layoutParams

        faqDetailActionBar.apply {
            clearBackground()
            clearR1Item().clearR2Item()
            // The left item only appears when showBackButton() is true, and it forwards to the
            // activity's back handling.
            if (showBackButton()) {
                setLeftItem(ActionBar.CallbackMenuItem(-1) { requireActivity().onBackPressed() })
            } else {
                clearLeftItem()
            }
        }
    }

    /**
     * Binds the header right away only when the argument JSON already had the question text.
     * Otherwise the header stays unbound until showDetail. The action bar title starts fully
     * transparent and is faded in by the header scroll listener.
     */
    override fun initViews() {
        viewBinding.faqDetailAnswerList.layoutManager = LinearLayoutManager(context)
        viewBinding.faqDetailAnswerList.adapter = answerAdapter
        viewBinding.faqDetailAlreadyInvitedView.uuid = faqDetailBean.uuid
        viewBinding.faqDetailAlreadyInvitedView.targetType = 1
        // Tells the scrollable layout that the answer list is its inner scrolling child.
        viewBinding.faqDetailScrollableLayout.helper.setCurrentScrollableContainer { viewBinding.faqDetailAnswerList }
        viewBinding.faqDetailQuestionDetailTv.b()
        setupBackground()
        viewBinding.faqDetailAnswerList.addItemDecoration(
            DividerDecoration.DividerBuilder(context)
                .setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
                .setHeight(1)
                .setMargin(resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd12), 0).build()
        )
        if (!faqDetailBean.content?.question.isNullOrEmpty()) {
            bindFaqDetail()
        }
        // hide title as default
        faqDetailActionBar.titleView?.alpha = 0f
    }

    /**
     * Only for isCnLegacy(): loads the themed background image, tags it for skin switching and
     * fixes its height at 210 dp.
     */
    private fun setupBackground() {
        if (BaseApplication.instance?.isCnLegacy() == true) {
            val ctx = viewBinding.faqDetailBgIv.context ?: return
            val bgRes = ThemeUtils.resolveThemeResourceId(ctx, com.talvidor.resource.R.attr.pad_bg_faq_detail)
            viewBinding.faqDetailBgIv.apply {
                setImageResource(bgRes)
                tag = "skin:pad_bg_faq_detail:src"
                layoutParams.height = 210.dpToPx()
            }
        }
    }

    /**
     * Fills the whole header from faqDetailBean. It also runs again from showDetail, so each step
     * overwrites what an earlier call set.
     */
    private fun bindFaqDetail() {
        setHeaderVisible(true)
        faqDetailBean.publisher?.let { publisher ->
            viewBinding.questionUserInfoView.apply {
                bindUser(publisher.avatarUrl, publisher.nickName)
                onJumpUserDetailHome = {
                    QuestionUserInfoView.UserDetailJumpData(publisher)
                }
            }
        }

        // Sets both the inline question text, with its leading icon, and the action bar title.
        bindQuestionTitle(
            viewBinding.faqDetailQuestionTv,
            faqDetailBean.content?.question
        )

        val detailVisible = faqDetailBean.content?.description?.isNotBlank() == true
        viewBinding.faqDetailQuestionDetailTv.apply {
            if (detailVisible) {
                // detail text of this faq item
                val detailText = faqDetailBean.content?.description ?: return
                setContent(detailText, true)
            }
            visibility = if (detailVisible) View.VISIBLE else View.GONE
        }
        // Counts above 1 use the plural string and anything else, including null treated as 0,
        // uses the singular one. For example, 1 post selects SQ_SY_STR_033 and 2 posts select
        // SQ_SY_STR_007.
        viewBinding.faqDetailAnswerNumTv.text = context?.getString(
            if ((faqDetailBean.counter?.posts ?: 0L) > 1L) {
                R.string.SQ_SY_STR_007
            } else {
                R.string.SQ_SY_STR_033
            }, NumberUtils.formatCount(faqDetailBean.counter?.posts)
        )
        viewBinding.faqDetailFollowerNumTv.text = context?.getString(
            if ((faqDetailBean.counter?.followers ?: 0L) > 1L) {
                R.string.SQ_SY_STR_008
            } else {
                R.string.SQ_SY_STR_034
            }, NumberUtils.formatCount(faqDetailBean.counter?.followers ?: 0L)
        )

        // The invited view and its divider show only when inviteNums is above 0. The divider is
        // hidden through alpha rather than visibility, so it keeps its place in the layout.
        viewBinding.faqDetailAlreadyInvitedView.apply {
            visibility = if ((faqDetailBean.userAnswerVo?.inviteNums ?: 0L) > 0L) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        viewBinding.faqDetailInvitedViewDiv.alpha = if ((faqDetailBean.userAnswerVo?.inviteNums ?: 0L) > 0L) {
            1.0f
        } else {
            0.0f
        }
        // These steps read the fields bound above. updateAnswerCount may lower counter.posts once
        // answers are loaded, so it runs after the answer count text has been set.
        updateAnswerButtons()
        following = faqDetailBean.observer?.follow == 1
        updateFollowButton()
        setupMoreButton()
        updateAnswerCount()
        // Hands the bean and the question, title and description views to the translate
        // controller, which works on those views.
        translatePresenter.bindFaq(
            faqDetailBean, viewBinding.faqDetailQuestionTv,
            faqDetailActionBar.titleView, viewBinding.faqDetailQuestionDetailTv
        )
    }

    /**
     * Puts a share item in the R2 slot and turns the more icon into a menu. The view model is
     * mapped from faqDetailBean at click time, so it reflects the latest bean.
     */
    private fun setupMoreButton() {
        val bar = faqDetailActionBar
        bar.setR2Item(object : ActionBar.TextResItem() {
            override fun getTextRes(): Int {
                return com.talvidor.core.R.string.icon_fenxiang_24
            }

            override fun performAction(view: View?) {
                val faqViewModel = PostViewMapper.toFaqViewModel(faqDetailBean)
                val content = faqViewModel.content
                // The elvis return leaves only performAction when the bar has no context, so
                // nothing is shared.
                CommentShareHelper.shareComment(faqViewModel, content, bar.context ?: return)
            }
        })

        val moreIv = bar.moreIv
        moreIv.setImageResource(com.talvidor.resource.R.drawable.ic_more_new)
        moreIv.visibility = View.VISIBLE
        moreIv.setOnClickListener {
            val faqViewModel = PostViewMapper.toFaqViewModel(faqDetailBean)
            // isCnLegacy() gets an anchored popup menu and the rest get a dialog. Both hide their
            // own share entry because the R2 item already offers sharing.
            faqViewModel?.let { viewModel ->
                if (BaseApplication.instance?.isCnLegacy() == true) {
                    val popupMenu = CommentPopupMenu(bar.moreIv, moreIv.context, viewModel, viewModel.content)
                    popupMenu.setShareVisible(false)
                    popupMenu.registerWithModel()
                } else {
                    val dialog = FeedDetailPopDialogLauncher.newInstance(viewModel, viewModel.content)
                    dialog.setShareEnabled(false)
                    dialog.showByClassName(childFragmentManager)
                }
            }
        }
    }

    /**
     * When the user has already answered, the invite button stretches to share the row by weight,
     * "my answer" is shown and "write answer" is hidden. Otherwise, the invite button wraps its
     * content and only "write answer" is shown beside it.
     */
    private fun updateAnswerButtons() {
        if (faqDetailBean.userAnswerVo?.hasAnswer == true) {
            (viewBinding.faqDetailInviteAnswerButton.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.width = 0
                it.weight = 1f
            }
            viewBinding.faqDetailMyAnswerButton.visibility = View.VISIBLE
            viewBinding.faqDetailMyAnswerDiv.visibility = View.VISIBLE
            viewBinding.faqDetailWriteAnswerButton.visibility = View.GONE
        } else {
            (viewBinding.faqDetailInviteAnswerButton.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                it.weight = 0f
            }
            viewBinding.faqDetailMyAnswerButton.visibility = View.GONE
            viewBinding.faqDetailMyAnswerDiv.visibility = View.GONE
            viewBinding.faqDetailWriteAnswerButton.visibility = View.VISIBLE
        }
    }

    /**
     * Restyles the follow button from the following flag. The plus icon shows only while not
     * following.
     */
    private fun updateFollowButton() {
        if (following) {
            viewBinding.faqDetailFollowButton.delegate
                .setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
            viewBinding.faqDetailFollowTv.setTextColor(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003)
            )
            viewBinding.faqDetailFollowTv.setText(R.string.GGXQ_Comments_HD_1015)
        } else {
            viewBinding.faqDetailFollowButton.delegate
                .setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
            viewBinding.faqDetailFollowTv.setTextColor(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c312)
            )
            viewBinding.faqDetailFollowTv.setText(R.string.ZX_SY_ZXLB_111_1054)
        }
        viewBinding.faqDetailFollowIcon.visibility = if (!following) View.VISIBLE else View.GONE
    }

    /**
     * Adds this fragment as an activity result listener on a SuperBaseActivity. onDestroy removes
     * it again.
     */
    override fun setupListeners() {
        super.setupListeners()
        (activity as? SuperBaseActivity)?.addActivityResultListener(this)

        viewBinding.faqDetailRefreshLayout.setOnRefreshLoadmoreListener(this)
        viewBinding.faqDetailScrollableLayout.setOnScrollListener { dy, maxY ->
            // refresh is only enabled while the header is scrolled to the top
            if (dy == 0 && viewBinding.faqDetailScrollableLayout.helper.isTop && !viewBinding.faqDetailRefreshLayout.isEnabled) {
                viewBinding.faqDetailRefreshLayout.isEnabled = true
                viewBinding.faqDetailRefreshLayout.setRefreshing(false)
            } else if (viewBinding.faqDetailRefreshLayout.isEnabled && (dy != 0 || !viewBinding.faqDetailScrollableLayout.helper.isTop)) {
                viewBinding.faqDetailRefreshLayout.isEnabled = false
            }
            // The background fades out over half its height. For a 400 px image at offset 100,
            // alpha is 1 − min(1, 100 / 400 × 2) = 0.5, and it reaches 0 at 200 px.
            viewBinding.faqDetailBgIv.alpha = if (dy > 0) {
                1 - min(1f, dy / viewBinding.faqDetailBgIv.height.toFloat() * 2)
            } else {
                1f
            }
            // The title uses the complement of the background fade: 0.5 at offset 100 on a 400 px
            // image, fully shown from 200 px on, and 0 at or above the top.
            faqDetailActionBar.titleView?.apply {
                alpha = if (dy > 0) {
                    min(1f, dy / this@FaqDetailFragment.viewBinding.faqDetailBgIv.height.toFloat() * 2)
                } else {
                    0f
                }
            }
        }
        // Once the list cannot scroll further down, the refresh layout is enabled again. The
        // header listener above disables it whenever the header is away from the top, which would
        // also block the load-more pull.
        viewBinding.faqDetailAnswerList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!recyclerView.canScrollVertically(1)) {
                    viewBinding.faqDetailRefreshLayout.isEnabled = true
                }
            }
        })
        viewBinding.faqDetailRefreshLayout.setOnMultiPurposeListener(refreshListener)
        viewBinding.faqDetailInviteAnswerButton.setOnClickListener(this)
        viewBinding.faqDetailFollowButton.setOnClickListener(this)
        viewBinding.faqDetailWriteAnswerButton.setOnClickListener(this)
        viewBinding.faqDetailMyAnswerButton.setOnClickListener(this)
        // Retry reloads from scratch and shows the loading skeleton.
        viewBinding.faqDetailLoadingLayout.setRetryClickListener {
            presenter.loadData()
            showLoading()
        }
        // Reports the click with the question's uuid before opening the hot FAQ page. The
        // not-double listener filters out repeated taps.
        viewBinding.tvHotFaqLayout.setOnClickNotDoubleListener { view ->
            val ctx = context ?: return@setOnClickNotDoubleListener
            val uuid = faqDetailBean.uuid ?: ""
            TalvidorReportManager.reportPageClick("CommunityHotissuedetail", "more QA", ReportParams.from("faq_id", uuid))
            JumpRouter.jump(view, ctx, "hot_faq_activity")
        }
    }

    /**
     * Undoes the activity result listener added in setupListeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as? SuperBaseActivity)?.removeActivityResultListener(this)
    }

    /**
     * When no answers are held yet, it shows loading and loads everything. Otherwise, it schedules
     * presenter.refreshData 5000 ms later.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        if (answerAdapter.answers.isEmpty()) {
            showLoading()
            presenter.loadData()
        } else {
            // refresh the answers after 5s
            ThreadUtils.postAction(5_000) {
                presenter.refreshData()
            }
        }

        // faqDetailBean may still be unset if parseArguments failed and finished the page, so the
        // read report is sent only once it is initialized.
        if (::faqDetailBean.isInitialized) {
            reportPageAction(
                getPageName(),
                14,
                faqDetailBean.uuid,
                "read",
                null
            )
        }
    }

    /**
     * Reads the question from the JSON string under "key_faq_detail". A null or empty string, or a
     * parse exception, logs and finishes the page without setting faqDetailBean.
     */
    override fun parseArguments() {
        super.parseArguments()
        val faqJson = getStringArg("key_faq_detail")
        if (faqJson.isNullOrEmpty()) {
            Logger2.warn(getPageName(), "uuid is null")
            finishPage()
            return
        }
        try {
            faqDetailBean = JsonUtils.fromLocalJson(faqJson, FaqDetailBean::class.java)
        } catch (e: Exception) {
            Logger2.error(getPageName(), "parse faq detail error", e)
            finishPage()
        }
    }

    /**
     * When the bean already has question text, the header is bound, so the skeleton image without
     * a header is used. Otherwise, the skeleton draws the header too. isCnLegacy() shows a shimmer
     * and the rest show the plain loading view.
     */
    override fun showLoading() {
        viewBinding.faqDetailLoadingLayout.setShimmerImageResId(
            if (!faqDetailBean.content?.question.isNullOrEmpty()) {
                com.talvidor.resource.R.drawable.bg_faq_detail_skeleton_without_header
            } else {
                com.talvidor.resource.R.drawable.bg_faq_detail_skeleton_with_header
            }
        )
        if (BaseApplication.instance?.isCnLegacy() == true) {
            viewBinding.faqDetailLoadingLayout.showShimmer()
        } else {
            viewBinding.faqDetailLoadingLayout.showLoading()
        }
    }

    override fun getPageName(): String {
        return "Communityissuedetail"
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentFaqDetailBinding {
        return FragmentFaqDetailBinding.inflate(inflater, parent, attachToParent)
    }

    /**
     * Both pull gestures go straight to the presenter. Its replies arrive in showAnswers,
     * appendAnswers, showError or showLoadMoreError, which end the refresh or load-more animation.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        presenter.refreshData()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        presenter.loadMoreAnswers()
    }

    /**
     * The presenter is keyed by the question uuid, or an empty string when it is missing.
     */
    override fun createPresenter(): FaqDetailPresenter {
        return FaqDetailPresenter(faqDetailBean.uuid ?: "")
    }

    /**
     * Replaces the whole answer list. dataLoaded is set first so that updateAnswerCount, called
     * below, may cap the counter. Load-more is enabled per hasMore, which also decides whether
     * getItemCount adds the footer row.
     */
    override fun showAnswers(detailAnswers: List<PostItemViewModel>, hasMore: Boolean) {
        dataLoaded = true
        viewBinding.faqDetailRefreshLayout.finishRefresh()
        answerAdapter.answers.clear()
        answerAdapter.answers.addAll(detailAnswers)
        answerAdapter.notifyDataSetChanged()
        updateEmptyState()
        updateAnswerCount()
        viewBinding.faqDetailBottomShadowDiv.visibility = View.VISIBLE
        viewBinding.faqDetailBottomContainer.visibility = View.VISIBLE
        viewBinding.faqDetailRefreshLayout.setEnableLoadmore(hasMore)
    }

    /**
     * since the answer list maybe deleted one by one. the count should be express the count of answer list size.
     */
    private fun updateAnswerCount() {
        val counter = faqDetailBean.counter
        val answers = answerAdapter.answers
        // Only after answers have loaded and while fewer than 15 are held, the count is capped at
        // the list size and broadcast in an AnswerCountEvent. For example, a counter of 20 with 3
        // answers becomes 3, and the count text becomes plural. With 15 or more answers the
        // counter is left alone.
        if (dataLoaded && answers.size < 15 && counter != null) {
            counter.posts = min(counter.posts, answers.size.toLong())
            EventBus.getDefault().post(
                AnswerCountEvent(faqDetailBean.uuid, counter.posts)
            )
            viewBinding.faqDetailAnswerNumTv.text = context?.getString(
                if (counter.posts > 1) {
                    R.string.SQ_SY_STR_007
                } else {
                    R.string.SQ_SY_STR_033
                }, NumberUtils.formatCount(counter.posts)
            )
        }
    }

    /**
     * Does nothing until the header is visible, meaning the detail has been bound. Then it shows
     * either the list or the empty view with the community logo.
     */
    private fun updateEmptyState() {
        if (viewBinding.faqDetailHeaderContainer.visibility != View.VISIBLE) return
        if (answerAdapter.answers.isEmpty()) {
            viewBinding.faqDetailAnswerList.visibility = View.GONE
            viewBinding.faqDetailLoadingLayout.hideAll()
            viewBinding.faqDetailLoadingLayout.showEmptyWithIcon(
                getString(R.string.SQ_XQY_WD_021), false, com.talvidor.resource.R.attr.community_empty_logo,
            )
        } else {
            viewBinding.faqDetailAnswerList.visibility = View.VISIBLE
            viewBinding.faqDetailLoadingLayout.hideAll()
        }
    }

    /**
     * Appends after the current last answer. When hasMore is false, getItemCount now includes the
     * footer, so the inserted range counts one extra row. For example, 10 held, 5 appended and no
     * more gives an insert at 10 of 6 rows.
     */
    override fun appendAnswers(itemList: List<PostItemViewModel>, hasMore: Boolean) {
        viewBinding.faqDetailRefreshLayout.finishLoadmore()
        viewBinding.faqDetailRefreshLayout.setEnableLoadmore(hasMore)
        val insertStart = answerAdapter.answers.size
        answerAdapter.answers.addAll(itemList)
        answerAdapter.notifyItemRangeInserted(
            insertStart, itemList.size + if (!hasMore) 1 else 0
        )
    }

    /**
     * A null or empty message falls back to the network error string. With no answers held, the
     * full-page error replaces the content and the bottom bar is hidden. Otherwise, only a toast
     * is shown and the list stays.
     */
    override fun showError(error: String?) {
        viewBinding.faqDetailRefreshLayout.finishRefresh()
        val err = if (error.isNullOrEmpty()) {
            context?.getString(com.talvidor.core.R.string.Android_error_code_network_error)
        } else {
            error
        }
        if (answerAdapter.answers.isEmpty()) {
            viewBinding.faqDetailLoadingLayout.hideAll()
            viewBinding.faqDetailLoadingLayout.showErrorMessage(err)
            viewBinding.faqDetailBottomShadowDiv.visibility = View.GONE
            viewBinding.faqDetailBottomContainer.visibility = View.GONE
        } else {
            ToastHelper.showToast(err)
        }
    }

    /**
     * A failed page load keeps the answers already shown and only toasts.
     */
    override fun showLoadMoreError(error: String?) {
        viewBinding.faqDetailRefreshLayout.finishLoadmore()
        val err = if (error.isNullOrEmpty()) {
            context?.getString(com.talvidor.core.R.string.Android_error_code_network_error)
        } else {
            error
        }
        ToastHelper.showToast(err)
    }

    /**
     * Replaces the bean and rebinds the header. The skeleton switches to the version without a
     * header because the header is now drawn. The empty state is rechecked only once answers have
     * been loaded.
     */
    override fun showDetail(faqDetailBean: FaqDetailBean) {
        this.faqDetailBean = faqDetailBean
        viewBinding.faqDetailLoadingLayout.setShimmerImageResId(
            com.talvidor.resource.R.drawable.bg_faq_detail_skeleton_without_header
        )
        bindFaqDetail()
        if (dataLoaded) {
            updateEmptyState()
        }
    }

    /**
     * The container's visibility doubles as the "detail is shown" flag that updateEmptyState and
     * showDeletedState check.
     */
    private fun setHeaderVisible(isVisible: Boolean) {
        viewBinding.faqDetailHeaderSpace.visibility = if (isVisible) View.VISIBLE else View.GONE
        viewBinding.faqDetailHeaderContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * If the question is outdated, it toasts and closes the page. Otherwise, if the header is
     * already shown, only a toast appears. If not, the page switches to an error view and the
     * share item, more icon and header are removed.
     */
    override fun showDeletedState(outdated: Boolean, error: String?) {
        val deletedErr = if (error.isNullOrEmpty()) {
            context?.getString(com.talvidor.core.R.string.Android_error_code_network_error)
        } else {
            error
        }
        viewBinding.faqDetailRefreshLayout.finishRefresh()
        if (outdated) {
            ToastHelper.showToast(deletedErr)
            finishPage()
        } else {
            if (viewBinding.faqDetailHeaderContainer.visibility == View.VISIBLE) {
                ToastHelper.showToast(deletedErr)
            } else {
                viewBinding.faqDetailLoadingLayout.hideAll()
                viewBinding.faqDetailLoadingLayout.showErrorMessage(deletedErr)
                faqDetailActionBar.clearRightItems()
                faqDetailActionBar.moreIv?.visibility = View.GONE
                setHeaderVisible(false)
            }
        }
    }

    /**
     * The action bar title gets the plain question, while the inline view gets a leading icon with
     * a 4 dp end margin before the text.
     */
    private fun bindQuestionTitle(questionTv: TextView, question: String?) {
        faqDetailActionBar.titleView?.text = question
        questionTv.text = SpannableStringBuilder().appendDrawableSized(
            questionTv.context,
            com.talvidor.resource.R.drawable.ic_colorful_dawenti_24,
            marginEnd = 4.dpToPx()
        ).append(question)
    }

    /**
     * Flips only the local flag and the button style. The follower count is adjusted separately in
     * onClick.
     */
    fun toggleFollow() {
        this.following = !this.following
        updateFollowButton()
    }

    /**
     * Deleting the question itself closes the page. Any other id schedules a refresh in 5000 ms,
     * even when no held answer matches, and then removes every held answer with that postId.
     */
    @Subscribe
    fun onAnswerDeleted(event: DeletePostEvent) {
        if (event.getId().isNotEmpty() && event.getId() == faqDetailBean.uuid) {
            finishPage()
            return
        }
        ThreadUtils.postAction(5_000) {
            presenter.refreshData()
        }
        // filter builds a new list, so removing items from the adapter while iterating this copy
        // does not disturb the loop.
        answerAdapter.answers.filter {
            it.postId == event.getId()
        }.forEach { answer ->
            answerAdapter.removeAnswer(answer)
            val bean = faqDetailBean
            // if current user answer is deleted then update view
            if (answer.postId == bean.userAnswerVo?.answerUuid) {
                bean.userAnswerVo = null
                updateAnswerButtons()
            }
            // The post count drops by one but never below 0. For example, 2 becomes 1, which
            // switches the text to the singular string.
            bean.counter?.let { counter ->
                counter.posts = if (counter.posts > 0) counter.posts - 1 else 0
                viewBinding.faqDetailAnswerNumTv.text = context?.getString(
                    if (counter.posts > 1) {
                        R.string.SQ_SY_STR_007
                    } else {
                        R.string.SQ_SY_STR_033
                    }, NumberUtils.formatCount(counter.posts)
                )
                updateAnswerCount()
            }
        }
    }

    /**
     * Only blocking, not unblocking, has an effect. Blocking the question's publisher closes the
     * page. Otherwise, each held answer by that user is removed through onAnswerDeleted with type
     * "faqs", and each of those calls schedules its own refresh.
     */
    @Subscribe
    fun blackUser(event: UserBlackEvent) {
        if (event.isBlack) {
            if (event.uuid.isNotEmpty() && event.uuid == faqDetailBean.publisher?.userUuid) {
                finishPage()
                return
            }
            answerAdapter.answers.filter {
                it.headerContent.userUUId == event.uuid
            }.forEach { item ->
                onAnswerDeleted(
                    DeletePostEvent(
                        "faqs", item.postId
                    )
                )
            }
        }
    }

    /**
     * Request 100 with RESULT_OK carries the newly posted answer. Request 200 with result code 404
     * carries an answer to remove.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == 100 && resultCode == Activity.RESULT_OK -> {
                // answered successfully
                val postBean = data?.getSerializableExtra("key_postbean_item_key") as? PostDetailBean
                postBean ?: return
                val postViewModel = PostViewMapper.toPostViewModel(postBean)
                // Marks the user as having answered, using the new post id, and keeps the earlier
                // inviteNums.
                faqDetailBean.userAnswerVo = FaqDetailBean.UserAnswerBean(
                        true, postViewModel.postId,
                        faqDetailBean.userAnswerVo?.inviteNums ?: 0L
                    )
                // Inserts the answer at the top, or replaces the existing row with the same
                // postId.
                answerAdapter.upsertAnswer(postViewModel)
                updateAnswerButtons()
                // Adds one to the post count and rewrites the count text. For example, 1 becomes 2
                // and switches to the plural string. updateAnswerCount may then cap the value at
                // the list size.
                faqDetailBean.counter?.let { counter ->
                    counter.posts = counter.posts + 1
                    viewBinding.faqDetailAnswerNumTv.text = context?.getString(
                        if (counter.posts > 1) {
                            R.string.SQ_SY_STR_007
                        } else {
                            R.string.SQ_SY_STR_033
                        }, NumberUtils.formatCount(counter.posts)
                    )
                    updateAnswerCount()
                }
                // refresh the answers after 5s
                ThreadUtils.postAction(5_000) {
                    presenter.refreshData()
                }
            }
            requestCode == 200 && resultCode == 404 -> {
                val answerToDelete = data?.getSerializableExtra("param_key_delete_item") as? PostItemViewModel
                answerToDelete ?: return
                onAnswerDeleted(DeletePostEvent("faqs", answerToDelete.postId))
                answerAdapter.removeAnswer(answerToDelete)
            }
        }
    }

    /**
     * The invite and follow buttons need a logged-in LoginService and otherwise call
     * refreshAccount. Nothing happens when the service is unavailable.
     */
    override fun onClick(view: View) {
        when (view) {
            viewBinding.faqDetailInviteAnswerButton -> {
                val loginService = getService(LoginService::class.java)
                loginService ?: return
                if (loginService.isLoggedIn()) {
                    JumpRouter.jump(
                        view, view.context, ActionCollection.inviteAnswerUrl(faqDetailBean.uuid, 1)
                    )
                } else {
                    loginService.refreshAccount()
                }
            }
            viewBinding.faqDetailFollowButton -> {
                val loginService = getService(LoginService::class.java)
                loginService ?: return
                if (loginService.isLoggedIn()) {
                    // The follower count is changed before the request is sent: minus one if
                    // currently following, plus one otherwise. For example, 1 follower while not
                    // following shows 2 with the plural string. The following flag itself is not
                    // flipped here.
                    faqDetailBean.counter?.let { counter ->
                        counter.followers = if (following) counter.followers - 1 else counter.followers + 1
                        viewBinding.faqDetailFollowerNumTv.text = context?.getString(
                            if (counter.followers > 1) {
                                R.string.SQ_SY_STR_008
                            } else {
                                R.string.SQ_SY_STR_034
                            }, NumberUtils.formatCount(counter.followers)
                        )
                    }
                    presenter.followFaq(!following)
                } else {
                    loginService.refreshAccount()
                }
            }
            viewBinding.faqDetailWriteAnswerButton -> {
                // Writing an answer goes through TreatyAuthManager with the question's uuid and
                // text. On agreement, answerLoginCallback opens the editor for request 100.
                TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(
                    context, ActionCollection.writeAnswerUrl(
                        faqDetailBean.uuid, faqDetailBean.content?.question
                    ), answerLoginCallback, true
                )
            }
            viewBinding.faqDetailMyAnswerButton -> {
                val ctx = view.context
                // Without a stored answer uuid the tap is ignored. Otherwise, the user's own
                // answer opens for request 200, which can report a deletion back.
                val answerUuid = faqDetailBean.userAnswerVo?.answerUuid ?: return
                JumpRouter.jumpForResult(
                    view,
                    ctx,
                    ActionCollection.answerDetailUrl(answerUuid, faqDetailBean),
                    200
                )
            }
        }
    }

    // Braces keep the next line's `inner` from being read as this companion's name.
    companion object {}

    /**
     * Inner so it can reach the fragment's view lifecycle and pass the fragment to
     * FollowClickListener. viewModel holds the last bound item for the click handlers and the
     * follow event.
     */
    inner class FaqAnswerViewHolder(
        private val viewBinding: ItemFaqAnswerBinding,
        onClickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        private var viewModel: PostItemViewModel? = null
        /**
         * One translate holder per row, created with the row's translate view and rebound on every
         * bind.
         */
        private val postTranslateHolder =
            PostTranslateHolder(viewBinding.postTranslateView, true)

        init {
            // A tap on the row goes to the adapter's onClick, which opens the answer detail.
            itemView.setOnClickListener(onClickListener)
            // The avatar and the name both open the profile of the answer's author from the
            // currently bound viewModel.
            val avatarNameClick = View.OnClickListener { view ->
                viewModel?.apply {
                    headerContent?.let {
                        JumpRouter.jump(
                            view,
                            view.context,
                            ActionCollection.userProfileUrl(
                                it.getUserUUId(),
                                it.name,
                                it.headerUrl,
                                it.showType,
                                it.userSubType.toString(),
                                it.showDesc
                            )
                        )
                    }
                }
            }
            viewBinding.faqAnswerUserAvatar.setOnClickListener(avatarNameClick)
            viewBinding.faqAnswerUserName.setOnClickListener(avatarNameClick)
            // Each holder subscribes to follow-state events for the lifetime of the fragment's view.
            this@FaqDetailFragment.viewLifecycleOwner.registerEventBus(this)
        }

        /**
         * Fills one answer row. Counts above 1 use the plural, formatted string. For example, 1
         * thumb selects GGXQ_Comments_21010_1148 with "1", and 3 thumbs select
         * GGXQ_Comments_21010_1123.
         */
        fun bind(postItemViewModel: PostItemViewModel) {
            viewModel = postItemViewModel
            val context = itemView.context
            viewBinding.faqAnswerUserName.text = postItemViewModel.headerContent.name
            viewBinding.faqAnswerUserAvatar.setData(postItemViewModel.headerContent)
            viewBinding.faqAnswerTv.text = PostViewMapper.stripHtml(postItemViewModel.content)
            // A negative thumb count is corrected to 0 in the model itself, not only in the shown
            // text.
            if (postItemViewModel.thumsCount < 0) postItemViewModel.thumsCount = 0
            viewBinding.faqAnswerAgreeNumTv.text = if (postItemViewModel.thumsCount > 1) {
                context.getString(
                    R.string.GGXQ_Comments_21010_1123, NumberUtils.formatCount(postItemViewModel.thumsCount)
                )
            } else {
                context.getString(
                    R.string.GGXQ_Comments_21010_1148, postItemViewModel.thumsCount.toString()
                )
            }
            viewBinding.faqAnswerCommentNumTv.text = if (postItemViewModel.commentCount > 1) {
                context.getString(
                    R.string.GGXQ_Comments_21010_1122, NumberUtils.formatCount(postItemViewModel.commentCount)
                )
            } else {
                context.getString(
                    R.string.SQ_GG_RD_020, postItemViewModel.commentCount.toString()
                )
            }
            updateFollowStatus(postItemViewModel)
            // The click listener is replaced on each bind, so it captures the row's current item.
            viewBinding.followStatusTv.setOnClickNotDoubleListener {
                FollowClickListener(this@FaqDetailFragment, postItemViewModel, context)(viewBinding.followStatusTv)
            }
            viewBinding.faqAnswerTimeTv.text = DateUtils2.formatPostTime(postItemViewModel.headerContent.date)
            viewBinding.faqAnswerMoreButton.setData(postItemViewModel)
            postTranslateHolder.bindPost(postItemViewModel, null)
        }

        /**
         * The follow label is hidden when there is no item or header, when the post is the current
         * user's own, or when the author is already followed.
         */
        private fun updateFollowStatus(item: PostItemViewModel?) {
            if (item == null || item.headerContent == null || TextUtils.equals(
                    AccountUtils.getCurrentUuid(), item.userUUiD
                ) || item.headerContent?.isFollowed == true
            ) {
                viewBinding.followStatusTv.visibility = View.GONE
            } else {
                viewBinding.followStatusTv.visibility = View.VISIBLE
            }
        }

        /**
         * Sticky and on the main thread, so the last posted follow event is also delivered when a
         * holder registers. It only acts when the event's uuid matches the bound author.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        fun refreshFollowState(event: UserFollowEvent) {
            val current = viewModel ?: return
            if (current.headerContent != null && TextUtils.equals(current.userUUiD, event.uuid)) {
                viewModel?.headerContent?.isFollowed = event.isFollow
                updateFollowStatus(viewModel)
            }
        }
    }

    /**
     * Holds the answers plus an optional 48 dp blank Space row after them. View type 0 is the
     * blank row and 1 is an answer.
     */
    inner class FaqAnswerAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        View.OnClickListener {
        private var viewTypeFooter = 0
        private val viewTypeItem = 1
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        val answers = mutableListOf<PostItemViewModel>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == viewTypeFooter) {
                val space = Space(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dpToPx())
                }
                object : RecyclerView.ViewHolder(space) {}
            } else {
                FaqAnswerViewHolder(ItemFaqAnswerBinding.inflate(inflater, parent, false), this)
            }
        }

        override fun getItemViewType(position: Int): Int {
            // The position just past the last answer is the blank footer row.
            return if (position == answers.size) viewTypeFooter else viewTypeItem
        }

        /**
         * The footer holder fails the cast and is left unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? FaqAnswerViewHolder)?.bind(answers[position])
        }

        /**
         * With no answers, the count is 0 and no footer row is shown.
         */
        override fun getItemCount(): Int {
            // One extra row is added after the answers only when the list is not empty and the
            // refresh layout's isEnableLoadmore() returns false. getItemViewType treats position answers.size as
            // that row.
            return if (answers.isNotEmpty() && !viewBinding.faqDetailRefreshLayout.isEnableLoadmore()) answers.size + 1 else answers.size
        }

        /**
         * Maps the tapped row to its position. The indices check skips the footer and NO_POSITION
         * (-1). The answer opens for request 200.
         */
        override fun onClick(view: View) {
            viewBinding.faqDetailAnswerList.findContainingViewHolder(view)?.adapterPosition
                ?.takeIf { it in answers.indices }?.also {
                val ctx = view.context
                JumpRouter.jumpForResult(
                    view,
                    ctx,
                    ActionCollection.answerDetailUrl(
                        answers[it].postId, faqDetailBean
                    ),
                    200
                )
            }
        }

        /**
         * Removing the only answer also removes the footer, because getItemCount needs a non-empty
         * list for it. A single removal notice would not cover both rows, so the whole list is
         * refreshed.
         */
        fun removeAnswerAt(index: Int) {
            val isOnlyItem = answers.size == 1
            answers.removeAt(index)
            if (isOnlyItem) {
                // the footer row goes away together with the last answer, so refresh everything
                notifyDataSetChanged()
            } else {
                notifyItemRemoved(index)
            }
        }

        /**
         * Matches by postId. A new answer goes to the top, and an existing one is replaced where
         * it stands.
         */
        fun upsertAnswer(answer: PostItemViewModel) {
            val index = answers.indexOfFirst { it.postId == answer.postId }
            if (index < 0) {
                // add as first item
                answers.add(0, answer)
                notifyItemInserted(0)
            } else {
                // update
                answers[index] = answer
                notifyItemChanged(index)
            }
        }

        /**
         * Matches by postId rather than by identity, and does nothing when no answer has that id.
         */
        fun removeAnswer(answer: PostItemViewModel) {
            val index = answers.indexOfFirst { it.postId == answer.postId }
            if (index >= 0) {
                removeAnswerAt(index)
            }
        }
    }
}
