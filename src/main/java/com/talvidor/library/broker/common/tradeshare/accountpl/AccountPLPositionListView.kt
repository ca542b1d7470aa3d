/*
 * Share card listing up to 20 positions ranked by day P/L, which can also be rendered into a
 * poster bitmap. setupChildLayout must run first, because it assigns the lateinit binding and
 * layout manager that every other method reads. setData flattens each PositionItem's children into
 * SharePositionItem rows, sorts and trims them, then schedules a refresh of the "more info"
 * indicator. createShareBitmap builds a three-band poster background with a stretchable middle,
 * then draws the view's header, the full captured list and the footer over it.
 */
package com.talvidor.library.broker.common.tradeshare.accountpl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutTradeShareAccountPositionListBinding
import com.talvidor.library.trade.util.TradeHelper

class AccountPLPositionListView(context: Context, attrs: AttributeSet? = null) : BaseTradeShareItemView(context, attrs) {
    companion object {}

    /**
     * Assigned only in setupChildLayout; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: LayoutTradeShareAccountPositionListBinding
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Built at construction, so the same adapter instance serves every later setData call.
     */
    private val adapter = PositionAdapter(context)

    /**
     * Inflates with attachToParent true, so the card is added to viewGroup directly; the loading
     * state stays until setData or onRefreshed hides it.
     */
    override fun setupChildLayout(viewGroup: FrameLayout) {
        viewBinding = LayoutTradeShareAccountPositionListBinding.inflate(LayoutInflater.from(context), viewGroup, true)
        viewBinding.tvTitle.text = getTitle()
        linearLayoutManager = LinearLayoutManager(context)
        viewBinding.recyclerView.overScrollView.layoutManager = linearLayoutManager
        viewBinding.recyclerView.overScrollView.adapter = adapter
        DensityUtils.setupRecyclerView(viewBinding.recyclerView.overScrollView)
        viewBinding.loadingView.showLoading()
        viewBinding.loadingView.startLoadingAnimation()
    }

    /**
     * Only the top margin of topLayout changes (to dd24); no other layout value is touched here.
     */
    override fun adjustCardHeight() {
        (viewBinding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24)
    }

    override fun getShareType(): String {
        return "account_pl_position_list"
    }

