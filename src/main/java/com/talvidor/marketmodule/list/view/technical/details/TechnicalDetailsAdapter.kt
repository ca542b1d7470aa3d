/*
 * Drives a two-part market table, a fixed symbol column and a scrolling detail area, for
 * technical-signal rows, where each position is either a sortable header row or a ticker row. Both
 * parts go through `bindItemViewHolder`, which adds click navigation to ticker rows. Two sort
 * states are kept: the inherited `sortKey`/`sortType` for the numbered header columns, and a
 * separate "score" state for the spark-chart header that is reported through `sortListener2`. The
 * current sentiment decides which label set the score column shows, so `setSentiment` should be
 * called before rows are bound. `updateData` either appends rows or replaces all of them.
 */
package com.talvidor.marketmodule.list.view.technical.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.ticker.chart.common.color.ChartToggleState
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.toPixels
import com.talvidor.core.utils.StringUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.callback.FundOptionListener
import com.talvidor.marketmodule.list.view.technical.TechnicalTickerItem
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.views.table.adapter.TableViewHolder
import org.greenrobot.eventbus.EventBus

class TechnicalDetailsAdapter(context: Context, private var rankType: String) : MarketTableAdapter(context) {
    private var sortListener2: FundOptionListener? = null
    private var clickListener: OnTickerSelectListener? = null

    /**
     * Maps a header row's `id` to three string resources: index 0 titles `header_view_0`, index 1
     * titles `header_view_1`, and index 2 titles `header_view_4`.
     */
    private val titleResIds = hashMapOf<String, IntArray>()
    private var sentiment = "";
    /**
     * Holds a color int chosen in `setSentiment`, not a numeric score.
     */
    private var sentimentScore = 0;
    private val sortKey2 = "score"
    /**
     * Sort direction for the "score" key; `bindSortHeaders` shows -1 as 2 and shows any other
     * value unchanged.
     */
    private var sortType2 = 2;

    /**
     * `sortKeyMap` ties each header view id to a sort field. `header_view_6` maps to an empty key,
     * so its arrow is cleared unless `sortKey` is itself empty.
     */
    init {
        sortKeyMap[R.id.header_spark_chart] = "score";
        sortKeyMap[R.id.header_view_0] = "volume"
        sortKeyMap[R.id.header_view_1] = "price"
        sortKeyMap[R.id.header_view_2] = "lastChange"
        sortKeyMap[R.id.header_view_3] = "lastChangeRatio"
        sortKeyMap[R.id.header_view_4] = "changeRatioMs"
        sortKeyMap[R.id.header_view_5] = "marketValue"
        sortKeyMap[R.id.header_view_6] = "";

        titleResIds["technicalEvents.tcShort"] =
            intArrayOf(R.string.SC_Rank_411_1051, R.string.SC_YJTS_416_1004, R.string.TC_List_1011)
        titleResIds["technicalEvents.tcMiddle"] =
            intArrayOf(R.string.SC_Rank_411_1051, R.string.SC_YJTS_416_1004, R.string.TC_List_1012)
        titleResIds["technicalEvents.tcLong"] =
            intArrayOf(R.string.SC_Rank_411_1051, R.string.SC_YJTS_416_1004, R.string.TC_List_1013)

        // The default sort is volume with type -1, which `bindSortHeaders` shows as sort type 2 on
        // `header_view_0`.
        sortKey = "volume"
        sortType = -1;
    }

    override fun bindScrollItemView(holder: RecyclerView.ViewHolder, position: Int) {
        this.bindRowContent(holder as CommonViewHolder, position)
    }

    override fun bindFixedItemView(holder: RecyclerView.ViewHolder, position: Int) {
        this.bindTickerItem(holder as CommonViewHolder, position)
    }

