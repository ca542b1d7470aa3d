/*
 * Shows the question header at the top of an FAQ answer detail list and sends its three tappable
 * areas to other screens. bind saves the question and the owner flag. It then fills in the
 * publisher, the question text, the translation and the answer count, and chooses the icon and
 * label of the edit button. onClick reads those saved fields, so a tap does nothing until bind has
 * run. The invite jump needs a logged-in account. The edit button either opens the user's existing
 * answer directly or passes through an agreement or login check first.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.LoginTreatyCallback
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.faq.detail.answer.AnswerList
import com.talvidor.dynamicmodule.databinding.LayoutFaqAnswerDetailHeaderBinding
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.postItem.view.post.translate.FaqTranslateController

class FaqAnswerViewHolder(
    private val viewBinding: LayoutFaqAnswerDetailHeaderBinding,
    private val titleTv: TalvidorTextView
) : RecyclerView.ViewHolder(viewBinding.root), View.OnClickListener {
    /**
     * Tied to the question translate view; bind also hands it the question text view and the
     * titleTv passed in from outside.
     */
    private val translateHelper = FaqTranslateController(viewBinding.questionTranslateView)
    /**
     * Set by bind. While it or its faqDetailBean is null, every click returns early.
     */
    private var questionInfo: AnswerList.QuestionInfo? = null
    private var isOwner: Boolean = false

    init {
        viewBinding.answerDetailAnswerNumLayout.setOnClickListener(this)
        viewBinding.answerDetailInviteButton.setOnClickListener(this)
        viewBinding.answerDetailEditAnswerButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val questionBean = questionInfo?.faqDetailBean ?: return
        // 立即邀请
        if (v == viewBinding.answerDetailInviteButton) {
            // With no login service available, the invite tap does nothing.
            val loginService = getService(LoginService::class.java) ?: return
            if (loginService.isLoggedIn()) {
                JumpRouter.jump(v, v.context, ActionCollection.faqInviteUrl(questionBean.uuid ?: return, 1))
            } else {
                // When the user is logged out, only the account refresh runs; the invite jump is
                // not retried here.
                loginService.refreshAccount()
            }
            // 回答数量
        } else if (v == viewBinding.answerDetailAnswerNumLayout) {
            // The whole question bean is sent to the detail screen as one JSON string.
            val params = hashMapOf(Pair("key_faq_detail", JsonUtils.toJson(questionBean)))
            JumpRouter.jump(v, v.context, "faq_detail_activity", params)
            // 编辑或回答
        } else if (v == viewBinding.answerDetailEditAnswerButton) {
            // Only a non-owner who has already answered takes this direct path, which needs their
            // answerUuid. Owners and users who have not answered go through the auth branch.
            if (!isOwner && questionBean.userAnswerVo?.hasAnswer == true) {
                JumpRouter.jump(
                    v, v.context, ActionCollection.faqUrl(null, questionBean.content?.question, questionBean.uuid, questionBean.userAnswerVo?.answerUuid ?: return)
                )
            } else {
                // The question text and uuid are required, but answerUuid may be null. Once the
                // agreement step passes, loginListener performs the jump.
                TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(
                    v.context,
                    ActionCollection.faqUrl(
                        null, questionBean.content?.question ?: return,
                        questionBean.uuid ?: return, questionBean.userAnswerVo?.answerUuid
                    ),
                    loginListener,
                    true
                )
            }
        }
    }

    fun bind(questionInfo: AnswerList.QuestionInfo, isOwner: Boolean) {
        this.isOwner = isOwner
        this.questionInfo = questionInfo

        // The publisher block is skipped when no publisher is present, so the user view keeps
        // whatever it showed before.
        questionInfo.faqDetailBean?.publisher?.let { user ->
            viewBinding.questionUserInfoView.apply {
                bindUser(user.avatarUrl, user.nickName)
                onJumpUserDetailHome = {
                    QuestionUserInfoView.UserDetailJumpData(user)
                }
            }
        }
        viewBinding.answerDetailHeaderContainer.visibility = View.VISIBLE
        val questionBean = questionInfo.faqDetailBean
        val context = viewBinding.root.context
        // A deleted question shows a fixed resource string in place of its text.
        viewBinding.answerDetailQuestionTv.text =
            if (questionInfo.isDeleted) context.getString(R.string.SQ_NRCJ_WD_006) else questionBean?.content?.question

        // 未删除的问答，显示翻译 答案数量
        if (questionInfo.isDeleted) {
            // For deleted questions the translation, answer count and edit button are not
            // refreshed, only hidden.
            viewBinding.answerDetailDeleteHideGroup.visibility = View.GONE
        } else {
            questionBean?.let {
                translateHelper.bindFaq(it, viewBinding.answerDetailQuestionTv, titleTv, null)
            }
            viewBinding.answerDetailDeleteHideGroup.visibility = View.VISIBLE
            // A missing counter counts as zero answers.
            val answerCount = questionBean?.counter?.posts ?: 0L
            viewBinding.answerDetailAnswerNumTv.text = context.getString(
                when {
                    // For example, a count of 2 uses SQ_SY_STR_007, while 0 or 1 uses
                    // SQ_SY_STR_033. Either way, the formatted count fills the placeholder.
                    answerCount > 1 -> R.string.SQ_SY_STR_007
                    else -> R.string.SQ_SY_STR_033
                },
                NumberUtils.formatCount(answerCount)
            )
            // 修改 /评论标志 创建者 答主
            val hasAnswer = questionBean?.userAnswerVo?.hasAnswer == true
            // Ownership is checked first, so an owner who has also answered still sees the edit
            // icon and label.
            if (isOwner) {
                viewBinding.answerDetailEditAnswerIcon.visibility = View.VISIBLE
                viewBinding.answerDetailMyAnswerIcon.visibility = View.GONE
                viewBinding.answerDetailEditAnswerIcon.setText(com.talvidor.core.R.string.icon_xiaobianji_16)
                viewBinding.answerDetailEditAnswerTv.setText(R.string.SQ_XQY_WD_010)
            } else if (hasAnswer) {
                viewBinding.answerDetailEditAnswerIcon.visibility = View.GONE
                viewBinding.answerDetailMyAnswerIcon.visibility = View.VISIBLE
                viewBinding.answerDetailEditAnswerTv.setText(R.string.SQ_XQY_WD_018)
            } else {
                viewBinding.answerDetailEditAnswerIcon.visibility = View.VISIBLE
                viewBinding.answerDetailMyAnswerIcon.visibility = View.GONE
                viewBinding.answerDetailEditAnswerIcon.setText(com.talvidor.core.R.string.icon_menu_post_point)
                viewBinding.answerDetailEditAnswerTv.setText(R.string.SQ_XQY_WD_001)
            }
        }
    }

    /**
     * The callback opens the agreed URL for a result with request code 100, using the root view's
     * context.
     */
    private val loginListener = object : LoginTreatyCallback() {
        override fun onTreatyAgreed(jumpUrl: String) {
            JumpRouter.jumpForResult(viewBinding.root.context, jumpUrl, 100)
        }
    }


}
