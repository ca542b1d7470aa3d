/*
 * Shows an option roll as two lists: the held option legs to close, each cloned with its side
 * reversed, and the new legs to open, which start as placeholder rows carrying only side and
 * call/put. Assigning positionLegs fills both lists and sets the title. setOpenLegs then supplies
 * the real legs, and the next button becomes clickable only once the open list holds as many legs
 * as the close list. Tapping remove on a real open row goes through the adapter's removeListener
 * to removeLegAt, which reports the remaining legs and rechecks the button. Tapping the next
 * button hands onNext the legs left after rolling and the legs to order.
 */
package com.talvidor.ticker.detailsub.activity.option.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ViewMultiOptionCartLayoutBinding

class MultiOptionCartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {

    /**
     * Receives getRollingLegs() first and getOrderLegs() second when the next button is tapped.
     */
    var onNext: ((List<OptionLeg>, List<OptionLeg>) -> Unit)? = null

    /**
     * Called with the open adapter's live data list after a real leg has been removed from it.
     */
    var onItemRemove: ((MutableList<OptionLeg>) -> Unit)? = null

    private val viewBinding: ViewMultiOptionCartLayoutBinding by lazy {
        // Inflating with this as parent attaches the layout's children directly to this
        // LinearLayout.
        ViewMultiOptionCartLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * One decoration instance is added to both lists, inset by the theme's page margin.
     */
    private val itemDecoration: DividerItemDecoration by lazy {
        DividerItemDecoration.DividerBuilder(context)
            .setMargin(ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin), 0)
            .setOrientation(1)
            .setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
            .setDefaults()
            .build()
    }

    private val closeLegsView: RecyclerView by lazy {
        viewBinding.closeLegsView.also {
            it.setHasFixedSize(true)
            it.addItemDecoration(itemDecoration)
            // With no item animator, notifyItemChanged after a removal redraws the row in place
            // without a change animation.
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(context)
            // The close list uses the position row layout and never gets a removeListener.
            it.adapter = LegAdapter(true)
        }
    }

    private val openLegsView: RecyclerView by lazy {
        viewBinding.openLegsView.also {
            it.setHasFixedSize(true)
            it.addItemDecoration(itemDecoration)
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(context)
            val adapter = LegAdapter(false)
            // Only open rows report removals back to this layout.
            adapter.removeListener = { index ->
                removeLegAt(index)
            }
            it.adapter = adapter
        }
    }

    /**
     * A non-null value rebuilds both lists and takes the title from the first close leg; null only
     * stores the value.
     */
    var positionLegs: List<OptionLeg>? = null
        set(value) {
            field = value
            if (value != null) {
                updateCloseLegs(value)
                updateOpenLegs(value)
                updateTitle(0)
            }
        }

