/*
 * Extension helpers let QuotesFragment follow the ticker's data-level stream and switch its quote
 * panel between level 1, level 2 and NBBO layouts. observerDataLevel routes each data change to
 * onQuoteDataChanged. applyShowType resolves the requested level against isNbboAvailable, toggles
 * the bid/ask containers and label texts, then writes the resolved level to quoteLevel. Both read
 * and modify the fragment's binding, tickerKey, totalView and dataObserver.
 */
@file:JvmName("QuotesShowTypeHelper")

package com.talvidor.ticker.detail.tab.quotes

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.BrokerCacheSettings
import com.talvidor.ticker.common.data.TickerViewModel
import com.talvidor.ticker.common.data.getTickerViewModelFromContext

fun QuotesFragment.observerDataLevel(tickerId: String?) {
    // A null or empty id returns before any provider lookup and keeps the current observer.
    if (tickerId.isNullOrEmpty()) return
    val data = activity?.let {
        TickerRealTimeProviderHelper.createProviderFromContext(
            it,
            tickerId,
            TickerViewModel::class.java
        )
    }?.loadDataLevel()
    // The old observer is detached from the returned data before a new one replaces it, so a
    // repeat call does not leave it attached. If activity is null, data is null and the new
    // observer is stored but never registered.
    dataObserver?.let { data?.removeObserver(it) }
    dataObserver = Observer {
        onQuoteDataChanged(it)
    }
    data?.observe(viewLifecycleOwner, dataObserver)
}


fun QuotesFragment.isNbboAvailable(): Boolean {
    val exchangeCode = tickerKey?.exchangeCode ?: ""
    // && binds tighter than ||, so this is true when isBboExchange accepts the code, or when
    // isNbboCandidateExchange accepts it and isNbboExcludedExchange does not. A null tickerKey
    // checks the empty code.
    return ColorUtils.isBboExchange(exchangeCode) ||
        !ColorUtils.isNbboExcludedExchange(exchangeCode) && ColorUtils.isNbboCandidateExchange(exchangeCode)
}

/**
 * 应用当前展示的档位
 */
@JvmOverloads
fun QuotesFragment.applyShowType(showType: QuoteLevel, isBright: Boolean = BrokerCacheSettings.getInstance().isBright()) {
    // A requested NBBO falls back to LEVEL_1 when isNbboAvailable is false, so that layout is
    // shown and LEVEL_1 is stored in quoteLevel.
    val currentType = if (showType == QuoteLevel.NBBO && !isNbboAvailable()) {
        //不支持NBBO时转为lv1
        QuoteLevel.LEVEL_1
    } else {
        showType
    }
    val tipERegionRes = if (isNbboAvailable()) {
        com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1023
    } else {
        com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1021
    }
    binding.icLv1SwitchText.text =
        "${getFormattedString(com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1020)} - ${getFormattedString(tipERegionRes)}"
    when (currentType) {
        QuoteLevel.LEVEL_1 -> {
            binding.nbboLv1ContainView.visibility = View.VISIBLE
            binding.quotesLv2Container.visibility = View.GONE
            binding.nbboSwitchContain.visibility = View.GONE
            binding.nbboSwitchContain.visibility = View.GONE
            binding.bboBidAsk.visibility = View.GONE
            // Height goes back to WRAP_CONTENT because the bright NBBO branch collapses it to 0.
            binding.simpleBidAsk.layoutParams =
                binding.simpleBidAsk.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            binding.simpleBidAsk.visibility = View.VISIBLE
        }
        QuoteLevel.LEVEL_2 -> {
            binding.nbboLv1ContainView.visibility = View.GONE
            binding.quotesLv2Container.visibility = View.VISIBLE
            totalView?.refresh()
            // Permission is read from the current data value and counts as false until data has
            // loaded. Either it or isBidAskFreeRegion selects GGXQ_SY_Chart_252_1022; otherwise
            // GGXQ_SY_Chart_252_1021 is used.
            val hadLv2Permission = getTickerViewModelFromContext(context, tickerKey.tickerId)
                .loadDataLevel().value?.data?.isHadLv2Permission.orElse(false)
            val regionId = ColorUtils.isBidAskFreeRegion(tickerKey.regionId)
            val userLv2Txt = if (hadLv2Permission || regionId) {
                com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1022
            } else {
                com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1021
            }
            totalView?.findViewById<TextView>(R.id.total_tips_text)?.text =
                "%s - %s".format(getFormattedString(com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1020), getFormattedString(userLv2Txt))
        }
        QuoteLevel.NBBO -> {
            binding.nbboSwitchLevel.setText(if (isBright) R.string.MMP_210706_1002 else R.string.MMP_210706_1001)
            binding.nbboLv1ContainView.visibility = View.VISIBLE
            binding.quotesLv2Container.visibility = View.GONE
            binding.nbboSwitchContain.visibility = View.VISIBLE
            // In bright mode the BBO bid/ask view replaces the simple one, which is both hidden
            // and collapsed to zero height.
            if (isBright) {
                binding.bboBidAsk.visibility = View.VISIBLE
                binding.simpleBidAsk.layoutParams =
                    binding.simpleBidAsk.layoutParams.apply { height = 0 }
                binding.simpleBidAsk.visibility = View.GONE
            } else {
                // 美股NBBO展示简单的买卖盘
                binding.bboBidAsk.visibility = View.GONE
                binding.simpleBidAsk.layoutParams =
                    binding.simpleBidAsk.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                binding.simpleBidAsk.visibility = View.VISIBLE
            }
        }
        else -> {}
    }
    // NONE matches no branch, so the views stay as they are, yet quoteLevel is still set to NONE.
    quoteLevel = currentType
}
