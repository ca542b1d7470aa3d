/*
 * Binds one row of a ticker's handicap panel: a title, a value view that is a RatingBar or a
 * TextView depending on the view type, and optional tip icons that open FAQ pages or a market
 * value dialog. The string key picks special behaviour in init, bindTips and setValue. For
 * "minInitInvestAmt", init joins the handicap text from TickerHandicapViewModel with a currency
 * symbol built from real-time data and writes the result itself, so setValue returns early for
 * that key. Each setValue call runs bindTips, which may register a real-time observer that runs
 * bindTips again once data arrives.
 */
package com.talvidor.ticker.detail.homepage.header.handicap

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.arch.core.util.Function
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.BaseFontTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.common.base.TickerViewModels
import com.talvidor.ticker.common.data.TickerViewModel
import com.talvidor.ticker.common.data.getRealtime
import com.talvidor.ticker.common.data.isMeaningfulText
import com.talvidor.ticker.common.data.observeRealtime
import com.talvidor.ticker.common.viewmodel.HandicapItem
import com.talvidor.ticker.detail.homepage.header.dialog.MarketValueDialogHelper
import com.talvidor.ticker.detail.homepage.header.handicap.viewmodel.TickerHandicapViewModel

/**
 * Views are looked up through itemView on every access rather than cached, and viewType decides
 * which value view id is used.
 */
