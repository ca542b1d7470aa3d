/*
 * Shows an FAQ question and lets the user page through its answers, starting from the answer whose
 * uuid comes in the arguments together with the question as JSON. parseArguments decodes both
 * values and closes the page if either is missing or cannot be parsed. createPresenter needs the
 * question uuid, and onLazyLoad asks the presenter once for the question. The presenter callbacks
 * (showQuestion, showAnswer and their error forms) update the AnswerList model and then tell
 * FaqAnswerAdapter which item to refresh. The pager's current page index selects the answer that
 * sharing, the more menu, event bus handlers and edit results act on.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.event.DeletePostEvent
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.dialog.CommentPopupMenu
import com.talvidor.commonmodule.comment.ideas.dialog.CommentShareHelper
import com.talvidor.commonmodule.comment.ideas.dialog.FeedDetailPopDialogLauncher
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.views.ActionBar
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.isTablet
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.community.faq.detail.answer.view.AnswerDirectionViewHolder
import com.talvidor.dynamicmodule.community.faq.detail.answer.view.AnswerViewPager
import com.talvidor.dynamicmodule.community.faq.detail.answer.view.FaqAnswerAdapter
import com.talvidor.dynamicmodule.databinding.FragmentFaqAnswerDetailBinding
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

/**
 * Serves as the presenter's view, the pager's page listener and the host activity's result
 * listener. The activity listener is added in initListeners and removed in onDestroy.
 */
