/*
 * Shows a FAQ post's vote count and vote state in a footer row, and lets the user cast one vote by
 * tapping the row. bind() copies the post bean, ticker list and shareholder flag into fields and
 * redraws the icon and label from the bean's counters. A tap passes through QuestionSubmitter
 * first, then submits a thumb through the user-thumb view model; on success it marks the bean
 * voted, rebinds and posts a VoteEvent. Every footer registered on the event bus receives that
 * event, and a footer holding a not-yet-voted bean with the same uuid updates itself without a
 * request.
 */
package com.talvidor.enterprise.views

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LayoutEnterpriseFaqItemFootBinding
import com.talvidor.enterprise.interaction.CompactCount
import com.talvidor.enterprise.interaction.EnterpriseAction
import com.talvidor.enterprise.interaction.QuestionSubmitter
import com.talvidor.enterprise.model2.EnterpriseContentType
import com.talvidor.enterprise.model2.EnterprisePostDetailBean
import com.talvidor.enterprise.model2.ThumbType
import com.talvidor.enterprise.model2.VoteEvent
import com.talvidor.enterprise.model2.vote
import com.talvidor.enterprise.viewmodel.EnterprisePositionInfoViewModel
import com.talvidor.enterprise.viewmodel.EnterpriseUserThumbViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EnterpriseItemFootLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: LayoutEnterpriseFaqItemFootBinding = LayoutEnterpriseFaqItemFootBinding.inflate(LayoutInflater.from(context), this)
    private var voted: Boolean = false
    private var voteCount: Long = 0L
    var enterprisePostDetailBean: EnterprisePostDetailBean? = null
    var tickerLists: List<String> = arrayListOf()
    var questionOnlyShareholder = true

    /**
     * Resolved lazily from the view's store owner under an empty key, so views under the same
     * owner share one instance; if no owner is found this is null.
     */
    private val positionModel by lazy {
        getViewModelStoreOwner()?.getViewModel(EnterprisePositionInfoViewModel::class.java, "") {
            EnterprisePositionInfoViewModel()
        }
    }

    private val enterprisePositionInfoHelper by lazy {
        QuestionSubmitter(positionModel)
    }

    private val viewModel by lazy {
        getViewModelStoreOwner()?.getViewModel(EnterpriseUserThumbViewModel::class.java, "") {
            EnterpriseUserThumbViewModel()
        }
    }

    fun bind(info: EnterprisePostDetailBean, ticker: List<String>, limit: Boolean = true) {
        enterprisePostDetailBean = info
        questionOnlyShareholder = limit
        tickerLists = ticker
        // Both conditions must hold: for example observer vote 1 with a counter of 0 votes is
        // drawn as not voted.
        voted = info.observer?.vote.orElse(0) != 0 && info.counter?.votes.orElse(0L) > 0L
        voteCount = info.counter?.votes.orElse(0L)
        binding.faqItemFootVoteView.setBackgroundResource(if (voted) R.drawable.icon_vote_select else R.drawable.icon_vote_unselect)
        binding.faqItemFootVoteCountView.isSelected = voted
        // The compact count and a localized label are joined by one space, e.g. the formatted
        // value of 1200 followed by the label text.
        binding.faqItemFootVoteCountView.text = "${CompactCount.format(voteCount)} ${R.string.Corp_Service_QA_0008.getFormattedString()}"
    }

    init {
        // only a post that has not been voted yet can be voted
        setOnClickNotDoubleListener {
            // A missing observer counts as 0, so a post with no observer data can still be voted.
            if (enterprisePostDetailBean?.observer?.vote.orElse(0) <= 0) {
                enterprisePositionInfoHelper.submitForTickers(tickerLists, questionOnlyShareholder, EnterpriseAction.VOTE) { auth ->
                    viewModel?.submitThumb(enterprisePostDetailBean?.uuid ?: "", ThumbType.VOTE.value, EnterpriseContentType.FAQS.value, auth, {
                        enterprisePostDetailBean?.let {
                            // vote() must mutate the bean before bind(), otherwise the redraw
                            // would still show the old count and state.
                            it.vote()
                            bind(it, tickerLists, questionOnlyShareholder)
                            // Posted after this view has updated, so other footers showing the
                            // same post can follow.
                            EventBus.getDefault().post(VoteEvent(it.uuid))
                        }
                    })
                }
            }
        }

        // Subscription depends on finding a lifecycle owner during construction; without one,
        // onVoteChange is never called for this view.
        this.findLifecycleOwner()?.registerEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoteChange(event: VoteEvent) {
        enterprisePostDetailBean?.takeIf {
            // The vote check keeps the footer that posted the event from counting its own vote
            // twice, since its bean was already updated before posting.
            it.uuid == event.uuid && it.observer?.vote.orElse(0) <= 0
        }?.let {
            it.vote()
            // The shareholder flag is not passed, so it returns to bind's default of true.
            bind(it, tickerLists)
        }
    }
}
