/*
 * Renders each function entry of one category as a cell in a four-column grid. convert binds the
 * title, the icon text, the side padding and the red dot, and wires a click that reports the tap
 * and then runs the entry's own action. onCreateViewHolder sets every cell to a quarter of a width
 * that is computed once. For the option-trade entry, convert also calls showGuide, which keeps at
 * most one bubble popup in guidePopup; the popup's dismiss listener clears it again.
 */
package com.talvidor.functionMap.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.popup.ArrowPopupHelper.ArrowDirection
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.databinding.ItemFunctionMapItemViewBinding
import com.talvidor.commonmodule.globalsearch.function.FunctionItemMapper
import com.talvidor.commonmodule.globalsearch.function.GlobalSearchFunction
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.view.getScreenLocation
import com.talvidor.core.ktx.ui.view.setPaddingEnd
import com.talvidor.core.ktx.ui.view.setPaddingStart
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.functionMap.getIconRes
import com.talvidor.functionMap.item.FunctionItem
import java.util.Calendar
import kotlin.math.min

/**
 * functionType is sent as the tab_name value in click reports, and gridData is handed to the base
 * adapter as its item list.
 */
internal class FunctionMapItemAdapter(
    val functionType: String,
    private val gridData: MutableList<FunctionItem>
) : BaseQuickAdapter<FunctionItem, BaseViewHolder>(
    R.layout.item_function_map_item_view,
    gridData
) {

    /**
     * Computed once per adapter, when the first view holder is created. For example, on a
     * 1080×2400 display the smaller side is 1080, so each cell is 270 px wide.
     */
    private val itemWidth: Int by lazy {
        val screenWidthPixels = if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            // If reading the RecyclerView width fails, the smaller of the display's width and
            // height is used instead.
            runCatching { recyclerView.width }.getOrNull().orElse(
                min(BaseApplication.instance.resources.displayMetrics.widthPixels, BaseApplication.instance.resources.displayMetrics.heightPixels)
            )
        } else {
            min(BaseApplication.instance.resources.displayMetrics.widthPixels, BaseApplication.instance.resources.displayMetrics.heightPixels)
        }
        return@lazy (screenWidthPixels / 4f).toInt()
    }


    // the option trade guide is only shown before this date
    private val deadline: Calendar by lazy {
        Calendar.getInstance().apply {
            set(2023, 1, 1, 0, 0, 0)
        }
    }

    /**
     * Holds the single guide popup. It is null until showGuide builds one and becomes null again
     * when that popup is dismissed, which allows a later rebind to build a new one.
     */
    private var guidePopup: TextBubblePopup? = null

    /**
     * Recomputed on every read. Because `and` does not short-circuit, all four checks run: the A/B
     * flag, not CN legacy, global region, and the current time being before the deadline.
     */
    private val isGuideEnabled: Boolean
        get() {
            val abTestEnable = ABTestManager.getInstance().isOptionGuideEnabled()
            return abTestEnable and !BaseApplication.instance?.isCnLegacy().orElse(false) and
                    BaseApplication.instance.isGlobalRegion() and (System.currentTimeMillis() < deadline.timeInMillis)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Overrides the inflated width so that four fixed-width cells fill each grid row.
        holder.itemView.layoutParams.width = itemWidth
        return holder
    }

    private fun showGuide(holder: BaseViewHolder, item: FunctionItem) {
        val anchor = holder.itemView
        // The arrow position needs the anchor's real screen location, so the popup is built now
        // only if the anchor is laid out with no pending layout. Otherwise it waits for the next
        // layout pass.
        if(ViewCompat.isLaidOut(anchor) && !anchor.isLayoutRequested) {
            // The guard against an existing popup stops repeated binds from stacking bubbles.
            if (isGuideEnabled && guidePopup == null) {
                val popup = TextBubblePopup(context)
                popup
                    .setTextResource(R.string.App_Updates_OptionGuide_0003)
                    .setTextSize(15f)
                    .applyArrowPosition(anchor.getScreenLocation().x.toFloat())
                    .setConfigName("GuideOptionTrade")
                    .setArrowDirection(ArrowDirection.TOP)
                    .setOnDismissListener { guidePopup = null }

                val contentView = popup.contentView
                // The content width can only be clamped once the view has been measured in a
                // window. If it is not attached yet, the clamp runs on attach.
                if (ViewCompat.isAttachedToWindow(contentView)) {
                    popup.contentView.layoutParams!!.apply {
                        // The width is capped at 191 dp. At density 3 the cap is 573 px, so a 400
                        // px measured width stays 400 and a 700 px one becomes 573.
                        width = min(191.dpToPx(), contentView.measuredWidth)
                        popup.contentView.layoutParams = this
                    }
                } else {
                    contentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(view: View) {
                            contentView.removeOnAttachStateChangeListener(this)
                            popup.contentView.layoutParams!!.apply {
                                width = min(191.dpToPx(), view.measuredWidth)
                                popup.contentView.layoutParams = this
                            }
                        }
                        override fun onViewDetachedFromWindow(view: View) {}
                    })
                }
                guidePopup = popup
            }
            // Runs on each qualifying bind whenever a popup exists, even if it was built earlier.
            // The negative margin pulls the bubble toward the anchor.
            guidePopup?.setMargin((-35).dpToPx())?.showWithOptions(anchor)
        } else {
            // One-shot deferral: the same build-and-show steps run on the anchor's next layout
            // change.
            anchor.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed first so that the listener fires only once per deferral.
                    view.removeOnLayoutChangeListener(this)
                    if (isGuideEnabled && guidePopup == null) {
                        val popup = TextBubblePopup(context)
                        popup
                            .setTextResource(R.string.App_Updates_OptionGuide_0003)
                            .setTextSize(15f)
                            .applyArrowPosition(view.getScreenLocation().x.toFloat())
                            .setConfigName("GuideOptionTrade")
                            .setArrowDirection(ArrowDirection.TOP)
                            .setOnDismissListener { guidePopup = null }

                        val contentView = popup.contentView
                        if (ViewCompat.isAttachedToWindow(contentView)) {
                            popup.contentView.layoutParams!!.apply {
                                width = min(191.dpToPx(), contentView.measuredWidth)
                                popup.contentView.layoutParams = this
                            }
                        } else {
                            contentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(view: View) {
                                    contentView.removeOnAttachStateChangeListener(this)
                                    popup.contentView.layoutParams!!.apply {
                                        width = min(191.dpToPx(), view.measuredWidth)
                                        popup.contentView.layoutParams = this
                                    }
                                }
                                override fun onViewDetachedFromWindow(view: View) {}
                            })
                        }
                        guidePopup = popup
                    }
                    // Shows against the laid-out view passed to the listener, using the same
                    // margin as the immediate path.
                    guidePopup?.setMargin((-35).dpToPx())?.showWithOptions(view)
                }
            })
        }
    }

    override fun convert(holder: BaseViewHolder, item: FunctionItem){

        // Only the option-trade entry triggers the guide popup.
        if (item.id == GlobalSearchFunction.OptionTrade.id) {
            showGuide(holder, item)
        }

        // Caches the binding in the view's tag, so bind() runs once per recycled view and later
        // binds reuse it.
        val viewBinding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            ?: ItemFunctionMapItemViewBinding.bind(holder.itemView).also {
                holder.itemView.setTag(Int.MIN_VALUE, it)
            }) as ItemFunctionMapItemViewBinding

        viewBinding.functionMapItemName.text = item.title
        viewBinding.functionItemIcon.text = getFormattedString(item.getIconRes())

        // itemPadding
        val itemPadding = 2.dpToPx()
        // Padding is 12 dp for the first and last columns and 2 dp for the rest. Position 3 gives
        // (3+1)%4 = 0, which is wide, and position 4 gives 4%4 = 0, which is also wide. Position 5
        // gives 6%4 = 2 and 5%4 = 1, so it gets the narrow padding.
        when ((holder.bindingAdapterPosition + 1)%4 ==0 || holder.bindingAdapterPosition%4 == 0){
            true -> {
                viewBinding.functionMapItemName.setPaddingStart(12.dpToPx())
                viewBinding.functionMapItemName.setPaddingEnd(12.dpToPx())
            }
            else -> {
                viewBinding.functionMapItemName.setPaddingStart(itemPadding)
                viewBinding.functionMapItemName.setPaddingEnd(itemPadding)
            }
        }

        // red dot
        viewBinding.functionRedIcon.visibility = if(FunctionItemMapper.findItemById(item.id)?.isNews?.invoke().orElse(false)) View.VISIBLE else View.GONE


        // The report is sent before the entry's action runs. Hiding the dot affects only this
        // view, so a rebind sets it again from isNews.
        viewBinding.root.setOnClickNotDoubleListener {
            TalvidorReportManager.reportPageWithExtra("feature_map_detail","click",ReportParams.from("tab_name", functionType).addKeyMap("click_tab",item.title))
            viewBinding.functionRedIcon.visibility = View.GONE
            item.onClick(it, it.context)
        }
    }
}
