/*
 * Vertical tools card that shows a recurring-investment card with ETF symbol chips from
 * detailResponse, a learning card from eduInfo, or both. bindViewData picks the layout from which
 * data is present. Both present gives the two-card row. Only eduInfo gives the single right row.
 * Only ETFs gives the single left row with chips on one line. Neither hides the view. Each click
 * first reports an analytics event, then navigates to the recurring investment fragment or the
 * learning URL. Both bottom texts always receive the ETF count with its digits coloured.
 */
package com.talvidor.etf.card.tool

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.flexbox.FlexboxLayout
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.views.state.StateTextView
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.etf.network.pojo.ETFCardTicker
import com.talvidor.etf.network.pojo.ETFDetailResponse
import com.talvidor.etf.sublist.investment.ETFRecurringInvestmentFragment
import com.talvidor.marketmodule.databinding.LayoutEtfToolsCardBinding

class ETFToolsCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The two-argument inflate attaches the card layout directly as children of this LinearLayout.
     */
    val binding: LayoutEtfToolsCardBinding = LayoutEtfToolsCardBinding.inflate(LayoutInflater.from(context), this)

    init {
        this.orientation = VERTICAL
        // Restricts the one-row flexbox to a single line of chips; chips that do not fit on it are
        // not wrapped to a second line.
        binding.leftCardOneRowFlexboxLayout.childMaxLine = 1
        arrayOf(binding.leftCardFlexboxLayout, binding.leftCardOneRowFlexboxLayout).forEach {
            // The drawable has a size but no colour, so it acts as a 6dp gap between chips, and
            // SHOW_DIVIDER_MIDDLE puts it only between items.
            val dividerDrawable = GradientDrawable().apply {
                dpToPx(6).apply {
                    setSize(this, this)
                }
            }
            it.setDividerDrawable(dividerDrawable)
            it.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
        }
    }

    fun bindViewData(viewData: ETFToolState) {
        val emptyCard = viewData.eduInfo == null

        val emptyETF = viewData.detailResponse?.data.isNullOrEmpty()

        if (emptyETF && emptyCard) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // The two-card container is visible only when both ETF data and eduInfo exist; otherwise
        // one of the single-row cards is used.
        binding.twoCardLayout.visibility = if (emptyETF || emptyCard) View.GONE else View.VISIBLE

        val jumpToInvestment: (View) -> Unit = { view: View ->
            TalvidorReportManager.reportPageWithExtra(
                "ETF_landPage_etfsTools",
                "click",
                ReportParams.from("content_type",  "RI_card"))
            FragmentJump.jumpToFragment(context, view, ETFRecurringInvestmentFragment(), "ETFRecurringInvestmentFragment")
        }

        val jumpToLearn: (View) -> Unit = { _: View ->
            viewData.eduInfo?.let {
                TalvidorReportManager.reportPageWithExtra(
                    "ETF_landPage_etfsTools",
                    "click",
                    ReportParams.from("content_type",  "learning_card"))
                JumpRouter.jump(this, context, ActionCollection.learnCardUrl(it.linkUrl, it.title, false))
            }
        }

        when {
            !emptyETF && !emptyCard -> {
                binding.leftCardOneRow.visibility = View.GONE
                binding.rightCardOneRow.visibility = View.GONE

                binding.leftCard.setOnClickNotDoubleListener(isNotDoubleClick = jumpToInvestment)
                binding.rightCard.setOnClickNotDoubleListener(isNotDoubleClick = jumpToLearn)

                addTickerViews(binding.leftCardFlexboxLayout, viewData.detailResponse)
            }

            // Reaching this branch means eduInfo is present, since the case with both missing
            // already returned.
            emptyETF -> {
                binding.leftCardOneRow.visibility = View.GONE
                binding.rightCardOneRow.visibility = View.VISIBLE
                binding.rightCardOneRow.setOnClickNotDoubleListener(isNotDoubleClick = jumpToLearn)
            }

            emptyCard -> {
                binding.rightCardOneRow.visibility = View.GONE
                binding.leftCardOneRow.visibility = View.VISIBLE
                binding.leftCardOneRow.setOnClickNotDoubleListener(isNotDoubleClick = jumpToInvestment)

                addTickerViews(binding.leftCardOneRowFlexboxLayout, viewData.detailResponse)
            }
        }
        // Both texts are filled even though only one is visible, so whichever layout shows has the
        // count.
        arrayOf(binding.tvLeftCardBottomText, binding.tvLeftCardOneRowBottomText).forEach {
            // A null response or list shows "0".
            val etfSize = viewData.detailResponse?.data?.size

            it.text  = getFormattedString(com.talvidor.marketmodule.R.string.ETF_1024, etfSize?.toString() ?: "0")
            val spanText = it.text.toSpannable()
            // Highlight the digits (the ETF count) within the text
            val find = it.text.filter { c -> c.isDigit() }
            val fonts: MutableList<CharacterStyle> =
                mutableListOf(ForegroundColorSpan(resolveColor(com.talvidor.resource.R.attr.cg001)))
            val start = spanText.toString().indexOf(find.toString())
            if (start > -1) {
                for (font in fonts) {
                    spanText.setSpan(
                        font, start, start + find.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            it.text = spanText
        }
    }

    private fun addTickerViews(layout: ViewGroup, detailResponse: ETFDetailResponse?) {
        // leftCardMoreView is shared by both flexboxes, so it is detached from whichever one holds
        // it before either is rebuilt.
        binding.leftCardMoreView.removeFromParent()

        layout.removeAllViews()

        detailResponse?.data?.forEach {
            layout.addView(createTickerView(it))
        }

        // The child count equals the ticker count here, so the more view appears only for five or
        // more tickers. For example, 5 tickers give 5 chips plus the more view, while 4 give no
        // more view.
        if (layout.childCount > 4) {
            layout.addView(binding.leftCardMoreView)
        }
    }

    private fun createTickerView(ticker: ETFCardTicker): StateTextView {
        // Each chip is a pill with a 12%-alpha fill and a 16%-alpha 1px stroke in the same theme
        // colour.
        return StateTextView(context).apply {
            text = ticker.ticker?.disSymbol.orEmpty()
            setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4))
            gravity = Gravity.CENTER
            layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            delegate.apply {
                // Set the background color
                setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.cg001))
                setBackgroundAlpha(0.12f)
                setCornerRadius(dpToFloat(8))
                setStrokeColor(resolveColor(com.talvidor.resource.R.attr.cg001))
                setStrokeAlpha(0.16f)
                setStrokeWidth(1f)
            }

            // Long symbols stay on one line and are cut with a trailing ellipsis.
            maxLines = 1
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