    /**
     * Null data yields an empty list, which still hides loading and leaves the indicator invisible
     * because itemCount is 0.
     */
    fun setData(data: List<PositionItem>?) {
        viewBinding.loadingView.hideAll()
        val preferenceService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)
        // A missing service leaves isOpen null, which the `== true` check below treats as false.
        val isOpen = preferenceService?.isReady
        val displayList = ArrayList<SharePositionItem>()
        data?.forEach { dataItem ->
            dataItem.mChildDatas?.forEach {
                // Each row is built from the first entry of datas, so an empty datas would throw
                // IndexOutOfBoundsException.
                val data = it.datas[0]
                val title: String
                val subTitle: String
                // More than one entry means a multi-leg row, subtitled with the strategy title
                // that OptionStrategyManager looks up from the first entry's strategy name.
                if (it.datas.size > 1) {
                    title = data.tickerName
                    subTitle = OptionStrategyManager.getStrategyByName(data.strategy).title
                    // dayPL is stored already formatted, so the comparator and the holder must
                    // parse this string back into a number.
                    displayList.add(SharePositionItem(title, subTitle, data.costPrice, CurrencyUtils.getCurrencyId(data.currency), data.quantity, NumberUtils.formatNumberAddUnit(data.dayProfitLoss, 2, 100000.0)))
                } else {
                    // The ticker name leads when a strategy icon is shown, isOpen is true or the
                    // asset is an option; otherwise the display symbol leads.
                    if (data.showStrategyIcon || isOpen == true || "option" == data.assetType) {
                        title = data.tickerName
                        subTitle = data.tickerDisSymbol
                    } else {
                        title = data.tickerDisSymbol
                        subTitle = data.tickerName
                    }
                    displayList.add(SharePositionItem(title, subTitle, data.costPrice, CurrencyUtils.getCurrencyId(data.currency), data.quantity, NumberUtils.formatNumberAddUnit(data.dayProfitLoss, 2, 100000.0)))
                }
            }
        }
        // Sorted highest first, then capped: 25 rows keep the top 20, while 3 rows keep all 3,
        // since minOf stops subList from running past the end.
        adapter.items = displayList.sortedWith(PositionComparator()).subList(0, minOf(displayList.size, 20))
        // The item list is replaced wholesale, so a full data-set refresh is needed.
        adapter.notifyDataSetChanged()
        // Deferred to a later message so the RecyclerView can lay out the new rows before their
        // visible positions are read.
        post {
            scheduleMoreInfoUpdate()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space, so the card layout does not shift.
     */
    override fun onRefreshed() {
        super.onRefreshed()
        viewBinding.loadingView.hideAll()
        viewBinding.ivMoreInfo.visibility = View.INVISIBLE
    }

    override fun createShareBitmap(activeView: View, posterResId: Int): Bitmap {
        // The drawing cache is switched on if needed and is never switched off here.
        if (!activeView.isDrawingCacheEnabled) {
            activeView.isDrawingCacheEnabled = true
        }
        val paint = Paint()
        // The captured list can be taller than the on-screen RecyclerView; that extra height is
        // added to the output below.
        val listViewBitmap = TradeHelper.captureRecyclerViewBitmap(viewBinding.recyclerView.overScrollView, viewBinding.recyclerView.height)

        val bgPosterBitmap = BitmapFactory.decodeResource(activeView.resources, posterResId)

        val viewWidth = activeView.width
        // Example: activeView 1080x1600, RecyclerView 800 tall, captured list 1400 tall, giving
        // viewHeight 1600 + 1400 - 800 = 2200.
        val viewHeight = activeView.height + listViewBitmap.height - viewBinding.recyclerView.height

        val outputWidth: Int
        val outputHeight: Int
        // 如果截屏的背景板的宽度大于activeView的宽度，需要获取背景板为标准重新设置输出尺寸
        if (bgPosterBitmap.width > viewWidth) {
            outputWidth = bgPosterBitmap.width
            outputHeight = (outputWidth.toFloat() * viewHeight / viewWidth).toInt()
        } else {
            outputWidth = viewWidth
            outputHeight = viewHeight
        }

        val outputBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888)
        val drawCanvas = Canvas(outputBitmap)
        // 获取在截屏通用的背景板上  三个能拼接上的位置坐标
        val posterTopCutHeight = (bgPosterBitmap.width.toFloat() / viewWidth)
        // 不能拼接的部分裁剪
        val posterTopCutTop = bgPosterBitmap.height - (dpToPx(90, context) * posterTopCutHeight).toInt()
        // posterTopCutHeight is the poster-to-view width ratio; it scales 90dp and 64dp into
        // poster pixels, splitting the poster into a top band, a middle band between those two
        // offsets, and a bottom band 64dp (scaled) high.
        val posterBottomCutHeightBottom = bgPosterBitmap.height - (dpToPx(64, context) * posterTopCutHeight).toInt()
        val posterSrcRecF = Rect(0, 0, bgPosterBitmap.width, posterTopCutTop)
        val posterConcatRecF = Rect(0, posterTopCutTop, bgPosterBitmap.width, posterBottomCutHeightBottom)
        val posterTopDstRecF = Rect(0, posterBottomCutHeightBottom, bgPosterBitmap.width, bgPosterBitmap.height)

        // 拼接背景板的三个位置
        val cutTop = (posterSrcRecF.bottom * (outputWidth.toFloat() / bgPosterBitmap.width)).toInt()
        // The top and bottom bands keep their proportions via outputWidth / poster width, and only
        // the middle band stretches to fill the remaining height. Example: a 2400-high poster at
        // ratio 1 gives cutTop 2040 and a bottom band of 256, so cutBottomTop is 2933 - 256 =
        // 2677.
        val cutBottomTop = outputHeight - (posterTopDstRecF.height() * (outputWidth.toFloat() / bgPosterBitmap.width)).toInt()
        val topSrcRec = Rect(0, 0, outputWidth, cutTop)
        val bottomSrcRect = Rect(0, cutTop, outputWidth, cutBottomTop)
        val bottomDstRect = Rect(0, cutBottomTop, outputWidth, outputHeight)
        drawCanvas.drawBitmap(bgPosterBitmap, posterSrcRecF, topSrcRec, paint)
        drawCanvas.drawBitmap(bgPosterBitmap, posterConcatRecF, bottomSrcRect, paint)
        drawCanvas.drawBitmap(bgPosterBitmap, posterTopDstRecF, bottomDstRect, paint)

        // 1.0 when the output uses the view width; 1440 / 1080 ≈ 1.333 in the example above.
        val bitmapScale = outputWidth.toFloat() / activeView.width

        // The header and footer are taken from this render of activeView at its on-screen size.
        val viewBitmap = Bitmap.createBitmap(activeView.width, activeView.height, Bitmap.Config.ARGB_8888)
        activeView.draw(Canvas(viewBitmap))
        val topViewCutTop = (viewBinding.recyclerViewWrap.top * bitmapScale).toInt()
        // The footer keeps its distance from the view's bottom edge. Example: with wrap top 400,
        // wrap bottom 1200, height 1600 and scale 1.333, topViewCutTop is 533 and bottomViewCutTop
        // is 2933 - 533 = 2400.
        val bottomViewCutTop = outputHeight - ((activeView.height - viewBinding.recyclerViewWrap.bottom) * bitmapScale).toInt()

        // 拼接activeView的三个位置
        drawCanvas.drawBitmap(viewBitmap,
            Rect(0, 0, viewBitmap.width, viewBinding.recyclerViewWrap.top),
            Rect(0, 0, outputWidth, topViewCutTop), paint)
        // The RecyclerView's left margin is scaled and applied on both sides of the list band.
        val leftMarginScale = ((viewBinding.recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0).let { (it * bitmapScale).toInt() }
        // The whole captured list is stretched to fill the band between header and footer.
        drawCanvas.drawBitmap(listViewBitmap,
            Rect(0, 0, listViewBitmap.width, listViewBitmap.height),
            Rect(leftMarginScale, topViewCutTop, outputBitmap.width - leftMarginScale, bottomViewCutTop), paint)
        drawCanvas.drawBitmap(viewBitmap, Rect(0, viewBinding.recyclerViewWrap.bottom, viewBitmap.width, viewBitmap.height),
            Rect(0, bottomViewCutTop, outputBitmap.width, outputBitmap.height), paint)
        // Re-runs the split hiding and indicator refresh once the poster has been drawn.
        scheduleMoreInfoUpdate()
        return outputBitmap
    }

    /**
     * hideBottomSplit runs at once, while the visibility check is posted so it reads the layout
     * manager after pending layout.
     */
    private fun scheduleMoreInfoUpdate() {
        hideBottomSplit()
        post {
            updateMoreInfoVisibility()
        }
    }

    /**
     * Reads linearLayoutManager, so it must run after setupChildLayout. Example: 20 items with
     * only rows 0–7 fully visible makes the indicator VISIBLE.
     */
    private fun updateMoreInfoVisibility() {
        // Hidden when the list is empty, or when the first and last rows are both fully visible,
        // meaning the whole list fits.
        viewBinding.ivMoreInfo.visibility =
            if (linearLayoutManager.itemCount == 0 || (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.itemCount - 1)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
    }

    // Orders positions by day P/L, highest first
    private class PositionComparator : Comparator<SharePositionItem> {
        /**
         * o2 is passed first so larger values sort earlier; for example, parsed values 3 and 1.5
         * put the 3 row ahead.
         */
        override fun compare(o1: SharePositionItem, o2: SharePositionItem): Int {
            val dayProfitPl2 = NumberUtils.parseComparableNumber(o2.dayPL)
            val dayProfitPl1 = NumberUtils.parseComparableNumber(o1.dayPL)
            return compareValues(dayProfitPl2, dayProfitPl1)
        }
    }

    /**
     * A data class, so rows compare equal when all six fields match; costPrice may be null.
     */
    data class SharePositionItem(val title: String, val subTitle: String, val costPrice: String?, val currencyId: Int,
                                 val quantity: String, val dayPL: String): ListItem()

    /**
     * Has a single view type; every row inflates item_trade_share_day_pl_position_list.
     */
    private class PositionAdapter(val context: Context) : SelectableItemAdapter<SharePositionItem>() {
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<SharePositionItem> {
            return PositionViewHolder(parent, context, R.layout.item_trade_share_day_pl_position_list)
        }

        private class PositionViewHolder(parent: ViewGroup, val context: Context, layoutId: Int) : BaseItemViewHolder<SharePositionItem>(parent, layoutId) {

            override fun bind(data: SharePositionItem?) {
                data?.apply {
                    findView<TalvidorAutoResizeTextView>(R.id.tv_title).apply {
                        this.text = data.title
                        // Caps the auto-resizing title at dd12 pixels; the subtitle below is
                        // capped at dd10.
                        setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, this@PositionViewHolder.context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12))
                    }
                    findView<TalvidorAutoResizeTextView>(R.id.tv_sub_title).apply {
                        this.text = subTitle
                        setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, this@PositionViewHolder.context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10))
                    }
                    // Cost price is formatted with the row's currency id, while quantity is
                    // formatted without one.
                    setText(R.id.tv_cost_price, NumberUtils.formatText(data.costPrice, currencyId))
                    setText(R.id.tv_quantity, NumberUtils.formatText(quantity))
                    findView<TalvidorAutoResizeTextView>(R.id.tv_day_pl).apply {
                        this.text = NumberUtils.formatSignedValue(data.dayPL)
                        setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, this@PositionViewHolder.context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12))
                        // The change colour is used only when the parsed P/L is non-zero and the
                        // preference status is not 2 (a missing service counts as 2); for example,
                        // a day P/L of 0 is drawn white.
                        if (NumberUtils.parseDouble(data.dayPL) != 0.0 && (ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.status
                                ?: 2) != 2) {
                            setTextColor(ColorUtils.getChangeColor(this@PositionViewHolder.context, NumberUtils.parseDouble(data.dayPL)))
                        } else {
                            setTextColor(ContextCompat.getColor(this@PositionViewHolder.context, com.talvidor.commonmodule.R.color.white))
                        }
                    }
                }
            }
        }
    }
}
