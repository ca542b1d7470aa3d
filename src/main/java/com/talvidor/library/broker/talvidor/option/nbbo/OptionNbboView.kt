/*
 * Compound view holding two quote panels, simpleBidAsk for level 1 and bboBidAsk for level 2, plus
 * a switch to choose between them. Assigning presenter attaches it, and leaving the window
 * detaches it. A click on the switch reads the persisted level, opens NbboLevelPopup, and a chosen
 * item goes through presenter.setNbboLevel back into updateLevelViews. Price clicks are forwarded
 * to both panels, and an outside normal price view can be handed in for the presenter to hide.
 */
package com.talvidor.library.broker.talvidor.option.nbbo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener
import com.talvidor.library.broker.talvidor.order.views.BaseSimpleQuoteView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutOptionNbboViewBinding
import com.talvidor.ticker.chart.BrokerCacheSettings

class OptionNbboView : FrameLayout, View.OnClickListener {
    val viewBinding: LayoutOptionNbboViewBinding
    /**
     * The setter attaches the new presenter at once, which starts its NBBO check; assigning null
     * only clears the field.
     */
    var presenter: OptionNbboPresenter? = null
        set(value) {
            field = value
            value?.attachView(this)
        }

    /**
     * An external quote view that the presenter hides once NBBO data is available.
     */
    private var normalPriceView: View? = null
    /**
     * 普通报价View
     */
    fun getNormalPriceView(): View? = normalPriceView
    fun setNormalPriceView(view: View?) {
        normalPriceView = view
        // Only a BaseSimpleQuoteView is told to show the exchange code; other views are stored
        // unchanged.
        if (view is BaseSimpleQuoteView) {
            view.setShowExchangeCodeIfHave(true)
        }
    }

    /**
     * Each assignment, including null, is pushed to both panels.
     */
    var priceClickListener: PriceClickListener? = null
        set(value) {
            field = value
            viewBinding.simpleBidAsk.setPriceClickListener(field)
            viewBinding.bboBidAsk.setPriceClickListener(field)
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    init {
        // Inflating with attachToRoot true adds the layout directly to this FrameLayout.
        viewBinding = LayoutOptionNbboViewBinding.inflate(LayoutInflater.from(context), this, true)
        viewBinding.simpleBidAsk.setTitleText(viewBinding.icLv1SwitchText)
        viewBinding.simpleBidAsk.setNbbo(true)
        viewBinding.icLv1SwitchText.setText(resources.getString(R.string.GGXQ_SY_Chart_252_1024))
        (viewBinding.simpleBidAsk.findViewById<View>(R.id.rl_bid_ask).layoutParams as? MarginLayoutParams)?.topMargin = 0
        (viewBinding.bboBidAsk.findViewById<View>(com.talvidor.commonmodule.R.id.bbo_bid_ask_layout).layoutParams as? MarginLayoutParams)?.topMargin = 0
        viewBinding.nbboSwitchContain.setOnClickListener(this)
    }

    /**
     * Only true changes the text; false leaves whatever label was set before.
     */
    fun setNbboShow(isShow: Boolean) {
        val levelText = viewBinding.icLv1SwitchText
        if (isShow) {
            levelText.text = resources.getString(R.string.GGXQ_SY_Chart_252_1020) + " - " + resources.getString(R.string.GGXQ_SY_Chart_252_1023)
        }
    }

    // 显示级别选择pop
    fun showLevelPopup(anchorView: View?, curLevelPos: Int) {
        // A null anchor shows no popup.
        anchorView?: return
        NbboLevelPopup(context).run {
            // Without a presenter there are no labels, so the popup is built but never shown.
            presenter?.let {
                setItems(it.levelLabels, curLevelPos).setItemClickListener { _, itemPos, _ ->
                    presenter?.setNbboLevel(itemPos)
                }
                setWidth(this@OptionNbboView.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd80))
                // The negative offsets move the drop-down left and up from the anchor.
                showAsDropDown(anchorView, -(resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30)), -(resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd25)))
            }
        }
    }

    /**
     * pos 1 shows level 2; every other value shows level 1. The label is updated only when a
     * presenter is set.
     */
    fun updateLevelViews(pos: Int) {
        presenter?.apply {
            viewBinding.nbboSwitchLevel.text = levelLabels[pos]
        }
        val bindingNbbo = viewBinding
        if (pos == 1) { // level2
            bindingNbbo.bboBidAsk.visibility = View.VISIBLE
            bindingNbbo.simpleBidAsk.visibility = View.GONE
            // Height 0 together with GONE collapses the panel; the level 1 branch restores
            // WRAP_CONTENT.
            bindingNbbo.simpleBidAsk.layoutParams.height = 0
        } else { // level1
            bindingNbbo.simpleBidAsk.visibility = View.VISIBLE
            bindingNbbo.simpleBidAsk.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bindingNbbo.bboBidAsk.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching unregisters the presenter's models and ticker listener.
        presenter?.detachView()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.nbbo_switch_contain -> {
                var curSelectPos = 0
                presenter?.run {
                    // Stored true gives 1 (level 2); a blank key or a false or missing value gives
                    // 0 (level 1).
                    curSelectPos = if(prefNbboShowKey.isNullOrBlank()) { // 没有存储key默认展示level1
                        0
                    } else {
                        if (BrokerCacheSettings.getInstance().getBoolean(prefNbboShowKey, false)) 1 else 0
                    }
                }
                showLevelPopup(view, curSelectPos)
            }
        }
    }

    /**
     * Supplies only the row layout; list handling comes from SimpleListPopup.
     */
    class NbboLevelPopup : SimpleListPopup<String> {
        constructor(context: Context) : super(context)

        override fun getLayoutRes(): Int {
            return com.talvidor.commonmodule.R.layout.item_talvidor_popup_base_simple_layout_12
        }
    }
}
