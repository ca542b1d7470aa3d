/*
 * Binds a funds transfer record to its list views and opens help pages in a trade web view. The
 * public methods on this singleton only forward to private helpers. Status binding first hides the
 * reject-reason card, and only the rejected and returned paths can show it again, with a rounded
 * background whose alpha depends on a preference service. The help-icon title and both page
 * openers choose their URL from the device language at the moment of the call. No state is kept
 * between calls; each method works only from the record, view or context it is given.
 */
package com.talvidor.library.trade.funds.talvidor.record

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.commonmodule.widget.span.HelpIconSpan
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import com.talvidor.resource.R

/**
 * 资金记录的界面展示：
 * - 预计购买力页面跳转
 * - 状态标签帮助图标
 * - 银行账户信息文本
 * - 状态（颜色、背景、失败原因）
 * - 到账时效页面跳转
 */
object FundsRecordViews {

    fun showEstimatedPower(context: Context) {
        openEstimatedPowerPage(context)
    }

    fun setupHelpIcon(titleView: TextView) {
        decorateWithHelpIcon(titleView)
    }

    fun showBankAccount(titleView: TextView, item: TransferRecord2) {
        setBankAccountText(titleView, item)
    }

    /**
     * The nullable views are optional; passing null skips their updates, while the status text and
     * color are still set on statusView.
     */
    fun showStatus(item: TransferRecord2, statusView: TextView, extraStatusView: TextView?, cardRejectReasonView: View?, cardRejectReasonTextView: TextView?) {
        bindStatus(item, statusView, extraStatusView, cardRejectReasonView, cardRejectReasonTextView)
    }

    fun showDepositArrival(context: Context) {
        openDepositArrivalPage(context)
    }

    private fun openEstimatedPowerPage(context: Context) {
        // Simplified Chinese is checked before traditional Chinese, and any other locale gets the
        // English page; the remaining arguments are two empty strings, the device type and false.
        TalvidorTradeWebViewActivity.start(context,
            if (DeviceUtils.isSimplifiedChinese()) HelpFaqUrl.WB_ESTIMATED_POWER_CN.toUrl(false)
            else if (DeviceUtils.isTraditionalChinese()) HelpFaqUrl.WB_ESTIMATED_POWER_TW.toUrl(false)
            else HelpFaqUrl.WB_ESTIMATED_POWER_EN.toUrl(false), "", "", DeviceUtils.getDeviceType(), false)
    }

    private fun openDepositArrivalPage(context: Context) {
        // Only one Chinese check is made here, so both Chinese variants share the CN page, and
        // this call uses the shorter start overload.
        TalvidorTradeWebViewActivity.start(context,
            if (DeviceUtils.isChinese()) HelpFaqUrl.WB_Deposit_Arrival_Time_CN.toUrl(false)
            else HelpFaqUrl.WB_Deposit_Arrival_Time_EN.toUrl(false), "", DeviceUtils.getDeviceType())
    }

