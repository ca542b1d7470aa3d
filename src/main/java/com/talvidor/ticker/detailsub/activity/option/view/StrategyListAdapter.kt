/*
 * Shows a list of option strategies, one row per StrategyItem, each with an icon, a title and a
 * clickable description. replaceItems swaps in the whole list and redraws. Creating a view holder
 * reads the placeholder text and two theme colors into fields, and binding then uses them, so rows
 * must be created before they are bound. A tap on a row or its description goes to
 * itemClickListener, and a tap on the hint goes to hintClickListener. Neither listener is
 * required: if it is null, the tap does nothing.
 */
package com.talvidor.ticker.detailsub.activity.option.view

import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.views.table.adapter.TableViewHolder

class StrategyListAdapter(var useBubbleBackground: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built on first use with the current app context: a top-to-bottom gradient of theme color
     * nc121 at 88% fading to 68% alpha, with a 4 corner radius, and set on every row when
     * useBubbleBackground is false.
     */
    private val bubbleDrawable : GradientDrawable by lazy {
        DrawableUtils.createGradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, floatArrayOf(4f),
            intArrayOf(
                DensityUtils.applyAlpha(
                    0.88f,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance.currentContext, com.talvidor.resource.R.attr.nc121)
                ),
                DensityUtils.applyAlpha(
                    0.68f,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance.currentContext, com.talvidor.resource.R.attr.nc121)
                )
            )
        )
    }

    private val items = mutableListOf<StrategyItem>()
    /**
     * These three hold nothing useful until a first view holder is created; bindItem reads them
     * afterwards.
     */
    private var placeholderText = ""
    private var hintColor = 0
    private var descriptionColor = 0

    var itemClickListener: ((item: StrategyItem) -> Unit)? = null
    var hintClickListener: ((item: StrategyItem) -> Unit)? = null

    fun replaceItems(dataList: List<StrategyItem>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Reloads the shared text and colors each time a holder is created, so each bind uses values
     * from the latest parent context.
     */
    private fun createStrategyViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        val context = parent.context
        placeholderText = context.resources.getString(R.string.Option_Discover_1101)
        hintColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011)
        descriptionColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302)
        return TableViewHolder.inflate3(
            context,
            R.layout.item_option_discover_strategy_list_item,
            parent
        )
    }

    override fun getItemCount(): Int = items.size

    private fun bindItem(holder: TableViewHolder, position: Int) {
        // A position past the end of the list leaves the holder as it was.
        val item = items.getOrNull(position) ?: return
        holder.rootView.setOnClickListener {
            itemClickListener?.invoke(item)
        }
        // When the flag is true, the row gets 12dp padding on the left, right and bottom (none on
        // top) and the bg_leverage drawable; when it is false, it gets the shared gradient.
        holder.rootView.background = if(useBubbleBackground) {
            //添加padding
            holder.rootView.setPadding(DensityUtils.dpToPx(holder.context,12f),0,DensityUtils.dpToPx(holder.context,12f),DensityUtils.dpToPx(holder.context,12f))
            holder.context.resources.getDrawable(R.drawable.bg_leverage, holder.context.theme)
        }else{
            bubbleDrawable
        }

        holder.findViewCached<TextView>(R.id.itemTitleTv).text = item.strategyTitle
        holder.findViewCached<TextView>(R.id.itemIconIv).text = item.icon
        val descriptionTv = holder.findViewCached<TextView>(R.id.itemTitleDescription)
        val ssb = SpannableStringBuilder()
        // A null description becomes an empty span, so only the hint shows; each span sends its
        // own taps to its own listener.
        ssb.appendClickable(item.description.orElse(""), descriptionColor) { widget, span ->
            itemClickListener?.invoke(item)
        }
        ssb.appendClickable(item.hint, hintColor) { widget, span ->
            hintClickListener?.invoke(item)
        }
        descriptionTv.text = ssb
        // 获取宽度，设置适配不同手机的换行
        val textView = descriptionTv
        // Waits 200 ms so the TextView has laid out its lines. If the last line holds no more
        // characters than the placeholder (e.g. a 4-character last line and a 6-character
        // placeholder), the text is rebuilt as the description, a line break and the placeholder
        // in place of the hint, so the tappable part starts on its own line.
        textView.postDelayed({
            if (textView.lineCount > 0 && textView.layout != null && textView.layout.getLineEnd(textView.lineCount - 1) - textView.layout.getLineStart(
                    textView.lineCount - 1
                ) <= placeholderText.length
            ) {
                val ssbNew = SpannableStringBuilder()
                ssbNew.appendClickable(
                    item.description.orElse(""),
                    descriptionColor
                ) { widget, span ->
                    itemClickListener?.invoke(item)
                }
                ssbNew.append("\n")
                ssbNew.appendClickable(placeholderText, hintColor) { widget, span ->
                    hintClickListener?.invoke(item)
                }
                textView.text = ssbNew
                FontUtils.appendIconFontColored(holder.findViewCached<TextView>(R.id.itemTitleDescription),
                    com.talvidor.core.R.string.icon_chevron_right, hintColor)
            }
        }, 200)
        // Adds the chevron icon to the first layout right away; the delayed rebuild adds it again
        // because setting the text replaced it.
        FontUtils.appendIconFontColored(holder.findViewCached<TextView>(R.id.itemTitleDescription),
            com.talvidor.core.R.string.icon_chevron_right, hintColor)
        // Clickable spans only get taps with a link movement method; turning off long click keeps
        // a long press from going to the text.
        holder.findViewCached<TextView>(R.id.itemTitleDescription).movementMethod = LinkMovementMethod()
        holder.findViewCached<TextView>(R.id.itemTitleDescription).setLongClickable(false)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createStrategyViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createStrategyViewHolder is the only source of holders.
        bindItem(holder as TableViewHolder, position)
    }

    override fun getItemViewType(position: Int): Int  = 1
}
