/*
 * Drives one FAQ answer page inside a RecyclerView item, switching between an error state, a
 * loading state and the bound answer with its comments. bindAnswer is the entry point: a non-blank
 * error code goes to showError, null data to showLoadState, and anything else to bindAnswerData.
 * setContentVisible swaps the loading layout against the scroll view and footer, so only one side
 * shows at a time. bindAnswerData stores the answer and full comment list for onClick to use
 * later, previews at most two comments, and posts a CommentCountEvent on each content bind.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer.view

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.event.CommentCountEvent
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.isTablet
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.faq.detail.answer.AnswerList
import com.talvidor.dynamicmodule.community.faq.detail.answer.CommentListDialog
import com.talvidor.dynamicmodule.community.ideas.adapter.CommentDetailAdapter
import com.talvidor.dynamicmodule.disclaimer.DisclaimerHelper
import com.talvidor.dynamicmodule.databinding.LayoutFaqAnswerDetailBinding
import com.talvidor.postItem.view.post.translate.AnswerTranslateController
import org.greenrobot.eventbus.EventBus
import kotlin.math.min

class AnswerDetailViewHolder(
    viewBinding: LayoutFaqAnswerDetailBinding,
    onRetryListener: View.OnClickListener
) : RecyclerView.ViewHolder(viewBinding.root), View.OnClickListener {
    private val binding = viewBinding
    /**
     * Set only by bindAnswerData and null until then, so the comment actions in onClick return
     * without acting before the first content bind.
     */
    private var answerModel: PostItemViewModel? = null
    /**
     * Keeps the full loaded list, since the adapter only receives the first two, so the comments
     * dialog can show all of them.
     */
    private var commentModels: List<PostItemViewModel>? = null
    private val commentAdapter = CommentDetailAdapter()
    /**
     * Lazy, so the translate controller is created on first use in bindAnswerData rather than when
     * the holder is built.
     */
    private val postTranslatePresenter by lazy { AnswerTranslateController(binding.postTranslateView) }

    init {
        commentAdapter.setShowDivider(false)
        viewBinding.answerDetailCommentsListView.adapter = commentAdapter
        viewBinding.answerDetailCommentsListView.layoutManager = LinearLayoutManager(viewBinding.answerDetailCommentsListView.context)
        viewBinding.answerDetailAnswerTv.b()
        viewBinding.answerDetailCommentEmptyLayout.emptyText.setText(R.string.GGXQ_Comments_HD_1035)
        viewBinding.answerDetailCommentEmptyLayout.loadStateIcon.setImageDrawable(ThemeUtils.resolveThemeDrawable(viewBinding.root.context, com.talvidor.resource.R.attr.community_empty_logo))
        // The minimum height stops the empty-comments placeholder from collapsing when the list
        // has no rows.
        viewBinding.answerDetailCommentEmptyContainer.minimumHeight = DensityUtils.dpToPx(360f)
        // The empty-state views are resized once here, and later binds do not change them again.
        adjustEmptyLayout()
        setupFooter()
        DisclaimerHelper.setupDisclaimer(viewBinding.answerDetailDisclaimerContentTv)
        viewBinding.answerDetailMoreCommentsIcon.setOnClickListener(this)
        viewBinding.answerDetailMoreCommentsTv.setOnClickListener(this)
        // The retry click handler supplied by the owner goes straight to the loading layout.
        viewBinding.answerDetailLoadingLayout.setRetryClickListener(onRetryListener)
        viewBinding.answerDetailLoadingLayout.setShimmerImageResId(com.talvidor.resource.R.drawable.bg_faq_answer_detail_skeleton_without_header)
    }

    private fun setupFooter() {
        val footer = binding.faqAnswerDetailFooter
        footer.answerDetailCountContainer.setDefaultColor(resolveColor(com.talvidor.resource.R.attr.zx001))
        footer.answerDetailBottomCommentsIcon.setOnClickListener(this)
        footer.answerDetailForwardButton.setOnClickListener(this)
        // Only when the application reports a pad is the bottom comment icon's left margin
        // widened, to 80dp if isTablet() is true and to 50dp otherwise.
        footer.answerDetailBottomCommentsIcon.takeIf { BaseApplication.instance?.isPad().orElse(false) }?.let { icon ->
            val lp = (icon.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = if (isTablet()) 80.dpToPx() else 50.dpToPx()
            }
            icon.layoutParams = lp
        }
    }

    override fun onClick(v: View) {
        // Views are matched by identity against the binding's views, and any other view does
        // nothing.
        when(v) {
            binding.faqAnswerDetailFooter.answerDetailBottomCommentsIcon -> {
                val context = v.context
                // The elvis return leaves onClick without navigating when no answer has been
                // bound.
                JumpRouter.jump(v, context, ActionCollection.postEditUrl(answerModel?.postId ?: return, answerModel))
            }
            binding.faqAnswerDetailFooter.answerDetailForwardButton -> {
                JumpRouter.jump(v, v.context, ActionCollection.relayCommentUrl(answerModel))
            }
            binding.answerDetailMoreCommentsIcon,
            binding.answerDetailMoreCommentsTv -> {
                val fm = (v.context as? FragmentActivity)?.supportFragmentManager
                val answerId = answerModel?.postId ?: return
                val datas = commentModels ?: return
                // The dialog gets the stored full comment list rather than the two preview rows,
                // with the same content type 2 that bindAnswerData gives the adapter.
                CommentListDialog(answerId, datas, 2).showDialog(fm)
            }
        }
    }

    private fun showLoadState() {
        setContentVisible(false)
        // Pads get a plain loading indicator, and other devices get the skeleton shimmer image set
        // in init.
        if (BaseApplication.instance?.isPad().orElse(false)) {
            binding.answerDetailLoadingLayout.showLoading()
        } else {
            binding.answerDetailLoadingLayout.showShimmer()
        }
    }

    private fun setContentVisible(visible: Boolean) {
        // The loading layout is visible exactly when the content is not, and the footer follows
        // the content.
        binding.answerDetailLoadingLayout.visibility = if (visible) View.GONE else View.VISIBLE
        binding.answerDetailScrollView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.faqAnswerDetailFooter.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun bindAnswerData(answer: PostItemViewModel, commentList: List<PostItemViewModel>?) {
        answerModel = answer
        commentModels = commentList
        val context = binding.root.context
        // Clears any previous loading, empty or error display before the content is shown.
        binding.answerDetailLoadingLayout.hideAll()
        setContentVisible(true)
        binding.postDetailUserView.setData(answer)
        binding.answerDetailAnswerTv.a(answer.content)
        // The more-comments controls appear only when the answer reports more than two comments,
        // which is more than the preview shows.
        binding.answerDetailMoreCommentsTv.visibility = if (answer.commentCount > 2) View.VISIBLE else View.GONE
        binding.answerDetailMoreCommentsIcon.visibility = if (answer.commentCount > 2) View.VISIBLE else View.GONE
        // The placeholder depends only on the loaded list, so a null or empty list shows it even
        // if commentCount is positive.
        binding.answerDetailCommentEmptyContainer.isVisible = commentList.isNullOrEmpty()
        commentAdapter.setParentId(answer.postId)
        commentAdapter.setContentType(2)
        commentAdapter.setItems(commentList?.take(2) ?: emptyList())
        // A full refresh, because the adapter's whole item list has just been replaced.
        commentAdapter.notifyDataSetChanged()
        binding.faqAnswerDetailFooter.answerDetailCountContainer.setData(answer)
        binding.faqAnswerDetailFooter.answerDetailRewordIcon.setData(answer)
        // Resets the scroll position so a rebound or recycled holder starts at the top.
        binding.answerDetailScrollView.scrollTo(0, 0)
        // Example: 5 loaded comments and commentCount 12 give min(5, 12) = 5, while 25 loaded
        // comments give min(Long.MAX_VALUE, 12) = 12.
        val freeComments = commentList?.size ?: 0
        // With fewer than 20 loaded comments, the loaded list caps the shown count
        val commentCount = min(if (freeComments < 20) {
            freeComments.toLong()
        } else {
            Long.MAX_VALUE
        }, answer.commentCount)
        binding.answerDetailCommentsNumTv.text = context.getString(R.string.GGXQ_Comments_21010_1128, NumberUtils.formatCount(commentCount))
        // Broadcasts the same capped count that is shown here, keyed by the answer's postId.
        EventBus.getDefault().post(CommentCountEvent(answer.postId, commentCount))

        postTranslatePresenter.bindAnswer(answer, binding.answerDetailAnswerTv)
    }

    /**
     * Both branches hide the content: an error flag of true shows the empty-message state and
     * false shows the error-message state, each given the code.
     */
    private fun showError(errorCode: String?, error: Boolean) {
        setContentVisible(false)
        if (error) {
            binding.answerDetailLoadingLayout.showEmptyMessage(errorCode)
        } else {
            binding.answerDetailLoadingLayout.showErrorMessage(errorCode)
        }
    }

    /**
     * Shrinks the icon to a 72dp square and the text to 12dp with a 6dp top margin, then centres
     * load_layout vertically by clearing bottomToTop (-1 is ConstraintLayout's unset value) and
     * pinning its top and bottom to the parent.
     */
    private fun adjustEmptyLayout() {
        binding.answerDetailCommentEmptyContainer.apply {
            findViewById<View>(R.id.load_state_icon)?.apply {
                val lp = this.layoutParams
                lp.width = 72.dpToPx()
                lp.height = lp.width
                this.layoutParams = lp
            }
            findViewById<TextView>(R.id.empty_text)?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.dpToFloat())
                val lp = this.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.topMargin = 6.dpToPx()
                }
                this.layoutParams = lp
            }
            findViewById<LinearLayoutCompat>(R.id.load_layout)?.apply {
                val lp = this.layoutParams as ConstraintLayout.LayoutParams
                lp.bottomToTop = -1
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                this.layoutParams = lp
            }
        }
    }

    /**
     * A non-blank error code wins over any data, a blank code counts as no error, and null data
     * with no error means loading.
     */
    fun bindAnswer(answerData: AnswerList.AnswerData?, errorCode: String?, error: Boolean) {
        // Collapses the disclaimer on every bind so an expanded state does not carry over to the
        // next answer.
        binding.answerDetailDisclaimerContentTv.collapse()
        when {
            !errorCode.isNullOrBlank() -> {
                showError(errorCode, error)
            }
            answerData == null -> {
                showLoadState()
            }
            else -> {
                bindAnswerData(answerData.answerModule, answerData.commentList)
            }
        }
    }
}