    init {
        orientation = VERTICAL
        viewBinding.btnNext.setOnClickListener(this)
        // Button styling reads the open adapter, so it runs now if the view is already laid out,
        // otherwise once on the next layout change; reading openLegsView here also creates that
        // list's adapter.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            val openLegs = (openLegsView.adapter as LegAdapter).legs
            openLegs?.firstOrNull()?.let {
                viewBinding.btnNext.setOrderActionStyle(it.side)
            }
            // The button stays unclickable until updateConfirmEnabled sees a full set of open
            // legs.
            viewBinding.btnNext.isClickable = false
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removed first so this setup runs on only one layout pass.
                    view.removeOnLayoutChangeListener(this)
                    val openLegs = (openLegsView.adapter as LegAdapter).legs
                    openLegs?.firstOrNull()?.let {
                        viewBinding.btnNext.setOrderActionStyle(it.side)
                    }
                    viewBinding.btnNext.isClickable = false
                }
            })
        }
    }

    /**
     * Ignores which view was clicked, since only btnNext registers this listener.
     */
    override fun onClick(v: View?) {
        onNext?.invoke(getRollingLegs(), getOrderLegs())
    }

    /**
     * Real legs replace the adapter's data, while the placeholders in legs stay and fill any rows
     * beyond data's size.
     */
    fun setOpenLegs(legs: List<OptionLeg>) {
        (openLegsView.adapter as LegAdapter).setList(legs)
        updateConfirmEnabled()
    }

    private fun updateCloseLegs(legs: List<OptionLeg>) {
        val adapter = closeLegsView.adapter as LegAdapter
        // Closing a held leg takes the opposite side, so each clone has its side toggled and
        // tickerOptionBean reassigned from the source leg; non-option legs are left out.
        adapter.setList(legs.filter { it.isOption() }.map { it.clone().also { leg ->
            leg.toggleSide()
            leg.tickerOptionBean = it.tickerOptionBean
        } })
    }

    private fun updateOpenLegs(legs: List<OptionLeg>) {
        val adapter = openLegsView.adapter as LegAdapter
        // Placeholders copy only side and callOrPut, and convert shows them in placeholder style
        // while their symbol is empty.
        adapter.legs = legs.filter { it.isOption() }.map {
            OptionLeg().apply {
                side = it.side
                callOrPut = it.callOrPut
            }
        }
    }

    /**
     * The index is the removed row's position, and updateTitle uses it to read the close leg at
     * the same position.
     */
    private fun removeLegAt(index: Int) {
        onItemRemove?.also {
            it.invoke((openLegsView.adapter as LegAdapter).data)
        }
        updateConfirmEnabled()
        updateTitle(index)
    }

    private fun updateConfirmEnabled() {
        // Example: two close legs and one real open leg give 1 != 2, so the button stays
        // unclickable; a second real leg makes it clickable.
        viewBinding.btnNext.isClickable = closeLegsView.adapter != null
                && (openLegsView.adapter as LegAdapter).data.size == closeLegsView.adapter!!.itemCount
    }

    private fun updateTitle(index: Int) {
        val adapter = closeLegsView.adapter as LegAdapter
        // The title depends on whether that close leg's callOrPut equals "call", ignoring case.
        viewBinding.tvTitle.text = if ("call".equals(adapter.data[index].callOrPut, ignoreCase = true)) {
            context.getString(R.string.Rolling_1006)
        } else {
            context.getString(R.string.Rolling_1007)
        }
    }

    private fun getRollingLegs(): List<OptionLeg> {
        val legs = mutableListOf<OptionLeg>()
        // Position legs whose tickerId matches no close row are kept unchanged, and the current
        // open legs are added after them.
        legs.addAll(mutableListOf<OptionLeg>().also { list ->
            positionLegs?.forEach {
                if (!(closeLegsView.adapter as LegAdapter).containsLeg(it)) {
                    list.add(it)
                }
            }
        })
        legs.addAll((openLegsView.adapter as LegAdapter).data)
        return legs
    }

    private fun getOrderLegs(): List<OptionLeg> {
        val closeLegs = (closeLegsView.adapter as LegAdapter).data
        val openLegs = (openLegsView.adapter as LegAdapter).data
        // Close legs come first, then open legs.
        val orderLegs = mutableListOf<OptionLeg>()
        orderLegs.addAll(closeLegs)
        orderLegs.addAll(openLegs)
        return orderLegs
    }

    /**
     * isPosition picks the row layout and the action wording; for the open list it also turns on
     * the placeholder fallback in getItem.
     */
    private inner class LegAdapter(private val isPosition: Boolean) : BaseQuickAdapter<OptionLeg, BaseViewHolder>(
        if (isPosition) R.layout.item_multi_option_cart_for_position else R.layout.item_multi_option_cart_for_order
    ) {
        var removeListener: ((index: Int) -> Unit)? = null

        // Placeholder legs shown until real legs are added to the order side
        var legs: List<OptionLeg>? = null
            set(value) {
                field = value
                // setList also makes data hold the placeholders, so rows are read from data until
                // setOpenLegs replaces it.
                setList(value)
            }

        fun containsLeg(leg: OptionLeg): Boolean {
            // Legs are matched by tickerId only.
            return data.any { it.tickerId == leg.tickerId }
        }

        /**
         * The row count is taken from orElse over the placeholder count and the base adapter's
         * count; the close list never sets legs.
         */
        override fun getItemCount(): Int = orElse(legs?.size, super.getItemCount())

        override fun getItem(position: Int): OptionLeg {
            return if (isPosition) {
                super.getItem(position)
            } else {
                // Example: with three placeholders and one real leg, position 0 reads data[0],
                // while positions 1 and 2 read legs[1] and legs[2].
                if (data.isNotEmpty() && (position <= data.size - 1 || legs == null)) {
                    data[position]
                } else {
                    legs!![position]
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // With empty data this returns type 0 without consulting the base adapter.
            if (data.isEmpty()) {
                return 0
            }
            return super.getItemViewType(position)
        }

        override fun convert(holder: BaseViewHolder, item: OptionLeg) {
            // An empty symbol marks a placeholder: the remove control is hidden and the flag is
            // made invisible so it keeps its space. The action is drawn at half opacity and
            // generic text fills the symbol slot.
            if (TextUtils.isEmpty(item.symbol)) {
                holder.getViewOrNull<TextView>(R.id.tvOpt)?.visibility = View.GONE
                holder.getViewOrNull<TextView>(R.id.tvNewsFlag)?.visibility = View.INVISIBLE
                holder.getViewOrNull<TextView>(R.id.tvAction)?.apply {
                    text = actionText(item.action)
                    alpha = 0.5f
                    setTextColor(actionColor(item.action))
                }
                holder.getViewOrNull<TextView>(R.id.tvSymbol)?.apply {
                    setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004))
                    text = getFormattedString(R.string.Rolling_1008)
                }
            } else {
                holder.getViewOrNull<TextView>(R.id.tvNewsFlag)?.visibility = View.VISIBLE
                holder.getViewOrNull<TextView>(R.id.tvOpt)?.apply {
                    visibility = View.VISIBLE
                    // The row's position is stored as the tag so the shared click listener knows
                    // which data entry to remove.
                    tag = holder.layoutPosition
                    text = getFormattedString(R.string.Rolling_1019)
                    setOnClickListener(itemClickListener)
                }
                holder.getViewOrNull<TextView>(R.id.tvAction)?.apply {
                    // Shows the action wording followed by item.gravity, separated by one space.
                    text = String.format(
                        "%s %s",
                        if (isPosition) positionActionText(item.action) else actionText(item.action),
                        item.gravity
                    )
                    alpha = 1f
                    setTextColor(actionColor(item.action))
                }
                holder.getViewOrNull<TextView>(R.id.tvSymbol)?.apply {
                    setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
                    text = String.format("%s %s", item.title, item.subTitle)
                }
            }
        }

        /**
         * Action 1 picks one wording, and any other value, null included, picks the other;
         * positionActionText follows the same rule.
         */
        private fun actionText(action: Int?): String {
            return when (action) {
                1 -> getFormattedString(R.string.Rolling_1013)
                else -> getFormattedString(R.string.Rolling_1015)
            }
        }

        private fun positionActionText(action: Int?): String {
            return when (action) {
                1 -> getFormattedString(R.string.Rolling_1014)
                else -> getFormattedString(R.string.Rolling_1016)
            }
        }

        private fun actionColor(action: Int?): Int {
            // The color depends only on whether action equals 1.
            return ColorUtils.getBidAskColor(context, action == 1, false)
        }

        private val itemClickListener: OnClickListener by lazy {
            object : OnClickListener {
                override fun onClick(v: View?) {
                    (v?.tag as? Int)?.also {
                        // notifyItemChanged is used instead of a removal so the row stays and
                        // rebinds, falling back to a placeholder through getItem when data no
                        // longer reaches that position.
                        data.removeAt(it)
                        notifyItemChanged(it)
                        removeListener?.invoke(it)
                    }
                }
            }
        }
    }
}
