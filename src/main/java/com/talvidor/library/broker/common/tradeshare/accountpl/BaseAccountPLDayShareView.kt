/*
 * Base card for sharing an account's daily profit and loss, shown as either a rate or a value
 * according to getShareType. setupChildLayout inflates the layout and fills in the broker logo and
 * name. When the context is a FragmentActivity, it also creates a PLTradePageViewModel, observes
 * its account state and starts the first load. Each Success result writes formatted text plus the
 * numeric value into tvValue, which getBgResId reads to pick an up or down background. Subclasses
 * supply the start date and may change the end date; refreshData sends both with the account, and
 * a login success runs it again while the card is registered with TradeLoginManager.
 */
package com.talvidor.library.broker.common.tradeshare.accountpl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.PLTradePageViewModel
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.ProfitLossState
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutPlShareBaseBinding
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.trade.login.TradeLoginManager
import com.talvidor.library.trade.util.TradeHelper

/**
 * Description: 账户盈亏日线分享
 */
abstract class BaseAccountPLDayShareView(context: Context, attrs: AttributeSet?) :
    BaseTradeShareItemView(context, attrs), TradeLoginListener {

    protected lateinit var viewBinding: LayoutPlShareBaseBinding

    /**
     * Start of the range that refreshData hands to setAccountInfo; each subclass defines it.
     */
    abstract fun getStartDate(): String

    /**
     * The range ends today, as given by ProfitPeriodHelper.getTodayEst, unless a subclass
     * overrides this.
     */
    open fun getEndDate(): String {
        return ProfitPeriodHelper.getTodayEst()
    }

    /**
     * Assigned only when the context resolves to a FragmentActivity. refreshData reads it, so
     * login success refreshes only once it was assigned.
     */
    private lateinit var viewModel: PLTradePageViewModel

    override fun setupChildLayout(layout: FrameLayout) {
        // Attached to the base-supplied container at once; adjustCardHeight and the observer below
        // use this binding, so they depend on this method having run.
        viewBinding = LayoutPlShareBaseBinding.inflate(LayoutInflater.from(context), layout, true)
        // The logo frame gets a rounded background with a 2dp radius in the
        // trade_share_withe_alpha_20 colour.
        viewBinding.logoLayout.background = DrawableUtils.createRoundDrawable(
            dpToPx(2, context),
            ContextCompat.getColor(context, R.color.trade_share_withe_alpha_20)
        )

        // A null brokerId becomes -1 before the drawable lookup.
        viewBinding.ivLogo.setImageResource(
            TradeHelper.getBrokerTagDrawable(
                accountInfo.brokerId.orElse(-1)
            )
        )
        viewBinding.tvCompany.text = accountInfo.brokerName

        viewBinding.tvSymbol.visibility = View.GONE

        viewBinding.tvType.text = getTitle()
        // Without a FragmentActivity no view model is created, so nothing loads and login success
        // does nothing.
        getActivity()?.let { activity ->
            viewModel = PLTradePageViewModel()
            // The activity is the lifecycle owner, so updates follow the activity's lifecycle
            // rather than the view's attachment.
            viewModel.accountLiveData.observe(activity, object : SafeObserver<ProfitLossState>() {
                override fun onDataReceived(s: ProfitLossState) {
                    if (s !is ProfitLossState.Success) return
                    // A missing value shows "--" and sets tvValue to 0, which picks the up
                    // background. tvValue is set before scheduleLayoutUpdate so the redraw sees the new
                    // sign.
                    if (getShareType() == "ACCOUNT_PL_DAY_RATIO") {
                        viewBinding.tvValue.text =
                            NumberUtils.formatRate(s.unrealizedProfitLossRate ?: "--")
                        tvValue = s.unrealizedProfitLossRate?.toFloat().orElse(0f)
                        scheduleLayoutUpdate()
                    } else if (getShareType() == "ACCOUNT_PL_DAY_VAULE") {
                        viewBinding.tvValue.text = NumberUtils.formatDecimal(
                            s.unrealizedProfitLoss ?: "--",
                            2
                        )
                        tvValue = s.unrealizedProfitLoss?.toFloat().orElse(0f)
                        scheduleLayoutUpdate()
                    }
                }
            })

            // Called after the observer is attached, so the first result reaches it.
            refreshData()
        }
        // Starts listening for login as soon as the layout is built.
        TradeLoginManager.getInstance().addListener(this)
    }

    /**
     * Missing values were stored as 0 and so pick the up background; only a negative tvValue picks
     * down. Any other share type falls back to the base class.
     */
    override fun getBgResId(): Int {
        // 日线图：盈亏比例（负值）
        if (getShareType() == "ACCOUNT_PL_DAY_RATIO") {
            return if (tvValue < 0) R.drawable.bg_pl_share_ratio_down
            else R.drawable.bg_pl_share_ratio_up
        } else if (getShareType() == "ACCOUNT_PL_DAY_VAULE") {
            // 日线图：盈亏值（负值）
            return if (tvValue < 0) R.drawable.bg_pl_share_value_down
            else R.drawable.bg_pl_share_value_up
        }
        return super.getBgResId()
    }

    /**
     * Sets the top section's margins to dd24 above and dd10 below; its layout params must be
     * MarginLayoutParams or the cast throws.
     */
    override fun adjustCardHeight() {
        (viewBinding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).run {
            topMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24)
            bottomMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10)
        }
    }

    /**
     * Needs viewModel assigned; setupChildLayout calls this right after assigning it, and
     * onLoginSuccess checks first. It sets the account and range, then starts the account
     * profit-loss load.
     */
    open fun refreshData() {
        viewModel.setAccountInfo(
            accountInfo,
            this.getStartDate(),
            this.getEndDate()
        )
        viewModel.loadAccountProfitLossList()
    }

    override fun onLoginSuccess() {
        if (::viewModel.isInitialized) {
            refreshData()
        }
    }

    override fun onLoginCancel() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TradeLoginManager.getInstance().addListener(this)
    }

    /**
     * Stops login callbacks once the card leaves the window; attaching again registers it anew.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TradeLoginManager.getInstance().removeListener(this)
    }

    private fun getActivity(): FragmentActivity? {
        // Any exception from the lookup or cast, such as a context that is not a FragmentActivity,
        // yields null.
        return try {
            (ContextUtils.getActivity(context) as FragmentActivity)
        } catch (ignored: Exception) {
            null
        }
    }
}
