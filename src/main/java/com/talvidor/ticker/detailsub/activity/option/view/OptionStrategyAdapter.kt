/*
 * Shows groups of StrategyItem, one group per adapter position, each rendered as a parent row
 * whose dataLayout gets one inflated child per item. createStrategyViewHolder resolves the colors
 * and "more" text into fields that bindStrategyViewHolder reads later, so a holder must be created
 * before any bind. This is the order RecyclerView uses. Tapping a child row calls
 * itemClickListener, and tapping a hint or "more" span calls hintClickListener. After a 200 ms
 * delay, a description whose last line is short is rebuilt with the "more" link on its own line.
 */
package com.talvidor.ticker.detailsub.activity.option.view

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ItemOptionDiscoverStrategyListItemV2Binding
import com.talvidor.views.table.adapter.TableViewHolder

class OptionStrategyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These three fields are set by createStrategyViewHolder and stay 0 or empty until the first
     * holder is created.
     */
    private var hintColor = 0
    private var descriptionColor = 0
    private var moreText = ""
    private var itemClickListener: ((StrategyItem?) -> Unit)? = null
    /**
     * Receives the item whose hint or "more" span was tapped. When it is null, those taps do
     * nothing.
     */
    var hintClickListener: ((item: StrategyItem) -> Unit)? = null
    /**
     * Each entry fills one adapter position, and its inner list becomes that row's child views.
     */
    private val dataGroups: MutableList<List<StrategyItem>> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createStrategyViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only for holders built by createStrategyViewHolder; any other holder type
        // throws ClassCastException.
        bindStrategyViewHolder(holder as TableViewHolder, position)
    }

    override fun getItemCount(): Int {
        // Counts groups, not items: [[a, b], [c]] gives 2.
        return dataGroups.size
    }

    /**
     * Copies the outer list into the backing list, but the inner lists are shared with the caller.
     * Every row is then redrawn.
     */
    fun setData(dataList: List<List<StrategyItem>>) {
        dataGroups.clear()
        dataGroups.addAll(dataList)
        this.notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, so it reflects later setData calls.
     */
    val data: List<List<StrategyItem>>
        get() = dataGroups

    /**
     * viewType is ignored, and the shared fields are re-resolved from the parent's context on
     * every creation.
     */
    fun createStrategyViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        moreText = parent.context.resources.getString(R.string.Option_Discover_1101)
        hintColor = ThemeUtils.resolveThemeColor(parent.context, com.talvidor.resource.R.attr.fz011)
        descriptionColor = ThemeUtils.resolveThemeColor(parent.context, com.talvidor.resource.R.attr.nc302)
        return TableViewHolder.inflate3(
            parent.context,
            R.layout.item_option_discover_strategy_list_item_parent,
            parent
        )
    }

    fun bindStrategyViewHolder(holder: TableViewHolder, position: Int) {
        // A stale position leaves the holder untouched.
        val list = dataGroups.getOrNull(position) ?: return
        if (holder.rootView is LinearLayout) {
            // A recycled holder still has the child rows from its previous group, so they are
            // cleared before new ones are added.
            holder.rootView.findViewById<LinearLayout>(R.id.dataLayout)?.removeAllViews()
            holder.rootView.findViewById<TalvidorTextView>(R.id.tvDisclamer)?.let { tvDisclamer ->
                val spanTxt = String.format(
                    "",
                    getFormattedString(R.string.Option_Discover_1006),
                    getFormattedString(R.string.Option_Discover_1007)
                )
                tvDisclamer.text = spanTxt
            }
            // Child views are inflated fresh on every bind and are not recycled.
            list.forEach { itemData ->
                val view = ItemOptionDiscoverStrategyListItemV2Binding.inflate(LayoutInflater.from(holder.context))
                view.root.setOnClickListener { itemClickListener?.invoke(itemData) }
                view.itemTitleTv.text = itemData.strategyTitle
                view.itemTitleDescription.apply {
                    text = SpannableStringBuilder().apply {
                        // A null description becomes empty text and is not clickable; the
                        // clickable hint follows it directly.
                        this.appendClickable(orElse(itemData.description, ""), descriptionColor, click = null)
                        this.appendClickable(itemData.hint, hintColor) { _, _ ->
                            hintClickListener?.invoke(itemData)
                        }
                    }
                    FontUtils.appendIconFontColored(this, com.talvidor.core.R.string.icon_chevron_right, hintColor)
                    // LinkMovementMethod lets the clickable spans receive touches.
                    movementMethod = LinkMovementMethod()
                    isLongClickable = false
                    // When the last line is no longer than the "more" text, move the link onto its own line
                    postDelayed({
                        // This is skipped while the layout is null or has no lines. For example,
                        // if moreText has 4 characters and the last line covers offsets 40 to 43,
                        // its length is 3 and the text is rebuilt.
                        if (lineCount >= 1 && layout != null && (layout.getLineEnd(lineCount - 1) - layout.getLineStart(
                                lineCount - 1
                            )) <= moreText.length
                        ) {
                            // The rebuilt text drops the hint in favour of moreText, whose click
                            // still reaches hintClickListener with the same item.
                            text = SpannableStringBuilder().apply {
                                this.appendClickable(orElse(itemData.description, ""), descriptionColor, click = null)
                                this.append("\n")
                                this.appendClickable(
                                    moreText,
                                    hintColor,
                                    click = ItemDescriptionClickAction(this@OptionStrategyAdapter, itemData)
                                )
                            }
                            FontUtils.appendIconFontColored(view.itemTitleDescription, com.talvidor.core.R.string.icon_chevron_right, hintColor)
                        }
                    }, 200)
                }
                // If dataLayout is missing, the inflated child is never attached.
                holder.rootView.findViewById<LinearLayout>(R.id.dataLayout)?.addView(view.root)
            }
        }
    }

}
