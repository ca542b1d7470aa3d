/*
 * Deposit prompt card for a trading account, with deposit, transfer and simulation entries and a
 * hint that, for non-IRA brokers, ends in a clickable learn-more link. A trade-state listener is
 * registered at construction, removed on detach and re-added on reattach. When the refreshed
 * account for the bound broker has displayfirstInTab false, the card hides itself and unregisters.
 * The hint and the deposit and transfer clicks depend on bindAccountInfo having been called.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.ViewDepositTipsBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.resource.R

/**
 * 入金提示组件
 */
class DepositTipsView constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * The binding is created on first access. The init block touches it first, so inflation
     * happens during construction, with this view as the parent.
     */
    private val viewBindingLazy = lazy { ViewDepositTipsBinding.inflate(LayoutInflater.from(context), this) }

    private val viewBinding
        get() = viewBindingLazy.value

    /**
     * Only bindAccountInfo sets this. Until then it is null, so the deposit and transfer clicks
     * and the listener's check do nothing.
     */
    private var accountInfo: AccountInfo? = null

    private val accountListener = object : TradeStateListener {
        override fun onFinished() {
            accountInfo?.let { currentInfo ->
                // 更新当前正常的首次入金状态
                val tradeAccountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(currentInfo.brokerId)
                // The card hides only when the manager knows this broker and its flag is false. A
                // null result for the broker id leaves the card visible.
                if (tradeAccountInfo != null && !tradeAccountInfo.displayfirstInTab) {
                    accountInfo?.displayfirstInTab = false
                    // 停止首次入金展示
                    visibility = GONE
                    // Here this is the listener itself, so updates stop reaching the view until a
                    // later reattach adds it again.
                    TradeAccountDataManager.getInstance().removeListener(this)
                }
            }
        }

        override fun onFeatureChanged2(featureName: String?) {
        }
    }

    init {
        if (ThemeUtils.isDarkThemeActive()) {
            viewBinding.ivDeposit.setImageResource(R.drawable.icon_deposit_dark)
        } else {
            viewBinding.ivDeposit.setImageResource(R.drawable.icon_deposit_ligth)
        }
        viewBinding.tvDeposit.setOnClickListener {
            val accountInfo = accountInfo ?: return@setOnClickListener
            TalvidorReportManager.reportPageWithExtra("Deposit", "click_deposit", null)
            TalvidorTradeApi.tryOpenDepositActivity(context, accountInfo.brokerId, "")
        }

        viewBinding.tvTransfer.setOnClickListener {
            val accountInfo = accountInfo ?: return@setOnClickListener
            TalvidorReportManager.reportPageWithExtra("Deposit", "click_transfer", null)
            TalvidorTradeApi.tryOpenTransferActivity(context, accountInfo.brokerId)
        }
        val colorFz011 = ThemeUtils.resolveThemeColor(context, R.attr.fz011)
        FontUtils.appendIconFontColored(
            viewBinding.tvSimulation,
            com.talvidor.core.R.string.icon_chevron_right,
            colorFz011
        )
        // Unlike the deposit and transfer entries, this one works without a bound account.
        viewBinding.tvSimulation.setOnClickListener {
            TalvidorReportManager.reportPageWithExtra("Deposit", "paperTrading", null)
            JumpRouter.jump(context, ActionCollection.inviteAlreadyInviteListRoute)
        }
        // The listener is registered here, not on attach. listenerDetached stops the first attach
        // from adding it twice.
        TradeAccountDataManager.getInstance().addListener(accountListener)
    }

    /**
     * This is true only between a detach and the next attach, so the listener is re-registered
     * once per detach.
     */
    private var listenerDetached = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (listenerDetached) {
            listenerDetached = false
            TradeAccountDataManager.getInstance().addListener(accountListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TradeAccountDataManager.getInstance().removeListener(accountListener)
        listenerDetached = true
    }

    /**
     * Rebinds with a line break before the link if the last laid-out line holds no more characters
     * than the link text. For example, with a 10-character link and an 8-character last line, 8 <=
     * 10, so the link moves to its own line. With no layout or zero lines, nothing happens.
     */
    private fun rebindIfLastLineShort(thisApply: TalvidorTextView, learnMore: String, accountInfo: AccountInfo) {
        val layout = thisApply.layout
        if (thisApply.lineCount > 0 && layout != null && layout.getLineEnd(thisApply.lineCount - 1) - layout.getLineStart(
                thisApply.lineCount - 1
            ) <= learnMore.length
        ) {
            bindAccountInfo(accountInfo, true)
        }
    }


    /**
     * IRA brokers get a fixed string, with no link and no relayout check. Other brokers get
     * firstInMsg (empty if null), an optional newline, a link that opens firstInUrl in a web view
     * when it is present, and a trailing chevron.
     */
    fun bindAccountInfo(accountInfo: AccountInfo, addLineBreak: Boolean = false) {
        this.accountInfo = accountInfo
        if (TradeHelper.isIraBroker(accountInfo)) {
            viewBinding.tvHint.setText(com.talvidor.library.trade.R.string.Open_Acct_Cgrts_1001)
        } else {
            val learnMore = resources.getString(com.talvidor.library.trade.R.string.JY_Withdraw_Available_1005)
            val colorFz011 = ThemeUtils.resolveThemeColor(context, R.attr.fz011)
            viewBinding.tvHint.text = SpannableStringBuilder().apply {
                append(accountInfo.firstInMsg ?: "")
                if (addLineBreak) {
                    append("\n")
                }
                appendClickable(learnMore, colorFz011) { _, _ ->
                    accountInfo.firstInUrl?.also {
                        JumpRouter.jump(context, ActionCollection.buildWebViewUrl(it, ""))
                    }
                }
            }
            FontUtils.appendIconFontColored(
                viewBinding.tvHint,
                com.talvidor.core.R.string.icon_chevron_right,
                colorFz011
            )
            // Without this movement method, the clickable span would not receive taps.
            viewBinding.tvHint.movementMethod = LinkMovementMethod()
            // The 200 ms delay gives the TextView a layout to measure. Any rebind it triggers
            // passes addLineBreak true.
            viewBinding.tvHint.postDelayed({ rebindIfLastLineShort(thisApply = viewBinding.tvHint, learnMore, accountInfo) }, 200)
        }
    }
}
