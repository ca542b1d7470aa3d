/*
 * Builds a share card that shows how much of the portfolio each position takes up, as a pie chart
 * plus a list of colored name/percent rows. setData turns the position groups into one PercentItem
 * per child group and sorts them by parsed percent, largest first. When there are more rows than
 * colors, it folds the smallest rows into one "Other" row. The same list then feeds both the pie
 * chart and the adapter. setupChildLayout must run before setData or createShareBitmap, because
 * both use the lateinit binding and layout manager. createShareBitmap stretches the card's middle
 * band so the whole list, not just its visible part, fits in the image.
 */
package com.talvidor.library.broker.common.tradeshare.daypl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutTradeShareDayPlPositionPercentBinding
import com.talvidor.library.trade.util.TradeHelper

class DayPLPositionPercentageView(context: Context, attributeSet: AttributeSet?) : BaseTradeShareItemView(context, attributeSet) {
    lateinit var viewBinding: LayoutTradeShareDayPlPositionPercentBinding
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Ten colors, indexed by row position modulo the list size; the size also caps how many rows
     * are shown before the "Other" merge.
     */
    private val colorList by lazy {
        arrayListOf(
            Color.parseColor("#E42CBA"),
            Color.parseColor("#3FD5FF"),
            Color.parseColor("#F4B63E"),
            Color.parseColor("#11E37A"),
            Color.parseColor("#AD5841"),
            Color.parseColor("#2D73EA"),
            Color.parseColor("#ED7524"),
            Color.parseColor("#6748F8"),
            Color.parseColor("#AACC4A"),
            Color.parseColor("#8487C1")
        )
    }
    /**
     * One adapter instance, attached to the RecyclerView in setupChildLayout and refilled by
     * setData.
     */
    private val adapter = PercentAdapter()

    override fun setupChildLayout(viewGroup: FrameLayout) {
        viewBinding = LayoutTradeShareDayPlPositionPercentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
        linearLayoutManager = LinearLayoutManager(context)
        (viewBinding.recyclerView.overScrollView as RecyclerView).apply {
            layoutManager = linearLayoutManager
            adapter = this@DayPLPositionPercentageView.adapter
            DensityUtils.setupRecyclerView(this)
        }
    }

    fun setData(dataList: List<PositionItem>?) {
        var itemDatas: MutableList<PercentItem> = ArrayList()
        dataList?.forEach { group ->
            group.mChildDatas?.forEach { childGroup ->
                val item = childGroup.datas[0]
                // A group with more than one leg is labeled with its ticker name plus the strategy
                // title; a single leg uses its display symbol.
                val name = if (childGroup.datas.size > 1) {
                    //多腿
                    item.tickerName + " " + OptionStrategyManager.getStrategyByName(item.strategy).getTitle()
                } else {
                    item.tickerDisSymbol
                }
                itemDatas.add(
                    PercentItem(
                        color = colorList[itemDatas.size % colorList.size],
                        name = name,
                        percent = item.positionProportion
                    )
                )
            }
        }
        if (itemDatas.size > 1) {
            //默认降序
            itemDatas.sortByDescending { NumberUtils.parseDouble(it.percent) }
        }
        // Example: with 12 rows, the first 9 sorted rows are kept and recolored with indices 0 to
        // 8. If their percents sum to 0.85, an "Other" row with percent "0.15" and color index 9
        // is appended.
        if (itemDatas.size > colorList.size) {
            // 如果超过颜色数量，则合并展示为一个Other
            itemDatas = itemDatas.subList(0, colorList.size - 1)
            // A single pass both reassigns colors by sorted position and sums the kept percents.
            val sum = itemDatas.foldIndexed(0.0) { position, acc, item ->
                item.color = colorList[position % colorList.size]
                acc + NumberUtils.parseDouble(item.percent)
            }
            // Copies the subList view into a new list before appending "Other".
            itemDatas = itemDatas.toMutableList().apply {
                add(
                    PercentItem(
                        color = colorList[itemDatas.size % colorList.size],
                        name = "Other",
                        percent = (1 - sum).toString()
                    )
                )
            }
        }
        // The pie chart and the legend get the same list, so slice colors match the row swatches.
        viewBinding.pieChartView.setData(itemDatas)
        adapter.setItems(itemDatas)
        adapter.notifyDataSetChanged()
        scheduleMoreInfoUpdate()
    }