    private fun decorateWithHelpIcon(titleView: TextView) {
        val current = titleView.text
        // A title counts as decorated when any HelpIconSpan is attached anywhere in it, which
        // keeps repeated calls on a reused view from stacking icons.
        val decorated = current is Spanned && current.getSpans(0, current.length, HelpIconSpan::class.java).isNotEmpty()
        // Dropping the last two characters relies on them being the gap and icon placeholder added
        // below; for example "Fees  " becomes "Fees".
        val title = (if (decorated) current.subSequence(0, current.length - 2) else current).toString()
        // Two spaces are appended and only the last one carries the icon span, so the first leaves
        // a gap. An already decorated title has its two trailing characters replaced, not repeated.
        val spannable = SpannableString("$title  ")
        // For the title "Fees" the text is "Fees  " with length 6, so the span covers index 5 to
        // 6.
        spannable.setSpan(HelpIconSpan(titleView.context, R.drawable.icon_help),
            spannable.length - 1, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        titleView.text = spannable
        // Each call replaces any earlier listener, and the whole title, not just the icon, opens
        // the deposit arrival page.
        titleView.setOnClickListener { openDepositArrivalFromView(it) }
    }

    private fun openDepositArrivalFromView(view: View) {
        openDepositArrivalPage(view.context)
    }

    private fun setBankAccountText(titleView: TextView, item: TransferRecord2) {
        val builder = StringBuilder()
        // A non-empty display name from the record wins; only otherwise is the raw type code
        // mapped to a localized label, with "--" for a null or unknown code.
        val achTypeName = item.achTypeName
        if (!achTypeName.isNullOrEmpty()) {
            builder.append(achTypeName)
        } else when (item.achType) {
            "SAVINGS" -> builder.append(titleView.context.getString(com.talvidor.library.trade.R.string.Transfer_Funds_Amt_1074))
            "CHECKING" -> builder.append(titleView.context.getString(com.talvidor.library.trade.R.string.Transfer_Funds_Amt_1073))
            else -> builder.append("--")
        }
        // A null or empty account number adds nothing, leaving just the type label.
        item.bankAccount?.takeIf { it.isNotEmpty() }?.let { account ->
            if (account.length > 4) {
                val lastFour = account.substring(account.length - 4, account.length)
                builder.append(String.format("(**** **** **** %s)", lastFour))
            } else {
                builder.append(String.format("(**** **** **** %s)", account))
            }
        }
        titleView.text = builder.toString()
    }

    private fun bindStatus(item: TransferRecord2, statusView: TextView, extraStatusView: TextView?, cardRejectReasonView: View?, cardRejectReasonTextView: TextView?) {
        val status = item.status
        // Returning here leaves every view, including the reason card's visibility, as the
        // previous binding set it.
        if (status.isNullOrEmpty()) return

        // Hiding the card before the branch keeps a reused row from showing an earlier failure;
        // only applyFailedReason makes it visible again.
        cardRejectReasonView?.visibility = View.GONE
        when (status) {
            "NEW", "PENDING" -> {
                // New and pending records share this label, drawn in the cg003 theme color at half
                // opacity, with the extra status view fainter at 0.3.
                statusView.setText(com.talvidor.library.trade.R.string.IRA_Deposit_210705_1009)
                val color = ThemeUtils.resolveThemeColor(statusView.context, R.attr.cg003)
                statusView.setTextColor(color)
                extraStatusView?.setTextColor(color)
                statusView.alpha = 0.5f
                extraStatusView?.alpha = 0.3f
            }
            "REJECTED" -> {
                // Rejected and returned differ only in their label; both take the failure color
                // and may show the reason card.
                statusView.setText(com.talvidor.library.trade.R.string.IRA_Deposit_210705_1014)
                applyFailedReason(item, statusView, cardRejectReasonView, cardRejectReasonTextView)
            }
            "RETURNED" -> {
                statusView.setText(com.talvidor.library.trade.R.string.IRA_Deposit_210705_1013)
                applyFailedReason(item, statusView, cardRejectReasonView, cardRejectReasonTextView)
            }
            "CANCELED" -> {
                statusView.setText(com.talvidor.library.trade.R.string.IRA_Deposit_210705_1012)
                // Canceled uses the failure color but does not call applyFailedReason, so its
                // reason card stays hidden.
                statusView.setTextColor(ThemeUtils.resolveThemeColor(statusView.context, R.attr.talvidor_trade_status_failure))
            }
            "COMPLETED" -> {
                // A completed ACH deposit (type ACH, direction IN) is styled like a pending record
                // with its own label, while any other completed transfer shares the completed
                // label and cg001 color with AVAILABLE; TextUtils.equals also accepts null fields.
                val isAchDeposit = TextUtils.equals(item.type, "ACH") && TextUtils.equals(item.direction, "IN")
                if (isAchDeposit) {
                    statusView.setText(com.talvidor.library.trade.R.string.Deposit_ZH_BP_1039)
                    val color = ThemeUtils.resolveThemeColor(statusView.context, R.attr.cg003)
                    statusView.setTextColor(color)
                    extraStatusView?.setTextColor(color)
                    statusView.alpha = 0.5f
                    extraStatusView?.alpha = 0.3f
                } else {
                    statusView.setText(com.talvidor.library.trade.R.string.IRA_Deposit_210705_1011)
                    statusView.setTextColor(ThemeUtils.resolveThemeColor(statusView.context, R.attr.cg001))
                }
            }
            "AVAILABLE" -> {
                statusView.setText(com.talvidor.library.trade.R.string.IRA_Deposit_210705_1011)
                statusView.setTextColor(ThemeUtils.resolveThemeColor(statusView.context, R.attr.cg001))
            }
        }
    }

    private fun applyFailedReason(item: TransferRecord2, statusView: TextView, cardRejectReasonView: View?, cardRejectReasonTextView: TextView?) {
        statusView.setTextColor(ThemeUtils.resolveThemeColor(statusView.context, R.attr.talvidor_trade_status_failure))
        // Without a non-empty reason, only the failure color is applied and the card stays hidden
        // from the earlier reset.
        item.failedReason?.takeIf { it.isNotEmpty() }?.let { reason ->
            cardRejectReasonView?.visibility = View.VISIBLE
            cardRejectReasonTextView?.text = reason
            val alpha = 0.2f
            val themeColor = ThemeUtils.resolveThemeColor(statusView.context, R.attr.fz008)
            // This 0.2 ratio is what remains when the registry returns no preference service.
            var bgColor = ThemeUtils.applyAlphaRatio(alpha, themeColor)
            // The background alpha depends on the value reported by the service
            ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.let { preferenceService ->
                val loadIntAttachedToUser = preferenceService.getCount()
                // Worked values: a count of 0 gives alpha 0.16, 2 gives 0.2, and 1 or any other
                // count gives 0.08.
                bgColor = when (loadIntAttachedToUser) {
                    0 -> ThemeUtils.applyAlphaRatio(0.16f, themeColor)
                    2 -> ThemeUtils.applyAlphaRatio(0.2f, themeColor)
                    else -> ThemeUtils.applyAlphaRatio(0.08f, themeColor)
                }
            }
            // A new drawable is built on every bind rather than shared, so each card keeps its own
            // color.
            cardRejectReasonView?.background = createStatusBackground(bgColor)
        }
    }

    private fun createStatusBackground(color: Int): Drawable {
        return GradientDrawable().apply {
            setColor(color)
            // The 4dp radius is converted to pixels for the screen density, then to float as
            // GradientDrawable expects.
            cornerRadius = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(4f).toFloat()
        }
    }
}
