/*
 * Shows one stock row in a portfolio-weight editor, with symbol, name, last price, change percent
 * and an editable percent field. bind3 stores the item and fills the row, and onRealtimeUpdate
 * refreshes only the price part. Typed text passes through an InputFilter that asks the shared
 * WefolioV8ViewModel, taken from the hosting FragmentActivity, to accept the new percent; rejected
 * edits are dropped. The keyboard header view and the clickable tip both send a chosen percent
 * through applyPercent. The field counts as being edited while its keyboard is showing: tips are
 * visible and LiveData refreshes leave the text alone, and when the keyboard hides the view model
 * clamps the percent and the display text is restored.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.viewholder

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.observeSafeOrNull
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.keyboard.header.HeaderViewProvider
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.view.setTextIfChanged
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ColorUtils
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.dynamicmodule.community.wefolio.v2.track.PageTracker
import com.talvidor.dynamicmodule.community.wefolio.v2.view.PercentSelectListener
import com.talvidor.dynamicmodule.community.wefolio.v2.view.WefolioPercentInputHeadView
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.ItemEditWefolioStockBinding
import com.talvidor.resource.R

class EditWeFolioTickerViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val binding = ItemEditWefolioStockBinding.bind(itemView)

    /**
     * Set only by bind3. Percent handlers return early while it is null, and updateStyle treats
     * null as not tradable.
     */
    var tickerItem: WeFolioBasketItemViewData? = null
        private set

    /**
     * Observers are kept so the detach listeners below can remove them from the view model's
     * LiveData.
     */
    private var focusObserver: Observer<Boolean>? = null
    private var tipsObserver: Observer<Boolean>? = null
    /**
     * Cached so the keyboard header is built once per holder and reused on every later request.
     */
    private var headLayout: FrameLayout? = null

    /**
     * Null when the context does not lead to a FragmentActivity; every view model call below is
     * then skipped through the safe calls.
     */
    private val viewModel: WefolioV8ViewModel? by lazy {
        itemView.context.findFragmentActivity()?.getViewModel(WefolioV8ViewModel::class.java)
    }

    private val inputFilter: InputFilter by lazy {
        // Rebuilds the text the field would hold after the edit by splicing source[start, end)
        // into dest at [dstart, dend), then trims it and strips commas. For example, dest "1,2"
        // with "5" typed at the end gives "125". Tips are refreshed with this candidate even when
        // it is rejected. Returning "" discards the keystroke, and returning source keeps it.
        InputFilter { source, start, end, dest, dstart, dend ->
            dest!!.let {
                val sb = StringBuilder(it)
                val sourceText = source?.subSequence(start, end).toString() ?: ""
                sb.replace(dstart, dend, sourceText)
                val text = sb.toString().trim().replace(",", "")
                // With no bound item, the edit is accepted without any check.
                val item = tickerItem ?: return@InputFilter source
                val success = viewModel?.setItemPercentText(item, text)
                bindPercentTips(item, text)
                if (success != true) {
                    return@InputFilter ""
                }
            }
            source
        }
    }

    /**
     * Forwards a percent picked in the keyboard header view to applyPercent.
     */
    private val headCallback = object : PercentSelectListener {
        override fun onPercentSelected(what: String, percent: Float) {
            applyPercent(what, percent)
        }
    }

    init {
        // Tracks the click with the item id (empty when null), symbol and name, closes the row and
        // then asks the view model to remove the item from the basket.
        binding.btnDelete.setOnClickNotDoubleListener {
            val item = tickerItem ?: return@setOnClickNotDoubleListener
            val throwAwayItem = item.id ?: ""

            val trackParams = PageTracker.withTickerParams(throwAwayItem, item.ticker?.symbol, item.ticker?.name)
            PageTracker.trackClick(
                "Set_wefolio_proportion",
                PageTracker.withContentParams("delete_icon", null, trackParams)
            )
            binding.root.close()
            viewModel?.removeBasketItem(item, false)
        }
        binding.etPercentParentLayout.setOnClickListener { onPercentLayoutClick(it) }
        // The 20dp extra height is stored as a view tag under the order_keyboard_extra_height key.
        binding.etPercentParentLayout.setTag(R.id.order_keyboard_extra_height, 20.dpToPx())
        // The header is built the first time it is requested and the same instance is returned
        // afterwards.
        binding.etPercent.setHeaderViewCallback(object : HeaderViewProvider {
            override fun createHeadView(context: Context): View? {
                if (headLayout == null) {
                    headLayout = createHeadLayoutView()
                }
                return headLayout
            }
        })
        // Assigning the array replaces any filters set earlier on the field, so this filter is the
        // only one applied.
        binding.etPercent.filters = arrayOf(inputFilter)
        binding.etPercent.setKeyboardVisibleListener { isVisible ->
            onKeyboardVisibilityChanged(isVisible)
        }
        binding.etPercent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The text turns bold as soon as the field holds any characters and goes back to
            // regular weight when it is cleared.
            override fun afterTextChanged(s: Editable?) {
                val content = binding.etPercent.editableText.toString()
                val isBold = content.isNotEmpty()
                binding.etPercent.setBold2(isBold)
            }
        })
        // Finding a lifecycle owner needs the view in a window, so observation waits for each
        // attach if the holder is created detached.
        if (ViewCompat.isAttachedToWindow(itemView)) {
            // The callback passes its own observer, which is stored so it can be removed later. A
            // percent change re-renders the display text, and a trade status change restyles the
            // row.
            itemView.findLifecycleOwner()?.let {
                viewModel?.percentChangedLiveData?.observeSafeOrNull(it) { observer: Observer<Boolean>, _: Boolean? ->
                    focusObserver = observer
                    updateTipsText(false)
                }
                viewModel?.tradeStatusLiveData?.observeSafeOrNull(it) { observer: Observer<Boolean>, _: Boolean? ->
                    tipsObserver = observer
                    updateStyle()
                }
            }
        } else {
            // When the holder starts detached, the observers are registered on every attach and
            // removed on every detach.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.findLifecycleOwner()?.let {
                        // The observer is also recorded from inside the callback, in the same way
                        // as in the attached branch.
                        focusObserver = viewModel?.percentChangedLiveData?.observeSafeOrNull(it) { observer: Observer<Boolean>, _: Boolean? ->
                            focusObserver = observer
                            updateTipsText(false)
                        }
                        tipsObserver = viewModel?.tradeStatusLiveData?.observeSafeOrNull(it) { observer: Observer<Boolean>, _: Boolean? ->
                            tipsObserver = observer
                            updateStyle()
                        }
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    focusObserver?.let { viewModel?.percentChangedLiveData?.removeObserver(it) }
                    tipsObserver?.let { viewModel?.tradeStatusLiveData?.removeObserver(it) }
                }
            })
        }
        if (!ViewCompat.isAttachedToWindow(itemView)) {
            focusObserver?.let { viewModel?.percentChangedLiveData?.removeObserver(it) }
            tipsObserver?.let { viewModel?.tradeStatusLiveData?.removeObserver(it) }
        } else {
            // When the holder starts attached, this listener removes both observers at the first
            // detach and unregisters itself.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {

                }

                override fun onViewDetachedFromWindow(v: View) {
                    itemView.removeOnAttachStateChangeListener(this)
                    focusObserver?.let { viewModel?.percentChangedLiveData?.removeObserver(it) }
                    tipsObserver?.let { viewModel?.tradeStatusLiveData?.removeObserver(it) }
                }

            })
        }
    }

    private fun onPercentLayoutClick(view: View) {
        binding.etPercent.showKeyboard()
    }

    /**
     * On show, a value that parses to zero is cleared so the user types from empty. For example,
     * "0.00" becomes "", while "12.5" keeps its text and the cursor moves after the "5".
     * rightLayout's selected state follows the keyboard.
     */
    private fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        binding.etPercent.setShowKeyBoardDot(true)
        if (isVisible) {
            val percent = binding.etPercent.text
            if (percent != null) {
                val percentValue = NumberUtils.parseBigDecimal(percent.toString()).toFloat()
                if (percentValue == 0f) {
                    binding.etPercent.setText("")
                } else {
                    binding.etPercent.setSelection(percent.length)
                }
            }
        }
        binding.rightLayout.isSelected = isVisible
        onFocusChanged(isVisible)
    }

    /**
     * A tip click applies the item's maxPercent, or 0 when that is absent.
     */
    private fun onTipsClick(view: View) {
        // 输入框提示语被点击
        applyPercent("", tickerItem?.maxPercent?.toFloat().orElse(0f))
    }

    // 应用百分比绑定改变
    private fun applyPercent(what: String?, percent: Float) {
        // The view model validates the percent first. Only on success is the field rewritten with
        // the item's non-focused display text, with the cursor moved to the end.
        val item = tickerItem ?: return
        val success = viewModel?.setItemPercent(item, NumberUtils.parseBigDecimal(percent))
        if (success == true) {
            setPercentText(item.getShowPercentText(false, false))
            binding.etPercent.text?.let {
                binding.etPercent.setSelection(it.length)
            }
        }
    }

    /**
     * Runs only while the keyboard is showing, so tips never appear outside editing.
     */
    private fun bindPercentTips(item: WeFolioBasketItemViewData?, percentText: String) {
        if (!isPercentEditing()) {
            return
        }
        // The clickable span in the tip text applies the max percent, the same action as clicking
        // the whole tip.
        val tipsText = viewModel?.buildPercentTips(item, percentText, ColorClickableSpan(
            R.attr.cg006.resolveColor()
        ) {
            applyPercent("", tickerItem?.maxPercent?.toFloat().orElse(0f))
        })
        binding.tvPercentTips.visibility = View.VISIBLE
        binding.tvPercentTips.text = tipsText ?: ""
        if (item?.isTipsTextClickable == true) {
            binding.tvPercentTips.setOnClickListener(::onTipsClick)
        } else {
            binding.tvPercentTips.setOnClickListener(null)
        }
        // LinkMovementMethod is needed for the ClickableSpan inside the tip to receive touches.
        binding.tvPercentTips.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPercentTips.isClickable = true
    }

    /**
     * Passing a null item leaves the text fields untouched but still refreshes the price part and
     * the style. The percent text is formatted according to whether the field is focused right
     * now.
     */
    fun bind3(t: WeFolioBasketItemViewData?, q: TickerData?) {
        tickerItem = t
        t?.let {
            binding.tickerSymbol.text = it.disSymbol
            binding.tickerName.text = it.showName
            setPercentText(it.getShowPercentText(binding.etPercent.isFocused, binding.etPercent.isFocused))
            updateTipsText(false)

        }
        onRealtimeUpdate(q?.getQuote())
        updateStyle()
        // Percent input uses the same text size as the symbol
        binding.etPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tickerSymbol.textSize)
    }

    /**
     * Can be called between binds with streaming quotes. It updates the stored item first so that
     * bindPriceInfo reads the new values.
     */
    fun onRealtimeUpdate(q: TickerQuote?) {
        tickerItem?.updateTickerRealtime(q)
        bindPriceInfo(tickerItem)
    }

    private fun bindPriceInfo(item: WeFolioBasketItemViewData?) {
        item ?: return
        binding.lastPrice.text = NumberUtils.formatPrice(item.lastPrice)
        binding.priceChangePercent.text = NumberUtils.formatPercent(item.priceChangePercent)
        // The colour follows the sign of priceChange, and a null or unparsable value counts as
        // 0.0.
        val color = ColorUtils.getChangeColor(itemView.context,
            item.priceChange?.toDoubleOrNull().orElse(0.0), false)
        binding.priceChangePercent.setTextColor(color)
    }

    // 创建键盘弹出时候的 头部控件
    private fun createHeadLayoutView(): FrameLayout {
        val layout = FrameLayout(itemView.context)
        val percentHeadView = createPercentHeadView()
        layout.addView(percentHeadView)
        return layout
    }

    // 创建百分比编辑控件
    private fun createPercentHeadView(): WefolioPercentInputHeadView {
        return WefolioPercentInputHeadView(itemView.context).apply {
            callback = headCallback
        }
    }

    /**
     * setTextIfChanged skips identical text. Any exception is printed and swallowed, so a text
     * update never crashes the list.
     */
    private fun setPercentText(input: String?) {
        try {
            binding.etPercent.setTextIfChanged(input)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called for LiveData percent changes and from bind3. It never overwrites text the user is
     * editing.
     */
    private fun updateTipsText(isFocus: Boolean) {
        if (isPercentEditing()) {
            // 当编辑状态时，文字由编辑控制
            return
        }
        val item = this.tickerItem ?: return
        setPercentText(item.getShowPercentText(isFocus, isPercentEditing()))
    }

    // 是否处于输入态
    private fun isPercentEditing(): Boolean {
        // Editing is defined by the keyboard being visible, not by view focus.
        return binding.etPercent.isKeyboardShowing()
    }

    // 输入框聚焦状态改变时触发
    private fun onFocusChanged(isKeyboardShow: Boolean) {
        if (isKeyboardShow) {
            bindPercentTips(tickerItem, binding.etPercent.text.toString())
        } else {
            // The tip is hidden 500 ms after the keyboard closes rather than at once.
            binding.tvPercentTips.postDelayed({
                // 隐藏文字提示
                binding.tvPercentTips.visibility = View.GONE
            }, 500)
            // The percent is clamped before the display text is reformatted from the item.
            viewModel?.clampItemPercent(tickerItem)
            val pText = binding.etPercent.text
            // An empty field stays empty instead of being refilled from the item.
            if (pText.isNullOrEmpty()) {
                // 当输入空时不做改变
                return
            }
            val item = this.tickerItem ?: return
            setPercentText(item.getShowPercentText(false, isKeyboardShow))
        }
    }

    /**
     * The field is enabled only for a tradable item. Tradable rows use the stronger colours at
     * 88dp height, and the others get muted colours, a 0.4 alpha on the change percent and 80dp
     * height.
     */
    private fun updateStyle() {
        binding.etPercent.isEnabled = tickerItem?.canTrade == true
        val item = tickerItem
        if (item != null && item.canTrade) {
            binding.tickerSymbol.setTextColor(R.attr.zx001.resolveColor())
            binding.tickerName.setTextColor(R.attr.zx002.resolveColor())
            binding.lastPrice.setTextColor(R.attr.zx002.resolveColor())
            binding.priceChangePercent.alpha = 1f
            binding.etPercent.setTextColor(R.attr.zx001.resolveColor())
            binding.tvPercent.setTextColor(R.attr.zx001.resolveColor())
            binding.itemContentLayout.updateLayoutParams {
                this.height = 88.dpToPx()
            }
        } else {
            binding.tickerSymbol.setTextColor(R.attr.zx003.resolveColor())
            binding.tickerName.setTextColor(R.attr.zx004.resolveColor())
            binding.lastPrice.setTextColor(R.attr.zx004.resolveColor())
            binding.priceChangePercent.alpha = 0.4f
            binding.etPercent.setTextColor(R.attr.zx004.resolveColor())
            binding.tvPercent.setTextColor(R.attr.zx004.resolveColor())
            binding.itemContentLayout.updateLayoutParams {
                this.height = 80.dpToPx()
            }
        }
    }
}
