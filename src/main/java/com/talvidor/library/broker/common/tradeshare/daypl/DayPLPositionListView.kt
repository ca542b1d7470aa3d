/*
 * Builds a share card that lists positions ranked by day profit/loss and turns it into one image.
 * setupChildLayout inflates the layout, connects the shared adapter and shows a loading state.
 * setData flattens position groups into rows, sorts them and keeps the first 20, then posts a
 * check that decides whether the "more" hint is shown. createShareBitmap joins a stretched
 * background, the card's header and footer, and a full capture of the list. viewBinding and
 * linearLayoutManager are lateinit, so setupChildLayout must run before any other member that uses
 * them.
 */
package com.talvidor.library.broker.common.tradeshare.daypl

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
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.model.ListItem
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
import com.talvidor.library.trade.databinding.LayoutTradeShareDayPlPositionListBinding
import com.talvidor.library.trade.util.TradeHelper

class DayPLPositionListView(context: Context, attributeSet: AttributeSet? = null) : BaseTradeShareItemView(context, attributeSet) {
    /**
     * Created with the view, attached to the list in setupChildLayout and filled by setData.
     */
    private val adapter = PositionAdapter(context)

    /**
     * Assigned only in setupChildLayout; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: LayoutTradeShareDayPlPositionListBinding
    lateinit var linearLayoutManager: LinearLayoutManager

    override fun setupChildLayout(viewGroup: FrameLayout) {
        viewBinding = LayoutTradeShareDayPlPositionListBinding.inflate(LayoutInflater.from(context), viewGroup, true)
        viewBinding.tvTitle.setText(getTitle())
        linearLayoutManager = LinearLayoutManager(context)
        // The layout manager and adapter go on the view returned by getOverScrollView, not on the
        // wrapper.
        viewBinding.recyclerView.getOverScrollView().run {
            layoutManager = linearLayoutManager
            adapter = this@DayPLPositionListView.adapter
            DensityUtils.setupRecyclerView(this)
        }
        // Stays visible until setData or onRefreshed calls hideAll.
        viewBinding.loadingView.showLoading()
        viewBinding.loadingView.startLoadingAnimation()
    }

    override fun adjustCardHeight() {
        (viewBinding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24)
    }

    fun setData(dataList: List<PositionItem>?) {
        viewBinding.loadingView.hideAll()
        val authService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)
        // Null when no PreferenceService is registered; the check below uses != true, so null
        // behaves like false.
        val isSettingReady = authService?.isReady()
        val itemList = mutableListOf<SharePositionItem>()
        if (!dataList.isNullOrEmpty()) {
            for (entry in dataList) {
                // Entries with null mChildDatas add no rows.
                entry.mChildDatas?.let { groups ->
                    for (childGroup in groups) {
                        // Read without a size check, so every child group needs at least one
                        // entry.
                        val positionItem = childGroup.datas[0]
                        val title: String
                        val subTitle: String
                        // Groups with several entries are shown as a strategy: the ticker name,
                        // with the strategy title beneath it.
                        if (childGroup.datas.size > 1) {
                            title = positionItem.tickerName
                            subTitle = OptionStrategyManager.getStrategyByName(positionItem.strategy).title
                        } else {
                            // A single entry shows its symbol first only when it has no strategy
                            // icon, the service is not ready and the asset is not an option;
                            // otherwise the name comes first.
                            if (!positionItem.showStrategyIcon && isSettingReady != true && "option" != positionItem.assetType) {
                                title = positionItem.tickerDisSymbol
                                subTitle = positionItem.tickerName
                            } else {
                                title = positionItem.tickerName
                                subTitle = positionItem.tickerDisSymbol
                            }
                        }
                        // dayPL is kept as formatted text; the comparator and the row colour work
                        // from this text, not from the raw value.
                        val dayPL = NumberUtils.formatNumberAddUnit(positionItem.dayProfitLoss, 2, 100000.0)
                        val costPrice = positionItem.costPrice
                        val currencyId = CurrencyUtils.getCurrencyId(positionItem.currency)
                        val quantity = positionItem.quantity

                        itemList.add(SharePositionItem(title, subTitle, costPrice, currencyId, quantity, dayPL))
                    }
                }
            }
        }
        // Sorting happens before the cut, so the rows kept are the first 20 in sorted order. For
        // example, 35 rows are all sorted and indices 0 to 19 are kept; 5 rows are kept as they
        // are.
        val limitSize = Math.min(itemList.size, 20)
        adapter.setItems(itemList.sortedWith(DayPLComparator()).subList(0, limitSize))
        adapter.notifyDataSetChanged()
        // Posted so the visibility check runs after the list has been laid out with the new items.
        post { refreshMoreInfo() }
    }

    override fun onRefreshed() {
        super.onRefreshed()
        viewBinding.loadingView.hideAll()
        // After a refresh the hint is hidden until refreshMoreInfo runs again.
        viewBinding.ivMoreInfo.visibility = View.INVISIBLE
    }

    /**
     * Draws the background, the card and the full list content separately.
     */
    override fun createShareBitmap(view: View, backgroundId: Int): Bitmap {
        if (!view.isDrawingCacheEnabled) view.isDrawingCacheEnabled = true
        val paint = Paint()
        // Captures the whole list content, which can be taller than the list's visible height.
        val capturedRecyclerBitmap = TradeHelper.captureRecyclerViewBitmap(viewBinding.recyclerView.getOverScrollView(), viewBinding.recyclerView.height)
        // create result bitmap:
        val backgroundBitmap = BitmapFactory.decodeResource(view.resources, backgroundId)
        val width = if (backgroundBitmap.width > view.width) backgroundBitmap.width else view.width
        // The list's visible height is swapped for the captured height, then scaled up when the
        // background is wider than the view. For example, a 360x600 view with a 300px list and a
        // 500px capture gives h = 800; a 1080px-wide background then gives 1080x2400.
        val height = (view.height + capturedRecyclerBitmap.height - viewBinding.recyclerView.height).let { h -> if (backgroundBitmap.width > view.width) (width * h.toFloat() / view.width).toInt() else h }
        val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        // draw background first
        val scale = backgroundBitmap.width.toFloat() / view.width
        // Splits the background into three bands: everything above the last 90dp, a strip between
        // 90dp and 64dp from the bottom, and the last 64dp. All three distances are scaled to
        // background pixels.
        val splitTop = backgroundBitmap.height - (90.dpToPx(context) * scale).toInt()
        val splitBottom = backgroundBitmap.height - (64.dpToPx(context) * scale).toInt()
        val bgRect1 = Rect(0, 0, backgroundBitmap.width, splitTop)
        val bgRect2 = Rect(0, splitTop, backgroundBitmap.width, splitBottom)
        val bgRect3 = Rect(0, splitBottom, backgroundBitmap.width, backgroundBitmap.height)

        // Equals 1 when the background is the wider of the two, because width was taken from it.
        val resultScale = width.toFloat() / backgroundBitmap.width
        val resultTop = (bgRect1.bottom * resultScale).toInt()
        // The top and bottom bands keep their proportional height, and the middle strip stretches
        // to fill the extra height.
        val resultBottom = height - (resultScale * bgRect3.height()).toInt()
        val resultRect1 = Rect(0, 0, width, resultTop)
        val resultRect2 = Rect(0, resultTop, width, resultBottom)
        val resultRect3 = Rect(0, resultBottom, width, height)

        canvas.drawBitmap(backgroundBitmap, bgRect1, resultRect1, paint)
        canvas.drawBitmap(backgroundBitmap, bgRect2, resultRect2, paint)
        canvas.drawBitmap(backgroundBitmap, bgRect3, resultRect3, paint)
        // draw the part of the view above the list
        val viewScale = width.toFloat() / view.width
        // Renders the whole card at its on-screen size; only its header and footer areas are
        // copied below.
        val viewBitmap = view.run {
            val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
            this.draw(Canvas(bitmap))
            bitmap
        }
        // Height of everything above the list wrapper, scaled to the result width.
        val topHeight = (viewBinding.recyclerViewWrap.top * viewScale).toInt()
        val bottomHeight = (view.height - viewBinding.recyclerViewWrap.bottom) * viewScale
        canvas.drawBitmap(viewBitmap, Rect(0, 0, viewBitmap.width, viewBinding.recyclerViewWrap.top), Rect(0, 0, width, topHeight), paint)
        // draw recyclerView
        val margin = ((viewBinding.recyclerView as? View)?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        // The list's left margin, scaled, is used on both sides so the list stays centred.
        val d = (margin * viewScale).toInt()
        // The full list capture is stretched into the gap between the scaled header and footer.
        canvas.drawBitmap(
            capturedRecyclerBitmap,
            Rect(0, 0, capturedRecyclerBitmap.width, capturedRecyclerBitmap.height),
            Rect(d, topHeight, resultBitmap.width - d, height - bottomHeight.toInt()),
            paint
        )
        // draw the part of the view below the list
        canvas.drawBitmap(viewBitmap, Rect(0, viewBinding.recyclerViewWrap.bottom, viewBitmap.width, viewBitmap.height), Rect(0, height - bottomHeight.toInt(), resultBitmap.width, resultBitmap.height), paint)
        // Called after capture so the hint reflects the current scroll position.
        refreshMoreInfo()
        return resultBitmap
    }

    private fun refreshMoreInfo() {
        hideBottomSplit()
        // Posted so the layout manager reports positions from a finished layout.
        post { updateMoreInfoVisibility(this) }
    }

    // shows the "more" hint only when the list does not fit completely
    private fun updateMoreInfoVisibility(view: DayPLPositionListView) {
        // The hint shows when there are items and the first or last item is not fully visible. For
        // example, with 20 items and the last fully visible position at 7, 7 != 19, so it becomes
        // VISIBLE.
        view.viewBinding.ivMoreInfo.visibility =
            if (!view.adapter.items.isNullOrEmpty() && (view.linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0 || view.linearLayoutManager.findLastCompletelyVisibleItemPosition() != view.linearLayoutManager.itemCount - 1)) View.VISIBLE else View.INVISIBLE
    }

    override fun getShareType(): String {
        return "DAY_PL_POSITION_LIST"
    }

    /**
     * Row model for the adapter. Every field except currencyId is kept as a string and formatted
     * again at bind time.
     */
    data class SharePositionItem(val title: String, val subTitle: String, val costPrice: String?, val currencyId: Int, val quantity: String, val dayPL: String) : ListItem()

    class PositionAdapter(private val context: Context) : SelectableItemAdapter<SharePositionItem>() {

        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Delegates to createItemViewHolder, so every view type gets the same holder.
            return createItemViewHolder(group, viewType)
        }

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<SharePositionItem> {
            return PositionViewHolder(parent, context, com.talvidor.library.trade.R.layout.item_trade_share_day_pl_position_list)
        }

        class PositionViewHolder(group: ViewGroup, private val context: Context, layout: Int) : BaseItemViewHolder<SharePositionItem>(group, layout) {
            override fun bind(item: SharePositionItem?) {
                // A null item leaves the holder showing whatever it was bound to before.
                item ?: return
                val context = this.context
                findView<TalvidorAutoResizeTextView>(com.talvidor.library.trade.R.id.tv_title).run {
                    this.text = item.title
                    // Caps the auto-resize text size at the dd12 dimension, in pixels.
                    setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12).toFloat())
                }
                findView<TalvidorAutoResizeTextView>(com.talvidor.library.trade.R.id.tv_sub_title).run {
                    text = item.subTitle
                    setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10).toFloat())
                }
                setText(com.talvidor.library.trade.R.id.tv_cost_price, NumberUtils.formatValue(item.costPrice, item.currencyId))
                setText(com.talvidor.library.trade.R.id.tv_quantity, NumberUtils.formatValue(item.quantity))
                findView<TalvidorAutoResizeTextView>(com.talvidor.library.trade.R.id.tv_day_pl).run {
                    this.text = NumberUtils.formatDisplay(item.dayPL)
                    setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12).toFloat())
                    // The profit/loss colour applies only when the value parses to non-zero and
                    // the service status is not 2. A missing service counts as status 2, so the
                    // text is white.
                    if (NumberUtils.parseDouble(item.dayPL) != 0.0 && (ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.getStatus() ?: 2) != 2) {
                        setTextColor(ColorUtils.getChangeColor(context, NumberUtils.parseDouble(item.dayPL)))
                    } else {
                        setTextColor(ContextCompat.getColor(context, com.talvidor.commonmodule.R.color.white))
                    }
                }

            }
        }
    }

    // sorts by day P&L, largest first
    class DayPLComparator : Comparator<SharePositionItem>{
        override fun compare(o1: SharePositionItem, o2: SharePositionItem): Int {
            // The operands are swapped, which reverses the natural order of toComparable's values
            // and puts the largest day P&L first.
            val ret1 = NumberUtils.toComparable(o2.dayPL)
            val ret2 = NumberUtils.toComparable(o1.dayPL)
            return compareValues(ret1, ret2)
        }

    }

    companion object
}