class HandicapItemHolder(
    /**
     * 便于刷新数据时找到对应的View。 通过约定Key来确定当前行绑定的数据。
     */
    val key: String,
    /**
     * 整行的view
     */
    val itemView: View,
    private val viewType: HandicapItem.ViewType,
    val ticker: TickerKey?,
) {

    init {
        // STAR rows tint the layer at index 2 of the RatingBar's progress LayerDrawable with
        // SRC_ATOP. Other rows switch the value text to the regular font for crypto tickers, and a
        // null ticker counts as not crypto.
        if (viewType == HandicapItem.ViewType.STAR) {
            val stars = valueView as? RatingBar
            var s1 = (stars?.progressDrawable as? LayerDrawable)?.getDrawable(2)
            s1?.setColorFilter(
                ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.fz009),
                PorterDuff.Mode.SRC_ATOP
            )
        } else if (ticker?.isCrypto().orElse(false)) {
            (valueView as? BaseFontTextView)?.setRegularFont()
        }

        // The merge below needs a lifecycle owner. Without one the minimum amount row is never
        // filled, because setValue also skips this key.
        val owner = itemView.findLifecycleOwner()
        //货币符号需要从实时行情数据中获取
        if (owner != null && key == "minInitInvestAmt") {
            // The mediator holds the pair (amount, currency symbol). Each source replaces only its
            // own half and keeps the other half from the last value, or an empty string before
            // that half has emitted.
            val amountAndCurrency = MediatorLiveData<Pair<String, String>>()
            val tickerId = ticker?.tickerId ?: ""
            val amountText = TickerViewModels.getViewModel(itemView, tickerId, TickerHandicapViewModel::class.java).handicapText
            //起购金额
            amountAndCurrency.addSource(amountText) {
                amountAndCurrency.value = Pair(it ?: "", amountAndCurrency.value?.second ?: "")
            }
            val realTimeData = TickerRealTimeProviderHelper.createProviderFromContext(itemView.context, tickerId, TickerViewModel::class.java).realTimeLiveData
            //货币
            amountAndCurrency.addSource(realTimeData) {
                amountAndCurrency.value = Pair(amountAndCurrency.value?.first ?: "", CurrencyUtils.currencySymbol(it.currencyCode ?: ""))
            }
            // The pair is joined by PairJoinFunction. For example, amount "1000" and symbol "X"
            // become "1000 X", and if isMeaningfulText rejects either half the row shows "--".
            val data = Transformations.map(amountAndCurrency, PairJoinFunction())
            data.observe(owner) {
                // The key was already checked to be "minInitInvestAmt" above, so only this branch
                // can run.
                when (key) {
                    //起购金额
                    "minInitInvestAmt" -> {
                        (valueViewOf(this) as? TextView)?.text = it
                    }
                }
            }
        }
    }

    val titleView: TextView
        get() = itemView.findViewById(R.id.handicap_title)

    /**
     * Shows and wires a tip icon only for the keys "rating", "", "marketValue" and
     * "returnTwelveMonth", and other keys are left untouched. It can run many times, from setValue
     * and from the real-time callback, and each run sets the click listeners again, so a later
     * listener replaces the earlier one.
     */
    private fun bindTips() {
        val getTickerDataOrNull = { getRealtime(itemView.context, ticker?.tickerId ?: "") }

        fun findTipsViewEnd() = itemView.findViewById<View>(R.id.handicap_tips_end)
        fun findTipsStart() = itemView.findViewById<View>(R.id.handicap_tips_start)
        // The row's tag is read as a zero-based position, and a missing tag counts as 0. For
        // example, tag 2 gives pos 3, so the start tip is used unless isCnLegacy is true. Tag 0
        // gives pos 1, which always uses the end tip.
        val findTipsView = {
            val pos = (itemView.tag as? Int ?: 0) + 1
            if (pos % 3 == 0) {
                if (!BaseApplication.instance?.isCnLegacy().orElse(false)) {
                    findTipsStart()
                } else {
                    findTipsViewEnd()
                }
            } else {
                findTipsViewEnd()
            }
        }

        // If no real-time data is available yet, it observes it and runs bindTips again once a
        // non-null value arrives. The callback returns whether data arrived, which is passed back
        // to observeRealtime.
        val delayIfDataNotPrepared = {
            if (getTickerDataOrNull() == null) {
                observeRealtime(itemView, ticker?.tickerId ?: "") {
                    if (it != null) {
                        refreshTipsFor(this)
                    }
                    it != null
                }
            }
        }

        when (key) {
            //评级
            "rating" -> {
                // This runs before orgName is read, so a missing value now leads to a later rebind
                // that can fill the title.
                delayIfDataNotPrepared()
                // The title becomes the uppercased organization name only when it is non-empty,
                // and otherwise the existing title stays.
                if ((getTickerDataOrNull()?.orgName ?: "").isNotEmpty()) {
                    titleView.text = (getTickerDataOrNull()?.orgName ?: "").uppercase()
                }
                val tipsView = findTipsView()
                tipsView?.visibility = View.VISIBLE
                tipsView?.setOnClickListener {
                    openFundFaq(tipsView, it)
                }
                //标题区域也可以点击触发tips
                titleView.setOnClickListener {
                    performClickIfPresent(tipsView, it)
                }
            }
            //点击整行打开FAQ
            "" -> {
                val view = findTipsView()
                view?.visibility = View.VISIBLE
                itemView.setOnClickListener {
                    openHandicapFaq(view, it)
                }
            }
            //marketValue 单独一个字段，所以按钮就是始终显示的钱袋子
            "marketValue" -> {
                // This branch always uses the end tip view rather than findTipsView, and turns it
                // into an icon by setting an icon string as its text.
                val tipsView = itemView.findViewById<TextView>(R.id.handicap_tips_end)
                tipsView.visibility = View.VISIBLE
                tipsView.setText(com.talvidor.core.R.string.icon_market_value_24)
                tipsView.setOnClickListener {
                    openMarketValueDialog(this, it)
                }
                // A row click is forwarded to the tip's listener, so both the row and the tip open
                // the same dialog.
                itemView.setOnClickListener {
                    performClickOn(tipsView, it)
                }
            }
            //港股基金过去12个月回报（一年回报）字段，需要支持点击
            "returnTwelveMonth" -> {
                // Only HK-region builds with an HK mutual fund ticker get a visible tip and a
                // clickable row, and any other case sets nothing.
                if (BaseApplication.instance.isHkRegion()) {
                    if (ticker?.isHKFundMUTF().orElse(false)) {
                        val tipsView = findTipsView()
                        tipsView?.visibility = View.VISIBLE
                        itemView.setOnClickListener {
                            openEarningsGlossary(tipsView, it)
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * The real-time callback in bindTips uses this to rebind the tips of the holder it belongs
         * to.
         */
        private fun refreshTipsFor(holder: HandicapItemHolder) {
            holder.bindTips()
        }

        private fun valueViewOf(holder: HandicapItemHolder): View? {
            return holder.valueView
        }

        /**
         * It jumps only when the tip view exists and is visible, and it finds the activity from
         * the clicked view's context.
         */
        private fun openEarningsGlossary(tipsView: View?, it: View) {
            //触发tips
            tipsView?.let { view ->
                if (view.visibility == View.VISIBLE) {
                    JumpRouter.jump(
                        it.context.findActivity(),
                        ActionCollection.withParams(HelpFaqUrl.FAQ_EARNINGS_GLOSSARY.toUrl(), "")
                    )
                }
            }
        }

        private fun openHandicapFaq(tipsView: View?, it: View) {
            tipsView?.let { view ->
                if (view.visibility == View.VISIBLE) {
                    JumpRouter.jump(
                        it.context.findActivity(),
                        ActionCollection.withParams(HelpFaqUrl.FAQ_HANDICAP.toUrl(), "")
                    )
                }
            }
        }

        /**
         * This opens the fund FAQ page for the rating code with the tip view's context, and it
         * does not check the tip's visibility.
         */
        private fun openFundFaq(
            target: View,
            it: View,
        ) {
            val url = HelpFaqUrl.TICKER_FUND_FAQ.toUrlByCode(false, "morning_star-lipper_rating")
            JumpRouter.jump(target.context, ActionCollection.withParams(url, ""))
        }

        private fun performClickIfPresent(
            tipsView: View?,
            it: View,
        ) {
            tipsView?.performClick()
        }

        private fun openMarketValueDialog(
            holder: HandicapItemHolder,
            it: View,
        ) {
            // The dialog gets the holder's ticker id, or an empty id when there is no ticker.
            MarketValueDialogHelper.run { holder.itemView.context.showMarketValueDialog(holder.ticker?.tickerId ?: "") }
        }

        private fun performClickOn(
            tipsView: TextView?,
            it: View,
        ) {
            tipsView?.performClick()
        }
    }

    /**
     * STAR rows use handicap_fund_value and all other view types use handicap_text_value. The view
     * is looked up on every access.
     */
    private val valueView: View?
        get() {
            return if (viewType == HandicapItem.ViewType.STAR) {
                itemView.findViewById(R.id.handicap_fund_value)
            } else {
                itemView.findViewById(R.id.handicap_text_value)
            }
        }

    /**
     * It returns early for "minInitInvestAmt", whose value is set by init. Otherwise it rebinds
     * the tips and writes the value. A STAR value is parsed as an integer rating, so "3" gives 3
     * stars while "3.5" or "--" give 0. The outer try prints any exception instead of throwing it.
     */
    fun setValue(value: String) {
        try {
            var value = value
            if (key == "minInitInvestAmt") {
                //起购金额 单独处理
                return
            }
            bindTips()
            if (viewType == HandicapItem.ViewType.TEXT) {
                try {
                    // The "--" placeholder keeps its default colour.
                    if ("--" != value) {
                        //港股基金需要进行显示
                        if (ticker?.isHKFundMUTF().orElse(false) && (
                                key == "returnTwelveMonth" || key == "returnFiveYear" || key == ""
                                )) {
                            // This drops the last character and parses the rest, so "12.5%" gives
                            // 12.5f, which ColorUtils.getChangeColor turns into the colour for a
                            // positive change. A body that can't be parsed counts as 0.
                            val v1 = value.substring(0, value.length - 1).toFloatOrNull().orElse(0f)
                            if (v1 > 0.0f) {
                                value = "" + value
                            }
                            (valueView as? TextView)?.setTextColor(
                                ColorUtils.getChangeColor(
                                    valueView?.context,
                                    v1.toDouble()
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // The inner catch lets the raw text below still be set when formatting fails.
                    e.printStackTrace()
                }
                (valueView as? TextView)?.text = value
            } else if (viewType == HandicapItem.ViewType.STAR) {
                (valueView as? RatingBar)?.rating = value.toIntOrNull().orElse(0).toFloat()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * STAR rows move the rating bar 15dp to the right through translationX. TEXT rows align both
     * the title and the value to the end, and other view types are unchanged.
     */
    fun alignValueEnd() {
        if (viewType == HandicapItem.ViewType.STAR) {
            valueView?.translationX = dpToPx(15).toFloat()
        } else if (viewType == HandicapItem.ViewType.TEXT) {
            titleView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            (valueView as? TextView)?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
    }

    /**
     * It turns the (amount, symbol) pair into the display text for the minimum amount row. If
     * either half fails isMeaningfulText the result is "--", and otherwise the two halves are
     * joined with a single space.
     */
    class PairJoinFunction : Function<Pair<String, String>, String> {
        override fun apply(input: Pair<String, String>): String {
            val rst = input
            return if (!isMeaningfulText(rst.first) || !isMeaningfulText(rst.second)) {
                "--"
            } else {
                rst.first + " " + rst.second
            }
        }
    }
}
