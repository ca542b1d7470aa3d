/*
 * Shows how much of an account's cash can be withdrawn: a currency-prefixed total, an optional
 * list of non-withdrawable items in a RecyclerView, and a learn-more line whose wording depends on
 * how the withdrawable amount compares with total cash. bindAvailable parses both amounts as
 * BigDecimal, toggles the detail section and the divider, and passes the chosen message to
 * setLearnMoreView. setLearnMoreView appends a tinted arrow and a clickable link that opens the
 * help FAQ page in a web view. The RecyclerView and its adapter are wired up lazily the first time
 * binding is read.
 */
package com.talvidor.library.broker.talvidor.account.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.common.views.WrapContentLinearLayoutManager
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.talvidor.account.adapter.AvailableFundsAdapter
import com.talvidor.library.trade.databinding.AvailableFundMarginLayoutBinding
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AvailableFundsInfo
import com.talvidor.resource.R

class AvailableFundMarginView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Reading binding also creates mainAdapter and sets up the list, with nested scrolling turned
     * off and a WrapContentLinearLayoutManager.
     */
    val binding by lazy {
        val view = AvailableFundMarginLayoutBinding.inflate(LayoutInflater.from(context), this)
        view.expendListGroup.apply {
            this.isNestedScrollingEnabled = false
            this.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            this.adapter = mainAdapter
        }
        view
    }

    private val mainAdapter by lazy { AvailableFundsAdapter() }

    fun bindAvailable(talvidorAvailable: AvailableFundsInfo, currencyUnit: String) {
        visibility = View.VISIBLE
        // A null or empty total leaves whatever text the view already shows.
        if (!talvidorAvailable.totalCashValue.isNullOrEmpty()) {
            binding.tvTotalCashValue.text = String.format("%1\$s%2\$s", currencyUnit, NumberUtils.formatAmount(talvidorAvailable.totalCashValue))
        }
        val availableToWithdraw = NumberUtils.parseBigDecimal(talvidorAvailable.availableToWithdraw)
        val totalCashValue = NumberUtils.parseBigDecimal(talvidorAvailable.totalCashValue)
        when {
            availableToWithdraw > totalCashValue -> {
                binding.llDetail.visibility = View.GONE
                binding.horizontalLine.visibility = View.GONE
                setLearnMoreView(context.getString(com.talvidor.library.trade.R.string.JY_Withdraw_Available_1004))
            }
            // compareTo is used because BigDecimal equality also compares scale, so 100 and 100.00
            // would not be equal; with compareTo they fall into this branch.
            availableToWithdraw.compareTo(totalCashValue) == 0 -> {
                binding.llDetail.visibility = View.GONE
                binding.horizontalLine.visibility = View.GONE
                setLearnMoreView(context.getString(com.talvidor.library.trade.R.string.JY_Withdraw_Available_1022))
            }
            else -> {
                binding.llDetail.visibility = View.VISIBLE
                if (!talvidorAvailable.nonWithdrawDetails.isNullOrEmpty()) {
                    mainAdapter.setItems(talvidorAvailable.nonWithdrawDetails)
                    binding.horizontalLine.visibility = View.VISIBLE
                } else {
                    binding.horizontalLine.visibility = View.GONE
                }
                setLearnMoreView(context.getString(com.talvidor.library.trade.R.string.JY_Withdraw_Available_1003))
            }
        }

        // This check runs after the when, so when the withdrawable amount is below total cash and
        // there are no detail items, the 1003 message set above is replaced by 1027.
        if (availableToWithdraw < totalCashValue) {
            if (talvidorAvailable.nonWithdrawDetails.isNullOrEmpty()) {
                setLearnMoreView(context.getString(com.talvidor.library.trade.R.string.JY_Withdraw_Available_1027))
            }
        }
    }

    private fun setLearnMoreView(text: String) {
        val suffix = context.getString(com.talvidor.library.trade.R.string.JY_Deposit_Link_1090)
        val textView = binding.tvLeanMore
        val span = SpannableStringBuilder(text)
        // start is the length of the message before the suffix is appended, so every span covers
        // only the suffix; for a 20-character message and a 10-character suffix, the spans run
        // from 20 to 30.
        val start = span.length
        span.append(suffix)

        var drawableSuffixSpan: DrawableSuffixSpan? = null
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_vector_arrow_nc401)
        // If the drawable resource cannot be loaded, no arrow span is made, and listOfNotNull
        // below applies only the clickable span.
        if (drawable != null) {
            drawable.setBounds((-1).dpToPx(), 1.dpToPx(), 14.dpToPx(), 14.dpToPx())
            drawable.setTint(resolveColor(R.attr.cg006))
            drawableSuffixSpan = DrawableSuffixSpan(resolveColor(R.attr.cg006), drawable)
        }

        // The language of the help page follows DeviceUtils.isChinese, while the web view itself
        // is opened with DeviceUtils.getLanguage.
        val url = if (DeviceUtils.isChinese()) HelpFaqUrl.WB_AVAILABLE_FUNDS_HELP_CN.toUrl()
        else HelpFaqUrl.WB_AVAILABLE_FUNDS_HELP_EN.toUrl()
        val colorClickableSpan = ColorClickableSpan {
            TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getLanguage())
        }

        listOfNotNull(drawableSuffixSpan, colorClickableSpan).forEach {
            span.setSpan(it, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        textView.text = span
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the link
        // text would not respond.
        binding.tvLeanMore.movementMethod = LinkMovementMethod.getInstance()
    }
}
