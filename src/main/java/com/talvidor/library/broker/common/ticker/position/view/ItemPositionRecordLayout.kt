/*
 * Shows the filled-order records of a position: a header whose price/fee label carries a help
 * icon, and a list of fills below it. Construction inflates the layout and then configures the
 * header and the list. After that, setData takes a FillOrdersItem, creates the adapter on the
 * first call, copies each fill into an OrderFillRecord and switches between the list and the
 * loading layout's empty view. The lazy view lookups only work because inflation runs in init
 * before any of them is read.
 */
package com.talvidor.library.broker.common.ticker.position.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.commonmodule.widget.span.HelpIconSpan
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.common.ticker.position.item.FillOrdersItem
import com.talvidor.library.broker.talvidor.profit.adapter.TickerTradeRecordAdapter
import com.talvidor.library.trade.R
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.OrderFillRecord

class ItemPositionRecordLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val tvNameSymbol by lazy { findViewById<TalvidorTextView>(R.id.mTvNameSymbol) }
    private val tvSideQty by lazy { findViewById<TalvidorTextView>(R.id.mTvSideQty) }
    private val tvPriceFee by lazy { findViewById<TalvidorTextView>(R.id.mTvPriceFee) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val loadingLayout by lazy { findViewById<LoadingLayout>(R.id.loadingLayout) }
    private var adapter: TickerTradeRecordAdapter? = null

    init {
        // Must run before setupViews: each lazy findViewById caches its first result, so reading a
        // view before inflation would keep null forever.
        inflate(context, R.layout.layout_position_record, this)
        setupViews()
    }

    private fun setupViews() {
        val text = context.getString(R.string.SC_GGCG_417_1012) + "/" + context.getString(R.string.JY_ZHZB_YK_1100)
        tvPriceFee.text = text
        addHelpIcon(tvPriceFee)

        // With zero durations and no change animations, a new set of items replaces the list at
        // once, with no fade or move.
        recyclerView.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 0
            removeDuration = 0
            moveDuration = 0
            supportsChangeAnimations = false
            changeDuration = 0
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Appends two spaces and puts the icon span on the last one only, so the first space stays as
     * a gap. For "Price/Fee" (9 chars) the string has 11 chars and the span covers index 10 to 11.
     */
    private fun addHelpIcon(textView: TextView) {
        val title = textView.text.toString()
        val sp = SpannableString("$title  ")
        sp.setSpan(
            HelpIconSpan(textView.context, com.talvidor.resource.R.drawable.icon_help_10),
            sp.length - 1,
            sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.text = sp
        // The click listener is on the whole text view, not only the icon.
        textView.setOnClickListener { v ->
            DialogHelper.showButtonsDialog(
                v.context,
                "",
                context.getString(R.string.JY_ZHZB_YK_1140),
                context.getString(R.string.JY_ZHZB_YK_1142),
                context.getString(R.string.JY_ZHZB_YK_1141),
                HelpDialogListener(this)
            )
        }
    }

    /**
     * Holds the layout only to get a context when launching the pricing web page on confirm.
     * Cancel does nothing.
     */
    private class HelpDialogListener(val view: ItemPositionRecordLayout) : DialogHelper.ConfirmListener {
        override fun onConfirm() {
            TalvidorTradeWebViewActivity.start(view.context, AccountWebUrl.WB_PRICING.toUrl(), "", DeviceUtils.getDeviceType())
        }

        override fun onCancel() {
        }
    }

    fun setData(data: FillOrdersItem) {
        val tickerBase = data.tickerBase
        // The name/symbol row is shown and the side/qty text is right-aligned only when the ticker
        // passes both ColorUtils checks.
        if (tickerBase != null && ColorUtils.isEquityType(tickerBase.type.toString()) && ColorUtils.isSupportedRegion(tickerBase.regionId)) {
            tvNameSymbol.visibility = View.VISIBLE
            tvSideQty.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        }
        // The adapter is built once, with the ticker from the first call. Later calls reuse it.
        if (adapter == null) {
            adapter = TickerTradeRecordAdapter(context, tickerBase)
            recyclerView.adapter = adapter
        }

        // A null or empty list shows the empty state. Otherwise each fill is copied field by field
        // into a new OrderFillRecord.
        if (data.data.isNullOrEmpty()) {
            showEmptyState()
        } else {
            adapter?.setItems(data.data?.map {
                OrderFillRecord().apply {
                    action = it.action
                    currency = it.currency
                    fee = it.fee
                    filledPrice = it.filledPrice
                    filledTime = it.filledTime
                    quantity = it.quantity
                    subSymbol = it.subSymbol
                    symbol = it.symbol
                }
            })
            showContent()
        }
    }

    private fun showEmptyState() {
        recyclerView.visibility = View.GONE
        // The list is hidden so that only the loading layout's empty view remains.
        loadingLayout.showEmpty()
    }

    private fun showContent() {
        recyclerView.visibility = View.VISIBLE
        // Hides the whole loading layout, not only its empty view.
        loadingLayout.visibility = View.GONE
    }
}
