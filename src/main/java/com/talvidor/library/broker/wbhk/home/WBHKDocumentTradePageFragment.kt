/*
 * Shows two tappable cards for an account: the day card opens the trade confirmation web page and
 * the month card opens the billing page, both in TalvidorTradeWebViewActivity with an empty second
 * string and the device type. Views are found through getters on each access, so they are null
 * until the fragment's view exists, and every use goes through a safe call. initView attaches the
 * click handlers, while onViewReady paints the icon backgrounds with faded theme colors and gives
 * the cards rounded card backgrounds.
 */
package com.talvidor.library.broker.wbhk.home

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class WBHKDocumentTradePageFragment: BaseTradePageFragment<BaseViewModel>() {

    /**
     * Each getter runs findViewById again on every read instead of caching the view, and yields
     * null whenever the fragment's view is null.
     */
    private val llDay: View? get() = view?.findViewById(R.id.llDay)
    private val llMonth: View? get() = view?.findViewById(R.id.llMonth)
    private val rlDayIcon: View? get() = view?.findViewById(R.id.rlDayIcon)
    private val rlMonthIcon: View? get() = view?.findViewById(R.id.rlMonthIcon)

    companion object {
        // Stores the account as a Serializable under the key accountInfo in the fragment's
        // arguments, so it travels with the fragment when Android recreates it.
        fun newInstance(accountInfo: AccountInfo): WBHKDocumentTradePageFragment {
            val fragment = WBHKDocumentTradePageFragment()
            val bundle = Bundle()
            bundle.putSerializable("accountInfo", accountInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_page_wb_hk_document
    }

    override fun initView() {
        super.initView()
        // If the view is not created yet or the layout lacks llDay or llMonth, the safe call skips
        // attaching the listener without any error.
        llDay?.setOnClickListener(this::openTradeConfirmation)
        llMonth?.setOnClickListener(View.OnClickListener { openBilling(it) })
    }

    private fun openTradeConfirmation(view: View) {
        TalvidorTradeWebViewActivity.start(
            context,
            HkAccountUrl.TRADE_CONFIRMATION.toUrl(),
            "",
            DeviceUtils.getDeviceType()
        )
    }

    private fun openBilling(view: View) {
        TalvidorTradeWebViewActivity.start(
            context,
            HkAccountUrl.BILL.toUrl(),
            "",
            DeviceUtils.getDeviceType()
        )
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)

        // Dark themes get a stronger tint: the ratio is 0.2 when the black theme is active and 0.1
        // otherwise, and it is applied as an alpha ratio to both icon colors below.
        val isDark = ThemeUtils.isBlackThemeActive()
        val ratio = if (isDark) {
            0.2f
        } else {
            0.1f
        }

        // The day icon uses theme attribute cg006 and the month icon cg001, each faded by the
        // ratio and given a single corner value of 18.
        rlDayIcon?.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.applyAlphaRatio(
                ratio,
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
            ),
            floatArrayOf(18f)
        )
        rlMonthIcon?.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.applyAlphaRatio(
                ratio,
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001)
            ),
            floatArrayOf(18f)
        )
        // Both cards share the card-item background color with a single corner value of 16,
        // smaller than the icons' 18.
        llDay?.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.color_background_has_card_item),
            floatArrayOf(16f)
        )
        llMonth?.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.color_background_has_card_item),
            floatArrayOf(16f)
        )
    }


    /**
     * Returns a fixed name rather than one derived from the Kotlin class.
     */
    override val simpleClassName: String
        get() = "TradeAccountBilling"
}