class FaqAnswerDetailFragment : BaseViewBindingFragment<FragmentFaqAnswerDetailBinding, FaqAnswerDetailPresenter>(),
    View.OnClickListener,
    ActivityResultListener, FaqAnswerDetailPresenter.FaqAnswerView,
    AnswerViewPager.AnswerPageListener {
    /**
     * Starts as the question parsed from arguments and is replaced in showQuestion. While it or
     * its uuid is null, createPresenter returns null and onLazyLoad and onReload skip loading.
     */
    private var faqDetail: FaqDetailBean? = null
    /**
     * Uuid of the answer the page was opened with. It goes to AnswerList and the presenter, and
     * onPageSelected falls back to it.
     */
    private var answerUuid: String? = null
    /**
     * Uuid of the answer now on screen. It is the target of the read report and part of its
     * throttle key.
     */
    private var currentUuid: String? = null
    /**
     * Captured once when the fragment is built, with null turned into empty. onPageSelected reads
     * the live lastPageName only while this stays empty.
     */
    private var sourceTag = SuperBaseActivity.lastPageName ?: ""
    /**
     * Lets onLazyLoad request the question only once. onReload loads whether or not this is set.
     */
    private var needLoad = true
    /**
     * Scroll distance in px, from 42dp, over which the title fades in on the first page.
     */
    private val scrollThreshold = dpToFloat(42)
    /**
     * Built on first access, so the AnswerList takes whatever answerUuid and presenter hold at
     * that moment. initViews reads it after parseArguments has run.
     */
    private val adapterLazy = lazy { AnswerList(answerUuid, presenter) }

    /**
     * The adapter is given the same AnswerList instance and the action bar's title view.
     */
    private val viewAdapterLazy = lazy {
        FaqAnswerAdapter(answerModel, actionBar.titleView)
    }
    /**
     * Reading either getter creates its lazy instance if that has not happened yet.
     */
    private val answerModel get() = adapterLazy.value
    private val viewAdapter get() = viewAdapterLazy.value

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ties the registration of the blackUser and deletePost subscribers to the view lifecycle
        // owner.
        viewLifecycleOwner.registerEventBus(this@FaqAnswerDetailFragment)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun initViews() {
        viewBinding.answerViewPager.adapter = viewAdapter
        // Fills the header and title from the question passed in arguments before any network
        // load. A null context returns from initViews here, so the lines below this point are
        // skipped.
        if (!faqDetail?.content?.question.isNullOrEmpty()) {
            answerModel.updateDetail(faqDetail!!)
            setTitle(resolveQuestionText(faqDetail, false, context ?: return))
        }
        // The title starts invisible, and scrollListener and onPageSelected control its alpha
        // after that.
        actionBar.titleView.alpha = 0f

        viewBinding.firstAnswerFooter.run {
            root.setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx009))
            answerDetailCountContainer.setDefaultColor(resolveColor(com.talvidor.resource.R.attr.zx001))

            (if (BaseApplication.instance?.isCnLegacy orElse false) answerDetailBottomCommentsIcon else null)?.let {
                val layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams)
                layoutParams.leftMargin = (if (isTablet()) 80 else 50).dpToPx()
                it.layoutParams = layoutParams
            }
        }
    }

    override fun getReportTag(): String? {
        val questionId = faqDetail?.uuid?.let { ReportParams.from("faq_id", it).create() }
        // Adds the question's faq_id when known; otherwise uses the inherited report tag.
        return questionId orElse super.getReportTag()
    }


    override fun initListeners() {
        super.initListeners()
        (activity as? SuperBaseActivity)?.addActivityResultListener(this)
        viewBinding.answerViewPager.run {
            addOnScrollListener(scrollListener)
            // Routes the pager's onPageSelected and onDirectionChanged callbacks to this fragment.
            listener = this@FaqAnswerDetailFragment
        }
        viewBinding.firstAnswerFooter.run {
            answerDetailBottomCommentsIcon.setOnClickListener(this@FaqAnswerDetailFragment)
            answerDetailForwardButton.setOnClickListener(this@FaqAnswerDetailFragment)
        }
    }

    override fun initActionBar() {
        super.initActionBar()
        actionBar.run {
            // Both right-hand items are cleared first so only the share item is left in the R2
            // slot.
            clearR1Item().clearR2Item()
            setR2Item(object : ActionBar.TextResItem() {
                override fun getTextRes(): Int {
                    return com.talvidor.core.R.string.icon_fenxiang_24
                }

                // Shares the answer on the current page. Nothing happens if that page has no
                // loaded answer or the context is null.
                override fun performAction(view: View) {
                    val pos = viewBinding.answerViewPager.curSelectPage
                    val item = answerModel.answerAt(pos)?.answerModule
                    if (item != null) {
                        val content = item.content
                        CommentShareHelper.shareComment(item, content, context ?: return)
                    }
                }
            })
            moreIv.run {
                setImageResource(com.talvidor.resource.R.drawable.ic_more_new)
                isVisible = true
                setOnClickListener {
                    showMoreMenu(actionBar, moreIv, it)
                }
            }
        }
    }

    /**
     * A deleted question gets a fixed string resource. Otherwise the question text is returned,
     * which can be null.
     */
    private fun resolveQuestionText(faqDetail: FaqDetailBean?, isDeleted: Boolean, context: Context): String? {
        if (isDeleted) {
            return context.getString(com.talvidor.dynamicmodule.R.string.SQ_NRCJ_WD_006)
        } else {
            return faqDetail?.content?.question
        }
    }

    override fun parseArguments() {
        super.parseArguments()
        val answerUuid = getStringArgument(ARG_KEY_ANSWER_UUID)
        val questionJson = getStringArgument(ARG_KEY_QUESTION_DETAIL)
        // Both arguments are required. When either is missing, or the JSON throws while parsing,
        // the page is finished instead.
        if (answerUuid.isNullOrEmpty() || questionJson.isNullOrEmpty()) {
            Logger2.warn(pageName, "answer uuid($answerUuid) is null or faq detail($questionJson) is null")
            finishPage()
        } else try {
            faqDetail = JsonUtils.fromJson(questionJson, FaqDetailBean::class.java)
            this.answerUuid = answerUuid
            // currentUuid starts equal to the opened answer, so the first read report below
            // targets it.
            this.currentUuid = answerUuid
            reportRead()
        } catch (e: Exception) {
            Logger2.error(pageName, "parse error", e)
            finishPage()
        }
    }

    override fun createPresenter(): FaqAnswerDetailPresenter? {
        // Returns no presenter when the question uuid is unknown.
        return FaqAnswerDetailPresenter(faqDetail?.uuid ?: return null, answerUuid)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onLazyLoad() {
        super.onLazyLoad()
        if (needLoad) {
            showLoading()
            // A null uuid returns before needLoad is cleared, so a later onLazyLoad will try
            // again.
            presenter.loadQuestion(faqDetail?.uuid ?: return)
            needLoad = false
        }
    }

    /**
     * Stores the loaded question, updates the model and header, then sets the title. The title is
     * not set if context is null.
     */
    override fun showQuestion(faqDetailBean: FaqDetailBean) {
        faqDetail = faqDetailBean
        hideLoading()
        answerModel.updateDetail(faqDetailBean)
        viewAdapter.refreshHeader()
        setTitle(resolveQuestionText(faqDetailBean, false, context ?: return))
    }

    /**
     * A deleted question marks the model deleted and shows the deleted text as the title. Other
     * failures show msg, or the network error string when msg is empty.
     */
    override fun showQuestionError(isDeleted: Boolean, msg: String?) {
        if (isDeleted) {
            hideLoading()
            answerModel.updateDetail(null, true)
            viewAdapter.refreshHeader()
            setTitle(resolveQuestionText(null, true, context ?: return))
        } else {
            showErrorMessage(getPromptText(context ?: return, msg))
        }

    }

    override fun onReload() {
        super.onReload()
        showLoading()
        presenter.loadQuestion(faqDetail?.uuid ?: return)
        // Clears the model after the question is requested again.
        answerModel.reset()
    }


    /**
     * addPage returns the index of the page it filled, and only that adapter item is refreshed.
     */
    override fun showAnswer(header: PostItemViewModel, posts: List<PostItemViewModel>?, ext: String?, hasNext: Boolean) {
        val pos = answerModel.addPage(header, posts, ext, hasNext)
        viewAdapter.refreshAnswerItem(pos)
        // Index 0 is the first answer, which owns the footer. footerShown is set as well so the
        // scroll listener's state matches the now-visible footer.
        if (pos == 0) {
            viewBinding.firstAnswerFooter.let { entryView ->
                entryView.root.isVisible = true
                scrollListener.footerShown = true

                entryView.answerDetailRewordIcon.setData(header)
                entryView.answerDetailCountContainer.setData(header)
            }
        }
        viewBinding.answerViewPager.run {
            // Paging forward is allowed only when the model already holds a page after the current
            // one.
            canScrollToNext = answerModel.answerAt(curSelectPage + 1) != null
        }
    }

    override fun showAnswerError(isHeader: Boolean, error: String?) {
        val msg = getPromptText(context ?: return, error)
        // setError returns the page index whose status item has to be refreshed.
        val pos = answerModel.setError(isHeader, msg)
        viewAdapter.refreshAnswerStatus(pos)
    }

    /**
     * Falls back to the generic network error text when msg is null or empty.
     */
    private fun getPromptText(context: Context, msg: String?): String {
        return if (msg.isNullOrEmpty()) {
            context.getString(com.talvidor.core.R.string.Android_error_code_network_error)
        } else msg
    }

    override fun getSkeletonResId(): Int {
        return com.talvidor.resource.R.drawable.bg_faq_detail_skeleton_with_header
    }

    @Subscribe
    fun blackUser(event: UserBlackEvent) {
        // Unblock events are ignored. If the blocked user wrote the answer on the current page,
        // the page closes. Otherwise, when that page holds an answer, their comments are dropped
        // from the model and the whole list is redrawn.
        if (event.isBlack) {
            val pos = viewBinding.answerViewPager.curSelectPage
            val holder = answerModel.answerAt(pos)
            val item = holder?.answerModule
            val headerUuid = event.uuid
            when {
                item?.headerContent?.userUUId == headerUuid -> {
                    onPostRemoved("Block")
                }

                holder != null -> {
                    answerModel.removeCommentsByUser(event.uuid)
                    viewAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscribe
    fun deletePost(event: DeletePostEvent) {
        val postId = event.postId
        // Mirrors blackUser. Deleting the answer on the current page closes the page with result
        // 404, while deleting another post only removes comments.
        if (postId.isNotEmpty()) {
            val pos = viewBinding.answerViewPager.curSelectPage
            val holder = answerModel.answerAt(pos)
            val item = holder?.answerModule
            if (event.postId == item?.postId) {
                onPostRemoved("Delete")
            } else if (holder != null) {
                answerModel.removeCommentsByPost(event.postId)
                viewAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun onPostRemoved(reason: String) {
        // Reasons other than Delete and Block do nothing. For Delete with a current answer, that
        // answer goes back to the caller as the Serializable extra param_key_delete_item with code
        // 404. Legacy mode uses a fragment result and other modes use the activity result. Block,
        // or Delete with no answer, just finishes the page.
        if ("Delete" == reason || "Block" == reason) {
            val pos = viewBinding.answerViewPager.curSelectPage
            val item = answerModel.answerAt(pos)?.answerModule
            if ("Delete" == reason && item != null) {
                val intent = Intent().apply {
                    putExtra("param_key_delete_item", item as Serializable)
                }
                if (BaseApplication.instance?.isCnLegacy orElse false) {
                    setFragmentResult(404, intent)
                    finishPage()
                } else {
                    activity?.setResult(404, intent)
                    activity?.finish()
                }
            } else {
                finishPage()
            }
        }
    }

    override fun onClick(v: View) {
        // Footer buttons always act on the answer at page 0, since the footer belongs to the first
        // answer and not the current page.
        val headerItem = answerModel.answerAt(0)?.answerModule ?: return
        if (v === viewBinding.firstAnswerFooter.answerDetailBottomCommentsIcon) {
            JumpRouter.jump(
                v,
                v.context,
                ActionCollection.postEditUrl(headerItem.postId ?: return, headerItem)
            )
        } else if (v === viewBinding.firstAnswerFooter.answerDetailForwardButton) {
            JumpRouter.jump(v, v.context, ActionCollection.relayCommentUrl(headerItem))
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 100 with RESULT_OK brings a newly posted answer. It is mapped and added as a
        // page, and the question is marked as answered by the user with inviteNums kept, or 0 if
        // missing. Then the header status is refreshed and the list returns to the top.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val newBean = data?.getSerializableExtra("key_postbean_item_key") as? PostDetailBean ?: return
            val header = PostViewMapper.toPostViewModel(newBean)
            answerModel.addPage(header, null, null, true,true)
            actionBar.titleView.alpha = 0f
            if (faqDetail != null) {
                faqDetail!!.userAnswerVo =
                    FaqDetailBean.UserAnswerBean(true, header.postId, faqDetail?.userAnswerVo?.inviteNums ?: 0L)
            }

            answerModel.updateDetail(faqDetail)
            viewAdapter.refreshHeaderStatus()
            viewBinding.answerViewPager.scrollToPosition(0)
        } else if (resultCode == 200 && data != null) {
            val newContent = data.getStringExtra("new_answer_content") ?: return
            val pos = viewBinding.answerViewPager.curSelectPage
            val holder = answerModel.answerAt(pos)
            holder?.answerModule?.let {
                it.content = newContent
                it.rankId = System.currentTimeMillis().toString()
                viewAdapter.notifyItemChanged(viewAdapter.toPosition(pos))
            }
        }
    }

    private fun showMoreMenu(actionBar: ActionBar, moreIv: ImageView, view: View) {
        // Acts on the current page's answer and does nothing if none is loaded. Share is hidden in
        // both menu styles because the action bar already offers it.
        val popRecord = answerModel.answerAt(viewBinding.answerViewPager.curSelectPage)
        val header = popRecord?.answerModule ?: return
        if (BaseApplication.instance?.isCnLegacy orElse false) {
            CommentPopupMenu(actionBar.moreIv, moreIv.context, header, header.content).run {
                setShareVisible(false)
                registerWithModel()
            }
        } else {
            FeedDetailPopDialogLauncher.newInstance(header, header.content)
                .apply { setShareEnabled(false) }
                .showByClassName(childFragmentManager)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? SuperBaseActivity)?.removeActivityResultListener(this)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentFaqAnswerDetailBinding {
        return FragmentFaqAnswerDetailBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * Reports a page view with the referring page name. It then moves currentUuid to the selected
     * answer and reports a read, which the throttle in reportRead may suppress.
     */
    override fun onPageSelected(index: Int) {
        viewBinding.answerViewPager.canScrollToNext = answerModel.answerAt(index + 1) != null
        val referPageName = sourceTag.ifEmpty { SuperBaseActivity.lastPageName }
        TalvidorReportManager.reportPageView(pageName, referPageName, null)

        // The read report uses the uuid of entry index, falling back to the opened answer's uuid.
        currentUuid = answerModel.answerAt(index)?.answerModule?.postId orElse answerUuid
        reportRead()


        if (index == 0) {
            actionBar.titleView.alpha = 0f
        }
    }

    override fun onDirectionChanged(type: Int) {
        val curIndex = viewBinding.answerViewPager.curSelectPage
        // Types 4, 5 and 6 target the adapter item before the current page, and all other types
        // target the item after it. For example, adapter position 3 with type 5 updates position
        // 2, but only if it is an AnswerDirectionViewHolder.
        val pos = viewAdapter.toPosition(curIndex) + if (type != 4 && type != 5 && type != 6) {
            1
        } else {
            -1
        }
        val holder = viewBinding.answerViewPager.findViewHolderForAdapterPosition(pos)
        (holder as? AnswerDirectionViewHolder)?.setDirectionState(type)
    }

    private fun reportRead() {
        //10s内不进行重复上报
        if (!isThrottled(10000L, "read_8_$currentUuid")) {
            reportPageAction(pageName, 1, currentUuid, "read", getReportTag())
        }
    }

    /**
     * footerShown mirrors the footer's visibility, so isVisible is written only when it changes.
     * showAnswer sets it true when the first answer arrives.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        var footerShown = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // On page 0 within the threshold, alpha is scrollY over 42dp, so 21dp of scroll gives
            // 0.5. Past the threshold, or on any other page, alpha is 1.
            val alpha =
                if (recyclerView.scrollY <= scrollThreshold &&
                    viewBinding.answerViewPager.let { it.curSelectPage == 0 }
                ) recyclerView.scrollY / scrollThreshold else 1f
            actionBar.titleView.setAlpha(alpha)
            val manager = viewBinding.answerViewPager.layoutManager as? LinearLayoutManager
            // The footer is visible only while adapter position 0 is the first visible item.
            if (manager?.findFirstVisibleItemPosition() == 0) {
                if (!footerShown) {
                    viewBinding.firstAnswerFooter.root.isVisible = true
                    footerShown = true
                }
            } else {
                if (footerShown) {
                    viewBinding.firstAnswerFooter.root.isVisible = false
                    footerShown = false
                }
            }
        }


    }


    /**
     * Used as the page name in reports and log tags.
     */
    override fun getPageName(): String {
        return "CommunityIssuereply"
    }

    override fun isReportEnabled(): Boolean {
        return true
    }

    companion object {
        /**
         * parseArguments reads these keys, and both must hold non-empty strings.
         */
        private const val ARG_KEY_ANSWER_UUID = "key_param_faq_answer_uuid"
        private const val ARG_KEY_QUESTION_DETAIL = "key_param_faq_question_detail"

    }
}