    override fun createScrollViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return buildScrollHolder(parent, viewType) as RecyclerView.ViewHolder
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return buildFixedHolder(parent, viewType) as RecyclerView.ViewHolder
    }

    /**
     * Goes through the overridden `bindItemViewHolder` so ticker rows get their click handler
     * after the base binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemViewHolder(holder as TableViewHolder, position)
    }

    /**
     * Only the exact strings "bullish" and "bearish" pick a signed color; any other value gets the
     * change color for 0.0. This method does not refresh rows, so rows already on screen keep
     * their old labels until they are bound again.
     */
    fun setSentiment(sentiment: String) {
        this.sentiment = sentiment;
        sentimentScore = if (sentiment == "bullish")
            ColorUtils.getColorBySign(context, true)
        else if (sentiment == "bearish")ColorUtils.getColorBySign(
            context,
            false
        )else ColorUtils.getChangeColor(context, 0.0);
    }

    fun setSortListener(sortListener: FundOptionListener?) {
        this.sortListener2 = sortListener;
    }

    fun setOnItemClickListener(selectListener: OnTickerSelectListener?) {
        this.clickListener = selectListener;
    }

    // View type 53 is the header row, 168 a ticker row
    fun buildFixedHolder(parent: ViewGroup?, viewType: Int): CommonViewHolder {
        // Unknown view types fall back to the common default layout, so no holder is ever null.
        return when (viewType) {
            53 -> {
                CommonViewHolder.create(
                    context,
                    R.layout.item_fixed_header_symbol_layout,
                    parent,
                )
            }
            168 -> {
                CommonViewHolder.create(
                    context,
                    R.layout.item_fixed_item_symbol_layout,
                    parent,
                )
            }
            else -> CommonViewHolder.create(
                context,
                com.talvidor.commonmodule.R.layout.item_common_default,
                parent,
            )
        }
    }

    fun buildScrollHolder(parent: ViewGroup?, viewType: Int): CommonViewHolder {
        return when (viewType) {
            53 -> CommonViewHolder.create(
                context,
                R.layout.item_technical_scroll_header_layout,
                parent,
            )
            168 -> CommonViewHolder.create(
                context,
                R.layout.item_technical_scroll_item_layout,
                parent,
            )
            else -> CommonViewHolder.create(
                context,
                com.talvidor.commonmodule.R.layout.item_common_default,
                parent,
            )
        }
    }

    fun bindTickerItem(viewHolder: CommonViewHolder?, position: Int) {
        // Header rows have no ticker name to bind here. A null holder, or a layout without
        // `tickerNameView`, leaves the row unchanged.
        if (getItemViewType(position) == 168) {
            val rowItem = getItem(position) as TechnicalTickerItem;
            val symbolItem = if (viewHolder != null) (viewHolder.findView<View>(R.id.tickerNameView) as TickerNameView?) else null;
            symbolItem?.setData(rowItem.tickerTupleV5 as TickerBase?)
        }
    }

    /**
     * 绑定行内容
     */
    fun bindRowContent(viewHolder: CommonViewHolder?, position: Int) {
        // Both branches cast `getItem` by view type, so items must match the type reported for
        // their position.
        if (viewHolder == null) return
        when (getItemViewType(position)) {
            53 -> {
                val rowItem: ScrollHeaderViewModel = getItem(position) as ScrollHeaderViewModel
                val volumeHeaderView = viewHolder.findView<View>(R.id.header_view_0) as HeaderSortView
                val priceHeaderView = viewHolder.findView<View>(R.id.header_view_1) as HeaderSortView
                val changePercentHeaderView = viewHolder.findView<View>(R.id.header_view_4) as HeaderSortView
                // A known id sets all three titles. Otherwise only the price and volume titles are
                // set, and `header_view_4` keeps whatever text its view already has.
                if (!StringUtils.isEmpty(rowItem.id) && this.titleResIds.containsKey(rowItem.id)) {
                    priceHeaderView.setText(this.titleResIds[rowItem.id]!![1])
                    volumeHeaderView.setText(this.titleResIds[rowItem.id]!![0])
                    changePercentHeaderView.setText(this.titleResIds[rowItem.id]!![2])
                } else {
                    priceHeaderView.setText(R.string.SC_YJTS_416_1004)
                    volumeHeaderView.setText(R.string.ZX_SY_ZXLB_111_1004)
                }
                // Runs on every header bind so the arrows reflect the current sort state after
                // `notifyItemChanged(0)`.
                bindSortHeaders(viewHolder)
            }
            168 -> {
                val rowItem = getItem(position) as TechnicalTickerItem;
                val tvlastestSignal = viewHolder.findView<View>(R.id.tvLastestSignal);
                if (tvlastestSignal != null) {
                    // Text is set only on a TextView. An AutoResizeTextView is also allowed to
                    // shrink down to 5dp so long signals fit.
                    val bt = if (tvlastestSignal is TextView) (tvlastestSignal) else null;
                    bt?.text = orElse(rowItem.lastestSignal, "");
                    if(tvlastestSignal is AutoResizeTextView) {
                        tvlastestSignal.setMinTextSize(5.dpToFloat(tvlastestSignal.context));
                    }
                }
                // Only column 0 takes its color from the item. Columns 2 and 3 share one color
                // derived from `changeRatio`, and the other columns keep their layout color.
                viewHolder.setText3(R.id.tv_view_0, rowItem.getValue(0));
                viewHolder.setTextColor(R.id.tv_view_0, rowItem.getColor(0));

                viewHolder.setText3(R.id.tv_view_1, rowItem.getValue(1));
                viewHolder.setText3(R.id.tv_view_2, rowItem.getValue(2));
                viewHolder.setText3(R.id.tv_view_3, rowItem.getValue(3));
                viewHolder.setText3(R.id.tv_view_4, rowItem.getValue(4));
                viewHolder.setText3(R.id.tv_view_5, rowItem.getValue(5));
                viewHolder.setText3(R.id.tv_view_6, rowItem.getValue(6));
                // Column 7 shows a label chosen from sentiment and score, not the raw score.
                viewHolder.setText3(R.id.tv_view_7, getSignalLabel(rowItem.score));
                // The value returned by `toPixels` for `changeRatio` is used as a text color.
                val color = toPixels(rowItem.changeRatio, context)
                viewHolder.setTextColor(R.id.tv_view_2, color)
                viewHolder.setTextColor(R.id.tv_view_3, color)

            }
        }
    }


    override fun getColumns(): List<TickerData> {
        // Skips header rows and ticker rows whose `tickerTupleV5` is null, keeping every other row
        // in list order.
        return this.dataItems.mapNotNull { (it as? TechnicalTickerItem)?.tickerTupleV5?.let { TickerData(it as Ticker) } }
    }


    override fun shouldInterceptScroll(position: Int): Boolean {
        // Only the header row intercepts scrolling.
        return getItemViewType(position) == 53
    }

    override fun bindItemViewHolder(holder: TableViewHolder, position: Int) {
        super.bindItemViewHolder(holder, position)

        // The handler captures the row item from this bind. When the holder is recycled and bound
        // again, the listener is replaced.
        if (getItemViewType(position) == 168) {
            val rowItem = getItem(position) as TechnicalTickerItem
            // On click, the external listener is told first. The whole current ticker list is then
            // saved with `sourceTag`, the detail page opens with `initPage` "TOOL_KITS", and a
            // selected `ChartToggleState` is posted as a sticky event so a subscriber that
            // registers later still receives it.
            holder.rootView.setOnClickListener { v ->
                if (clickListener != null) clickListener?.onTickerSelected(rowItem.tickerTupleV5)
                TrackUtils.saveTickerList(getColumns(), this.sourceTag);
                JumpRouter.jump(
                    v,
                    context,
                    ActionCollection.tickerDetailUrl(TickerData(rowItem.tickerTupleV5 as Ticker).apply {
                        this.initPage = "TOOL_KITS";
                    })
                );
                EventBus.getDefault().postSticky(ChartToggleState().apply {
                    setSelected(true);
                });
            }
        }

    }

    /**
     * The label depends on sentiment first and then on score; an unrecognised sentiment gives
     * "--". For example, "bullish" with score "3" gives `Analysis_Tech_Wise_1005`.
     */
    private fun getSignalLabel(score: String?): String {
        return when (sentiment) {
            "bearish" -> getBearishLabel(score);
            "bullish" -> getBullishLabel(score)
            "neutral" -> getNeutralLabel();
            else -> "--";
        };
    }

    /**
     * Only the strings "1" to "4" are recognised; null or any other score gives "--".
     */
    private fun getBearishLabel(score: String?): String {
        return when (score) {
            "1" -> getFormattedString(R.string.Analysis_Tech_Wise_1010)
            "2" -> getFormattedString(R.string.Analysis_Tech_Wise_1008);
            "3" -> getFormattedString(R.string.Analysis_Tech_Wise_1006);
            "4" -> getFormattedString(R.string.Analysis_Tech_Wise_1014);
            else -> "--";
        };
    }

    private fun getBullishLabel(score: String?): String {
        return when (score) {
            "1" -> getFormattedString(R.string.Analysis_Tech_Wise_1009);
            "2" -> getFormattedString(R.string.Analysis_Tech_Wise_1007);
            "3" -> getFormattedString(R.string.Analysis_Tech_Wise_1005);
            "4" -> getFormattedString(R.string.Analysis_Tech_Wise_1015);
            else -> "--";
        };
    }

    /**
     * The neutral label ignores the score.
     */
    private fun getNeutralLabel(): String {
        return getFormattedString(R.string.Analysis_Tech_Wise_1016);
    }

    /**
     * append指的是增量更新，但目前仅支持往下加载更多数据
     */
    fun updateData(dataList: List<CommonBaseMarketViewModel>, updateIndex: Int?, count: Int?) {
        // An append happens only when both `updateIndex` and `count` are non-null. The new rows
        // are always added at the end, so the notification is consistent only if `updateIndex`
        // equals the previous size and `count` equals `dataList.size`. For example, with 20 rows
        // and 10 more, pass 20 and 10.
        updateIndex?.let {
            count?.let {
                this.dataItems.addAll(dataList)
                notifyItemRangeInserted(updateIndex, count)
                return
            }
        }
        // When either value is null, the list is replaced and redrawn in full.
        this.dataItems.clear()
        this.dataItems.addAll(dataList)
        notifyDataSetChanged();
    }

    /**
     * For the spark-chart header, a `defaultSortType` of 2 becomes -1 and anything else becomes 1.
     * The result is passed with key "score" to the listener, and only position 0 is redrawn, which
     * assumes the header row is first. The inherited `sortType` is left untouched, so both headers
     * can show an arrow at once.
     */
    override fun onSortChange(view: View?, defaultSortType: Int) {
        if (view != null && view.id == R.id.header_spark_chart) {
            sortType2 = if (defaultSortType == 2) -1 else 1;
            sortListener2?.onOptionSelected(sortKey2, sortType2);
            notifyItemChanged(0);
        } else {
            super.onSortChange(view, defaultSortType);
        }
    }

    /**
     * Scans only the direct children of the header row's root. Nested HeaderSortViews get no
     * listener and no sort state.
     */
    override fun bindSortHeaders(holder: CommonViewHolder?) {
        val rootView = holder?.itemView as? ViewGroup
        if (rootView != null) {
            for (i in 0 until rootView.childCount) {
                val view = rootView.getChildAt(i)
                if (view is HeaderSortView) {
                    view.setOnSortChangeListener(this)
                    if (sortKeyMap.containsKey(view.id)) {
                        // The score key is checked before `sortKey`, so the spark chart reflects
                        // `sortType2` even if `sortKey` were also "score". Headers matching
                        // neither key are reset to 0.
                        if (sortKeyMap[view.id] == sortKey2) {
                            view.setSortType(if (sortType2 == -1) 2 else sortType2.toInt())
                        } else if(sortKeyMap[view.id] == sortKey){
                            view.setSortType(if (sortType == -1) 2 else sortType.toInt())
                        }else {
                            view.setSortType(0)
                        }
                    } else {
                        view.setSortType(0)
                    }
                }
            }
        }
    }


    /**
     * Receives the clicked row's `tickerTupleV5`, which may be null, before navigation starts.
     */
    interface OnTickerSelectListener {
        fun onTickerSelected(tickerQuote: TickerQuote?)
    }

}
