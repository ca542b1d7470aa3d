/*
 * A bottom keyboard popup for entering an order quantity, with a head row above the key area and a
 * key area below it. The head row shows one of three things: quick percent buttons, a list of
 * close-position percentages, or a list of preset amounts. The key area switches between the
 * virtual keypad and a frequently-used-quantity view, toggled by an icon. Every head selection is
 * reported through the PercentPicker callback, and the keyboard listener is notified after each
 * tap on a quick percent button, a close-percent item or a position row. On tablets in the legacy
 * configuration, showAtLocation widens the popup before showing it so a side shadow fits beside
 * it.
 */
package com.talvidor.commonmodule.views.keyboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.PopPositionKeyboardBinding
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.decoration.divider.DividerBuilder
import com.talvidor.commonmodule.views.edittext.BaseOrderEditText
import com.talvidor.commonmodule.views.edittext.FrequentlyQuantityViewFactory
import com.talvidor.commonmodule.views.keyboard.model.AmountItem
import com.talvidor.commonmodule.views.keyboard.model.PercentItem
import com.talvidor.commonmodule.views.keyboard.model.PercentPicker
import com.talvidor.commonmodule.widget.drag.DragBottomRelativeLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.isTablet
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils

class PositionKeyboardPopup(mContext: Context, et: BaseOrderEditText) :
    BaseKeyboardPopup(mContext, R.layout.pop_position_keyboard, -1, -2, et), View.OnClickListener {

    private val viewBinding by lazy { PopPositionKeyboardBinding.bind(this.getContentLayout()) }
    /**
     * Only shows or hides the toggle icon; mode is left as it is, so the frequently-used view can
     * stay open while the icon is hidden.
     */
    var frequentlyVisible = true
        set(value) {
            field = value
            viewBinding.ivFrequentlyIcon.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Setting true turns amountMode off and rebuilds the percent list, so its labels use the
     * callback that is current at that moment. Setting false only recomputes which head row is
     * visible.
     */
    var closePercentMode = false
        set(value) {
            field = value
            if (value) {
                amountMode = false
                setupPercentAdapter()
            }
            updateHeadVisibility()
        }

    /**
     * Turning on amount mode also returns the key area to the keypad. The head rows take priority
     * in this order: amountMode, then closePercentMode, then the quantity head.
     */
    var amountMode = false
        set(value) {
            field = value
            if (value) {
                mode = MODE_KEYBOARD
            }
            updateHeadVisibility()
        }

    /**
     * Any earlier quantity view is removed first; assigning null leaves the container empty.
     */
    var quantityHelper: FrequentlyQuantityViewFactory? = null
        set(value) {
            field = value
            viewBinding.frequentlyQtyLayout.removeAllViews()
            if (quantityHelper != null) {
                viewBinding.frequentlyQtyLayout.addView(quantityHelper!!.createFrequentlyQuantityView(context))
            }
        }

    var shortOptionVisible = false
        set(value) {
            field = value
            shortOptionLayout?.visibility = if (value) View.VISIBLE else View.GONE;
        }
    /**
     * Cash is always hidden. "BUY" shows margin and hides position and shortable. Any other value
     * shows those two unless setHideFlags asked for them to be hidden. This overrides visibility
     * set by bindRow, so whichever of the two runs last decides.
     */
    var actionType: String = ""
        set(value) {
            field = value
            tvCash?.visibility = View.GONE
            tvMargin?.visibility = if (field == "BUY") View.VISIBLE else View.GONE
            tvPosition?.visibility = if(hidePosition || (field == "BUY")) View.GONE else View.VISIBLE
            tvShortable?.visibility = if(hideShortable || (field == "BUY")) View.GONE else View.VISIBLE
        }

    var strategy: String = ""
        set(value) {
            field = value
            tvCash?.visibility = View.GONE
        }

    /**
     * Rebuilds the amount list from the new callback's items. The percent list is rebuilt only
     * when closePercentMode is set to true, so its labels keep the formatting of whichever
     * callback was set at that time.
     */
    var callback: PercentPicker? = null
        set(value) {
            field = value
            setupAmountAdapter()
        }

    /**
     * Swaps between keypad and frequently-used view, and recolours and flips the toggle icon so it
     * shows which view is open.
     */
    private var mode: Int = MODE_KEYBOARD
        set(value) {
            field = value
            if (value == MODE_FREQUENTLY_QTY) {
                viewBinding.virtualKeyboardView.isVisible = false
                viewBinding.frequentlyQtyLayout.isVisible = true;
                viewBinding.ivFrequentlyIcon.setTextColor(
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.cg006
                    )
                )
                viewBinding.ivFrequentlyIcon.rotation = 180f
            } else {
                viewBinding.virtualKeyboardView.isVisible = true;
                viewBinding.frequentlyQtyLayout.isVisible = false;
                viewBinding.ivFrequentlyIcon.setTextColor(
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.zx002
                    )
                )
                viewBinding.ivFrequentlyIcon.rotation = 0f
            }
        }

    // 股期交互面版相关变量
    private var hidePosition: Boolean = false
    private var hideShortable: Boolean = false;
    /**
     * Width before shadow padding was added; showAtLocation restores it before padding again.
     */
    private var shadowBaseWidth = 0
    /**
     * Width after padding. It starts at -1 so the first show never matches it and never restores a
     * stale base width.
     */
    private var shadowAppliedWidth = -1
    /**
     * Raw values from bindPositionInfo; a blank value makes its row hidden.
     */
    private var cashValue: String? = ""
    private var marginValue: String? = ""
    private var positionValue: String? = ""
    private var shortableValue: String? = ""

    /**
     * Looked up by id in init rather than through the binding, and nullable, so every access uses
     * a safe call.
     */
    private var shortOptionLayout: ViewGroup? = null
    private var tvCash: TextView? = null
    private var tvMargin: TextView? = null
    private var tvPosition: TextView? = null
    private var tvShortable: TextView? = null

    init {
        with(viewBinding) {
            topIcon.isVisible = true
            // Quick buttons map to 25%, 50%, 75% and 100% of whatever the callback treats as the
            // whole.
            tvOne.setOnClickListener { applyPercent(0.25f) }
            tvTwo.setOnClickListener { applyPercent(0.5f) }
            tvThree.setOnClickListener { applyPercent(0.75f) }
            tvTotal.setOnClickListener { applyPercent(1f) }

            val bg = DrawableUtils.createRoundDrawable(
                1,
                ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.zx006),
                floatArrayOf(12f)
            )
            viewBinding.ivFrequentlyIcon.background = bg
            // Each tap flips between the two modes.
            viewBinding.ivFrequentlyIcon.setOnClickListener {
                mode = if (mode == MODE_KEYBOARD)
                    MODE_FREQUENTLY_QTY
                else
                    MODE_KEYBOARD
            }

            flHide.setOnClickListener { keyboardListener.onHide() }
            topShadowView.background =
                DrawableUtils.createGradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(
                        ThemeUtils.resolveThemeColorAlphaRatio(mContext, com.talvidor.resource.R.attr.zx010, 0.08f),
                        Color.TRANSPARENT
                    )
                )
        }
        // Reassigning the property runs its setter. The initial value alone does not, so without
        // this the key area visibility and the icon style would not be applied on first show.
        mode = mode
        // Both adapters are first built before any callback is assigned. The amount list is
        // rebuilt when callback is set.
        setupAmountAdapter()
        setupPercentAdapter()

        viewBinding.contentBg.setTag(
            com.talvidor.resource.R.id.drag_bottom_dialog_view,
            "dispatch"
        )
        // On drag-dismiss the content's translationY is reset after hiding, so the next show
        // starts from rest instead of from the dragged offset.
        viewBinding.rlContent.addDragListener(object : DragBottomRelativeLayout.DragListener {
            override fun onDragDismiss() {
                keyboardListener.onHide()
                viewBinding.rlContent.translationY = 0f
            }

            override fun onDragEnd() {

            }

            override fun onDragStateChanged(dragging: Boolean) {

            }

            override fun onDragStart() {
            }
        })
        // The close-percent list lays out items horizontally, with transparent dividers (colour 0)
        // acting as fixed spacing. They are added once here because setupPercentAdapter adds none.
        viewBinding.closePercentRecyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        viewBinding.closePercentRecyclerView.addItemDecoration(
            DividerBuilder(mContext)
                .sizeRes(com.talvidor.resource.R.dimen.dd10)
                .horizontal()
                .color(0)
                .build()
        )
        viewBinding.nextButton.applyEmptyStyle()
        viewBinding.nextButton.setOnClickListener {
            // When isInputSubmitted is 1 the button just closes the keyboard; otherwise it moves
            // to the next step.
            if (isInputSubmitted == 1)
                keyboardListener.onHide()
            else
                keyboardListener.onNext()
        }
        // 初始化股期交互面版相关变量
        shortOptionLayout = this.getContentLayout().findViewById(R.id.short_option_layout)
        tvCash = this.getContentLayout().findViewById(R.id.tv_cash)
        tvMargin = this.getContentLayout().findViewById(R.id.tv_margin)
        tvPosition = this.getContentLayout().findViewById(R.id.tv_position)
        tvShortable = this.getContentLayout().findViewById(R.id.tv_shortable)
    }

    /**
     * Empty; all clicks are handled by the lambdas set in init and in the adapters.
     */
    override fun onClick(v: View) {
    }

    /**
     * The order is: set the title from formatValue, notify the listener, then pass the raw
     * fraction to setValue. For example, a 0.5f tap sets the title formatValue(0.5f) before
     * setValue(0.5f). With no callback, only onInputChanged fires.
     */
    private fun applyPercent(percent: Float) {
        callback?.apply {
            // The title comes from formatValue and is set before listeners are notified. The raw
            // fraction is passed to setValue only after onInputChanged.
            val title = formatValue(percent).orEmpty()
            setTitle(title)
        }
        keyboardListener.onInputChanged()
        callback?.setValue(percent)
    }

    /**
     * Only the title is set. setValue is never called, so the callback gets a text amount rather
     * than a fraction.
     */
    private fun applyAmount(value: String?) {
        callback?.setTitle(value.orEmpty())
        keyboardListener.onInputChanged()
    }

    /**
     * All three head rows are hidden first, so at most one is visible afterwards. If neither mode
     * is on and the application asks to hide the quantity head, none is shown.
     */
    private fun updateHeadVisibility() {
        viewBinding.quantityHeadLayout.isVisible = false
        viewBinding.closePercentRecyclerView.isVisible = false
        viewBinding.amountHeadLayout.isVisible = false
        if (amountMode) {
            viewBinding.amountHeadLayout.isVisible = true
        } else if (closePercentMode) {
            viewBinding.closePercentRecyclerView.isVisible = true
        } else if (!BaseApplication.instance.shouldHideQuantityHead()) {
            viewBinding.quantityHeadLayout.isVisible = true
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Hiding resets to the keypad so the next opening never starts in the frequently-used
        // view.
        if (!visible) {
            mode = MODE_KEYBOARD
        }
    }

    override fun setNextButtonVisible(visible: Boolean) {
        viewBinding.nextButton.isVisible = visible
    }

    override fun updateNextButtonText() {
        super.updateNextButtonText()
        // An explicit nextButtonText wins. Otherwise the label depends on whether the listener
        // reports a further step.
        if (nextButtonText != null) {
            viewBinding.nextButton.text = nextButtonText
        } else {
            if (keyboardListener.hasNextStep()) {
                viewBinding.nextButton.setText(R.string.Option_Simple_Trade_1046)
            } else {
                viewBinding.nextButton.setText(R.string.Operate_Button_Prs_1007)
            }
        }
    }

    private fun setupAmountAdapter() {
        viewBinding.amountHeadLayout.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Guarded by the decoration count because this runs again on every callback assignment;
        // without the guard the spacing would stack with each rebuild.
        if (viewBinding.amountHeadLayout.itemDecorationCount == 0) viewBinding.amountHeadLayout.addItemDecoration(
            DividerBuilder(context)
                .sizeRes(com.talvidor.resource.R.dimen.dd10)
                .horizontal()
                .color(0)
                .build()
        )
        val adapter = object : SelectableItemAdapter<AmountItem>() {
            override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<AmountItem> {
                return object : BaseItemViewHolder<AmountItem>(parent, R.layout.item_quantity_defalut_amout_select) {

                    override fun bind(data: AmountItem) {
                        (findView(R.id.text) as TextView).text = data.getName()
                        itemView.background = DrawableUtils.createRoundDrawable(
                            ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.zx007),
                            floatArrayOf(12f)
                        )
                        itemView.setOnClickListener {
                            // An amount item only sets the title. Unlike applyAmount, it does not
                            // call onInputChanged.
                            callback?.setTitle(data.getValue())
                        }
                    }
                }
            }
        }
        adapter.setItems(callback?.items)
        viewBinding.amountHeadLayout.adapter = adapter
    }

    private fun setupPercentAdapter() {
        val adapter = object : SelectableItemAdapter<PercentItem>() {
            override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<PercentItem> {
                return object : BaseItemViewHolder<PercentItem>(parent, R.layout.item_quantity_position_percent_select) {
                    override fun bind(data: PercentItem) {
                        (findView(R.id.text) as TextView).text = data.name
                        itemView.background = DrawableUtils.createRoundDrawable(
                            ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.zx007),
                            floatArrayOf(12f)
                        )
                        itemView.setOnClickListener {
                            applyPercent(data.percent)
                        }
                    }
                }
            }
        }
        // Items run from 100% down to 25%. Only the first label is prefixed with a localized
        // string.
        val items = ArrayList<PercentItem>()
        context.apply {
            items.add(PercentItem("${getString(R.string.JY_XD_Quick_Trade_1151)}${NumberUtils.formatNumber(callback?.formatValue(1f))}", 1f))
            items.add(PercentItem(NumberUtils.formatNumber(callback?.formatValue(0.75f)), 0.75f))
            items.add(PercentItem(NumberUtils.formatNumber(callback?.formatValue(0.5f)), 0.5f))
            items.add(PercentItem(NumberUtils.formatNumber(callback?.formatValue(0.25f)), 0.25f))
        }

        adapter.setItems(items)
        viewBinding.closePercentRecyclerView.adapter = adapter
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // The shadow layout applies only when all of these hold: legacy configuration, tablet, a
        // non-null parent and a positive width. In every other case the popup is shown unchanged.
        if (BaseApplication.instance?.isCnLegacy().orElse(false) && isTablet() && parent != null && width > 0) {
            // If the width is still the padded value from a previous show, the base width is
            // restored first so padding never accumulates. For example, a base of 600 padded to
            // 680 is returned to 600 before being padded again.
            if (width == shadowAppliedWidth) setWidth(shadowBaseWidth)
            shadowBaseWidth = width
            with(viewBinding.shadowLayout) {
                val lp = layoutParams as? ViewGroup.MarginLayoutParams
                // Only the top margin is cleared; the other margins are kept.
                lp?.setMargins(lp.leftMargin, 0, lp.rightMargin, lp.bottomMargin)
                setShadowHidden(false)
                setShadowLimit(20.dpToPx())
                val baseShadowColor = ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx010, 0.08f)
                setShadowColor(baseShadowColor)
                // All sides except the top start hidden; the second when below reveals a left
                // and/or right shadow depending on position.
                setShadowHiddenBottom(true)
                setShadowHiddenLeft(true)
                setShadowHiddenRight(true)
            }
            viewBinding.topShadowView.isVisible = false
            var left: Int
            var right: Int
            when {
                // The masks are tested before comparing, so both END and RIGHT select the right
                // edge. CENTER (0x11) and vertical-only gravities fall to the centred case; only a
                // gravity of exactly 0 uses parent plus x.
                gravity and Gravity.END == Gravity.END || gravity and Gravity.RIGHT == Gravity.RIGHT -> {
                    // 屏幕右边
                    right = BaseApplication.instance.resources.displayMetrics.widthPixels
                    left = right - width - 40.dpToPx()
                }
                gravity and Gravity.START == Gravity.START || gravity and Gravity.LEFT == Gravity.LEFT -> {
                    // 屏幕左边
                    left = 0
                    right = left + width + 40.dpToPx()
                }
                gravity == 0 -> {
                    // 有自定义坐标
                    val location = IntArray(2)
                    parent.getLocationOnScreen(location)
                    // Custom position: the parent's screen x plus the x offset, with 40dp of room
                    // added on the right.
                    left = location[0] + x
                    right = left + width + 40.dpToPx()
                }
                else -> {
                    // 屏幕中心
                    left = (BaseApplication.instance.resources.displayMetrics.widthPixels - width) / 2 - 20.dpToPx()
                    right = (BaseApplication.instance.resources.displayMetrics.widthPixels + width) / 2 + 20.dpToPx()
                }
            }

            when {
                // Right-edge contact is checked first, so a popup touching both edges counts as
                // right-aligned and only gets a left shadow. In the centred example neither edge
                // is touched, so width becomes 600+80 = 680 with both side shadows.
                right >= BaseApplication.instance.resources.displayMetrics.widthPixels -> {
                    // 紧贴右边
                    viewBinding.shadowLayout.setShadowHiddenLeft(false)
                    setWidth(width + 20.dpToPx())
                }
                left <= 0 -> {
                    // 紧贴左边
                    viewBinding.shadowLayout.setShadowHiddenRight(false)
                    setWidth(width + 20.dpToPx())
                }
                else -> {
                    // 悬空中间
                    viewBinding.shadowLayout.setShadowHiddenLeft(false)
                    viewBinding.shadowLayout.setShadowHiddenRight(false)
                    setWidth(width + 40.dpToPx())
                }
            }
            // Recorded so the next show can detect and undo this padding.
            shadowAppliedWidth = width

        }

        super.showAtLocation(parent, gravity, x, y)
    }

    override fun dismiss() {
        super.dismiss()
        // The mode is reset after the base dismiss, so the next open starts with the keypad.
        mode = MODE_KEYBOARD
    }

    companion object {
        /**
         * Values for mode: keypad shown, or frequently-used quantity view shown.
         */
        private const val MODE_KEYBOARD = 1
        private const val MODE_FREQUENTLY_QTY = 2
    }

    fun bindPositionInfo(cash: String?, margin: String?, position: String?, shortable: String?) {
        cashValue = cash
        marginValue = margin
        positionValue = position
        shortableValue = shortable
        // Each label is the localized name followed by a colon; bindRow appends the value or "--".
        val cashLabel: String = context?.getString(R.string.Global_Trade_option_1002) + ":"
        val marginLabel: String = context?.getString(R.string.Global_Trade_option_1003) + ":"
        val positionLabel: String = context?.getString(R.string.Global_Trade_option_1004) + ":"
        val shortableLabel: String = context?.getString(R.string.Global_Trade_option_1005) + ":"
        bindRow(cashValue, cashLabel, tvCash)
        bindRow(marginValue, marginLabel, tvMargin)
        bindRow(positionValue, positionLabel, tvPosition)
        bindRow(shortableValue, shortableLabel, tvShortable)
    }

    /**
     * A blank value writes "--", hides the row and removes its click handler. A non-blank value
     * writes the text and makes a tap fill in that value through applyAmount. It does not make the
     * row visible again; only the actionType setter can do that.
     */
    fun bindRow(value: String?, label: String?, textView: TextView?) {
        if (value.isNullOrBlank()) {
            textView?.text = String.format("%s--", label)
            textView?.visibility = View.GONE
            textView?.setOnClickListener(null)
        } else {
            textView?.text = String.format("%s%s", label, value)
            textView?.setOnClickListener { applyAmount(value) }
        }
    }

    /**
     * These flags are read only in the actionType setter, so they must be set before actionType
     * for them to take effect.
     */
    fun setHideFlags(position: Boolean, shortable: Boolean) {
        hidePosition = position
        hideShortable = shortable
    }
}
