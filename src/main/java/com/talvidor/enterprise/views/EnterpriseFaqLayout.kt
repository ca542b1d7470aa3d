/*
 * Renders one FAQ question card together with its answers. bindData stores the enterprise uuid,
 * post, ticker list and shareholder flag in fields. It then fills the header and question text,
 * adds one EnterpriseAnswerLayout per answer, binds the footer, and sets clicks on the question
 * text and the answer area to call jumpToDetail. jumpToDetail builds the detail route from those
 * stored fields, so it always uses whatever the last bindData call set.
 */
package com.talvidor.enterprise.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.databinding.LayoutEnterpriseFaqItemBinding
import com.talvidor.enterprise.model2.EnterprisePostDetailBean
import com.talvidor.networkapi.logging.toJsonOrEmptyList

class EnterpriseFaqLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = LayoutEnterpriseFaqItemBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * These fields are kept so jumpToDetail can rebuild the detail route after binding.
     */
    var enterprisePostDetailBean: EnterprisePostDetailBean? = null
    var tickerList: List<String> = ArrayList()
    var enterpriseUuid: String? = ""
    var questionOnlyShareholder: Boolean = true

    fun bindData(
        uuid: String,
        info: EnterprisePostDetailBean,
        data: List<String>,
        questionOnlyShareholder: Boolean,
    ) {

        enterpriseUuid = uuid
        enterprisePostDetailBean = info;
        this.questionOnlyShareholder = questionOnlyShareholder
        tickerList = data;

        // The follow and more buttons are hidden, and the header's user view is marked
        // clickBlocked.
        binding.faqDetailItemHeaderView.setNeedFollowBtn(false)
        binding.faqDetailItemHeaderView.setNeedMoreBtn(false)
        binding.faqDetailItemHeaderView.setData(
            PostViewMapper.toPostViewModel(info)
        )
        binding.faqDetailItemHeaderView.communityUserView.clickBlocked = true
        binding.tvFaqContentView.text = info.content?.content ?: ""

        // The container is cleared first so that rebinding the same view does not add these
        // answers on top of the previous post's answers.
        binding.tvFaqAnswerLayout.removeAllViews()
        info.userAnswerVos.forEachIndexed { index, answer ->
            // These params set the spacing below each answer view
            val layoutParams = LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

            layoutParams.bottomMargin = 10.dpToPx()

            // Only the last answer gets a zero bottom margin. For example, three answers get 10dp,
            // 10dp and 0.
            if ((info.userAnswerVos.size - 1) == index) {
                layoutParams.bottomMargin = 0
            }

            val answerView = EnterpriseAnswerLayout(context)

            binding.tvFaqAnswerLayout.addView(answerView, layoutParams)
            answerView.setData(answer)
        }

        // The answer container is hidden when the answer list is empty, so no blank area remains.
        binding.tvFaqAnswerLayout.visibility = if (info.userAnswerVos?.isEmpty() == true) {
            GONE
        } else {
            VISIBLE
        }

        // The footer receives the same stored ticker list and flag that jumpToDetail later puts
        // into the route.
        binding.tvFaqItemFootLayout.bind(info, tickerList, this.questionOnlyShareholder)

        binding.tvFaqContentView.setOnClickNotDoubleListener {
            jumpToDetail()
        }
        binding.tvFaqAnswerLayout.setOnClickNotDoubleListener {
            jumpToDetail()
        }
    }

    private fun jumpToDetail() {
        enterprisePostDetailBean?.let {
            // The ticker list is passed through toJsonOrEmptyList and the flag is turned into a
            // string, so both can be carried as route arguments.
            JumpRouter.jump(
                this,
                context, ActionCollection.getEnterpriseFaqDetailUrl(
                    this@EnterpriseFaqLayout.enterpriseUuid,
                    it.uuid,
                    this.tickerList.toJsonOrEmptyList(),
                    questionOnlyShareholder.toString()
                )
            )
        }
    }
}