    override fun createShareBitmap(view: View, iconRes: Int): Bitmap {
        if (!view.isDrawingCacheEnabled) {
            view.isDrawingCacheEnabled = true
        }
        val paint = Paint()
        // The list as captured by TradeHelper; the output image grows by however much taller this
        // is than the on-screen list.
        val recycleBitmap = TradeHelper.captureRecyclerViewBitmap(
            viewBinding.recyclerView.overScrollView as RecyclerView,
            viewBinding.recyclerView.height
        )
        // First pass: the background resource stretched to the view's size, with the view drawn on
        // top.
        val originalBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val backgroundBitmap = BitmapFactory.decodeResource(view.resources, iconRes).copy(Bitmap.Config.ARGB_8888, true)
        Canvas(originalBitmap).apply {
            drawBitmap(
                backgroundBitmap,
                Rect(0, 0, backgroundBitmap.width, backgroundBitmap.height),
                Rect(0, 0, originalBitmap.width, originalBitmap.height),
                paint
            )
            view.draw(this)
        }
        val cropBitmap = Bitmap.createBitmap(
            view.width,
            view.height + recycleBitmap.height - viewBinding.recyclerView.height, Bitmap.Config.ARGB_8888
        )
        // 拉伸中间部分，使完整列表能画进分享图
        Canvas(cropBitmap).apply {
            // scale converts dp offsets measured on the background image into view pixels;
            // crop1Height and crop2Height mark two bands measured up from the bottom.
            val scale = originalBitmap.width.toFloat() / backgroundBitmap.width
            val crop1Height = (128.dpToPx(context) * scale).toInt()
            val crop2Height = (64.dpToPx(context) * scale).toInt()
            // Three source bands: everything above crop1Height, the band between crop1Height and
            // crop2Height, and the bottom crop2Height. Only the middle band is stretched.
            val crop1Rect = Rect(0, 0, originalBitmap.width, originalBitmap.height - crop1Height)
            val crop2Rect = Rect(0, originalBitmap.height - crop1Height, originalBitmap.width, originalBitmap.height - crop2Height)
            val crop3Rect = Rect(0, originalBitmap.height - crop2Height, originalBitmap.width, originalBitmap.height)
            // Both bitmaps are view.width wide, so scaleY is 1 and the top and bottom bands are
            // copied at their own size.
            val scaleY = cropBitmap.width / originalBitmap.width.toFloat()
            val rect1 = Rect(0, 0, view.width, (crop1Rect.bottom * scaleY).toInt())
            // Example: view height 1000, crop1Height 300, crop2Height 150, list 400px taller. The
            // top band maps 0–700 to 0–700, the middle 700–850 to 700–1250, and the bottom
            // 850–1000 to 1250–1400.
            val rect2 = Rect(0, (crop1Rect.bottom * scaleY).toInt(), view.width, cropBitmap.height - (crop3Rect.height() * scaleY).toInt())
            val rect3 = Rect(0, cropBitmap.height - (crop3Rect.height() * scaleY).toInt(), view.width, cropBitmap.height)
            drawBitmap(originalBitmap, crop1Rect, rect1, paint)
            drawBitmap(originalBitmap, crop2Rect, rect2, paint)
            drawBitmap(originalBitmap, crop3Rect, rect3, paint)
            // Falls back to 0 when the container's layout params carry no margins.
            val leftMargin = (viewBinding.recyclerViewContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val deviceLeftMargin = (leftMargin * scaleY).toInt()
            // The list background covers the container's area, with its bottom moved down by the
            // extra height, since the gap is measured from the view's bottom.
            val listBackgroundBitmap = BitmapFactory.decodeResource(view.resources, R.drawable.bg_trade_share_day_pl_position_proportion_list).copy(Bitmap.Config.ARGB_8888, true)
            drawBitmap(
                listBackgroundBitmap,
                Rect(0, 0, listBackgroundBitmap.width, listBackgroundBitmap.height),
                Rect(deviceLeftMargin, (viewBinding.recyclerViewContainer.top * scaleY).toInt(),
                    view.width - deviceLeftMargin,
                    cropBitmap.height - ((view.height - viewBinding.recyclerViewContainer.bottom) * scaleY).toInt()),
                paint
            )
            // The captured list is inset by this padding at the top and bottom inside its
            // background.
            val padding = (context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08) * scaleY).toInt()
            drawBitmap(
                recycleBitmap,
                Rect(0, 0, recycleBitmap.width, recycleBitmap.height),
                Rect(deviceLeftMargin, (viewBinding.recyclerViewContainer.top * scaleY).toInt() + padding,
                    view.width - deviceLeftMargin,
                    cropBitmap.height - padding - ((view.height - viewBinding.recyclerViewContainer.bottom) * scaleY).toInt()),
                paint
            )
        }
        return cropBitmap
    }

    override fun adjustCardHeight() {

    }

    /**
     * Posted so the visibility check runs after layout, when the completely visible positions are
     * known.
     */
    private fun scheduleMoreInfoUpdate() {
        post {
            updateMoreInfoVisibility(this)
        }
    }

    override fun getShareType() = "DAY_PL_POSITION_PERCENT"


    class PercentAdapter : SelectableItemAdapter<PercentItem>() {
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<PercentItem> {
            return PercentViewHolder(parent, R.layout.item_trade_share_day_pl_position_percent)
        }
    }

    class PercentViewHolder(parent: ViewGroup, layout: Int) : BaseItemViewHolder<PercentItem>(parent, layout) {
        override fun bind(item: PercentItem?) {
            item ?: return
            // The swatch is a rounded drawable in the row's color, and the percent string goes
            // through NumberUtils.formatPercent.
            findView2<View>(R.id.iv_icon).background = DrawableUtils.createRoundDrawable(item.color, floatArrayOf(6f))
            setText(R.id.tv_name, item.name)
            setText(R.id.tv_percent, NumberUtils.formatPercent(item.percent))
        }
    }

    /**
     * color is a var so setData can recolor the kept rows when it merges overflow into "Other".
     */
    data class PercentItem(var color: Int, val name: String, val percent: String) : ListItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PercentItem) return false

            if (color != other.color) return false
            if (name != other.name) return false
            if (percent != other.percent) return false

            return true
        }

        /**
         * Hashes the same three fields that equals compares, so equal items hash alike.
         */
        override fun hashCode(): Int {
            var result = color
            result = 31 * result + name.hashCode()
            result = 31 * result + percent.hashCode()
            return result
        }

        override fun toString(): String {
            return "SharePositionPercentItem(color=$color, name=$name, percent=$percent)"
        }
    }

    companion object {
        /**
         * Hides the more-info icon when there are no rows, or when the first and last rows are
         * both fully visible.
         */
        private fun updateMoreInfoVisibility(view: DayPLPositionPercentageView) {
            view.viewBinding.ivMoreInfo.visibility =
                    if (view.linearLayoutManager.itemCount == 0 || (view.linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 &&
                        view.linearLayoutManager.findLastCompletelyVisibleItemPosition() == view.linearLayoutManager.itemCount - 1)) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
        }
    }
}
