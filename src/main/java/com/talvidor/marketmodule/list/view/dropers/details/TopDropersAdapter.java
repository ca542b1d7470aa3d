/*
 * Feeds both halves of the losers table, a fixed ticker-name column and a scrolling column of
 * figures, and picks each row's layout and binding by the same view type, so a header or ticker
 * row gets matching cells on both sides. The constructor fills the inherited sortKey, sortType and
 * sortKeyMap and the local headerLabels. A header row reads its texts from headerLabels by its id
 * and then calls bindSortHeaders. A ticker-row click uses getColumns to track every ticker in
 * dataItems before opening the detail page.
 */
package com.talvidor.marketmodule.list.view.dropers.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.dropers.TopDropersCardBean.TopDropersItemBean;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two-part table of the top losers. View type 53 rows are ScrollHeaderViewModel headers, and view
 * type 88 rows are TopDropersItemBean tickers. Any other type gets the default layout.
 */
public class TopDropersAdapter extends MarketTableAdapter {
    /**
     * Maps a header id to two string resources: index 0 is the change-ratio header text and index
     * 1 is the price header text; ids that are not keys fall back to fixed defaults in bindItem.
     */
    protected final HashMap<String, int[]> headerLabels = new HashMap<>();

    public TopDropersAdapter(Context context) {
        super(context);
        // The default sort is changeRatio ascending (1), the same sort the screen applies on a
        // tab click.
        sortKey = "changeRatio";
        sortType = 1;
        // Each sortable header view id maps to the key that names its column in a sort; the
        // change-ratio id maps to the same key as the default sortKey above.
        sortKeyMap.put(R.id.header_market_value, "marketValue");
        sortKeyMap.put(R.id.header_change_ratio, "changeRatio");
        sortKeyMap.put(R.id.header_pe, "peTtm");
        sortKeyMap.put(R.id.header_low, "low");
        sortKeyMap.put(R.id.header_high, "high");
        sortKeyMap.put(R.id.header_volume, "volume");
        sortKeyMap.put(R.id.header_amplitude, "vibrateRatio");
        // The key is the text after the dot, for example "dropers.5min" gives "5min". Index 0 is
        // the change-ratio header text and index 1 is the price header text.
        headerLabels.put("dropers.preMarket".split("\\.")[1], new int[]{R.string.SC_Gain_411_1041, R.string.SC_Rank_411_1071});
        headerLabels.put("dropers.afterMarket".split("\\.")[1], new int[]{R.string.SC_Gain_411_1042, R.string.SC_Rank_411_1072});
        headerLabels.put("dropers.5min".split("\\.")[1], new int[]{R.string.ID_JY_MKT_ZDF_1001_5m, R.string.SC_YJTS_416_1004});
        headerLabels.put("dropers.1d".split("\\.")[1], new int[]{R.string.SC_Gain_411_1044, R.string.SC_YJTS_416_1004});
        headerLabels.put("dropers.5d".split("\\.")[1], new int[]{R.string.SC_Gain_411_1045, R.string.SC_YJTS_416_1004});
        headerLabels.put("dropers.1m".split("\\.")[1], new int[]{R.string.SC_Gain_411_1046, R.string.SC_YJTS_416_1004});
        headerLabels.put("dropers.3m".split("\\.")[1], new int[]{R.string.SC_Gain_411_1047, R.string.SC_YJTS_416_1004});
        headerLabels.put("dropers.52w".split("\\.")[1], new int[]{R.string.SC_Gain_411_1048, R.string.SC_YJTS_416_1004});
    }

    /**
     * Stores the new sort and rebinds only the row at position 0; header rows at other positions
     * show the new sort only when they are bound again.
     */
    public void updateSort(String sortKey, int sortType) {
        this.sortKey = sortKey;
        this.sortType = sortType;
        notifyItemChanged(0);
    }

    @Override
    protected List<TickerData> getColumns() {
        // Builds a new list on each call, one entry per TopDropersItemBean in dataItems order;
        // headers and any other row types add nothing, and an empty dataItems gives an empty list.
        List<TickerData> columns = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataItems)) {
            for (CommonBaseMarketViewModel item : dataItems) {
                if (item instanceof TopDropersItemBean) {
                    columns.add(new TickerData(((TopDropersItemBean) item).tickerTupleV5));
                }
            }
        }
        return columns;
    }

    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createScrollViewHolder makes every scroll holder through
        // createScrollHolder, which returns a CommonViewHolder.
        bindItem((CommonViewHolder) holder, position);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder holder, int position) {
        // The fixed side holds the same way: createFixedViewHolder builds each holder with
        // createFixedHolder.
        bindTickerItem((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        return createFixedHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding goes through the superclass's bindItemViewHolder and the override below, so
        // every row bound here, whatever its type, passes through that override.
        bindItemViewHolder((TableViewHolder) holder, position);
    }

    public CommonViewHolder createFixedHolder(ViewGroup parent, int viewType) {
        // The view types must agree with createScrollHolder and bindItem: 53 for headers and 88
        // for tickers, otherwise the two halves get mismatched layouts.
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_fixed_header_symbol_layout, parent);
        } else if (viewType == 88) {
            return CommonViewHolder.create(context, R.layout.item_fixed_item_symbol_layout, parent);
        }
        // Any other view type gets the common default layout on this side, and bindTickerItem then
        // leaves it unbound.
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        super.bindItemViewHolder(holder, position);
        // Only ticker rows are clickable. A click tracks every ticker currently listed, then opens
        // the tapped one's detail page.
        if (getItemViewType(position) == 88) {
            // The item is read once at bind time and captured, so a click opens the ticker that
            // was at this position when the row was bound.
            final TopDropersItemBean item = (TopDropersItemBean) getItem(position);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracking call gets all ticker rows currently in dataItems, not only the
                    // tapped one.
                    TrackUtils.trackTickers(getColumns(), sourceTag);
                    JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));
                }
            });
        }
    }

    public void bindTickerItem(CommonViewHolder holder, int position) {
        // Only ticker rows fill the name view; header rows keep their fixed header layout as
        // inflated.
        if (getItemViewType(position) == 88) {
            TopDropersItemBean item = (TopDropersItemBean) getItem(position);
            ((TickerNameView) holder.findView(R.id.tickerNameView)).setData(item.tickerTupleV5);
        }
    }

    @Override
    public RecyclerView.ViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        return createScrollHolder(parent, viewType);
    }

    public CommonViewHolder createScrollHolder(ViewGroup parent, int viewType) {
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_top_gainers_scroll_header_layout, parent);
        } else if (viewType == 88) {
            return CommonViewHolder.create(context, R.layout.item_top_gainer_scroll_item_layout, parent);
        }
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    public void bindItem(CommonViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // A ticker row sets every figure cell of the scroll layout; the change-ratio text color
        // comes from both changeRatio and change.
        if (itemViewType == 88) {
            TopDropersItemBean item = (TopDropersItemBean) getItem(position);
            holder.setText(R.id.tv_price, NumberUtils.formatValue((Object) item.price));
            holder.setText(R.id.tv_change_ratio, NumberUtils.formatPercent(item.changeRatio));
            holder.setText(R.id.tv_market_value, NumberUtils.formatCompact(item.tickerTupleV5.getMarketValue()));
            int textColor = ColorUtils.getChangeColor(context, ColorUtils.getChangeType(item.changeRatio, item.change));
            holder.setTextColor(R.id.tv_change_ratio, textColor);
            holder.setText(R.id.tv_pe, NumberUtils.formatValue((Object) item.tickerTupleV5.getPeTtm()));
            holder.setText(R.id.tv_high, NumberUtils.formatValue((Object) item.tickerTupleV5.getHigh()));
            holder.setText(R.id.tv_low, NumberUtils.formatValue((Object) item.tickerTupleV5.getLow()));
            holder.setText(R.id.tv_volume, NumberUtils.formatCompact(item.tickerTupleV5.getVolume()));
            holder.setText(R.id.tv_amplitude, NumberUtils.formatRatio((Object) item.tickerTupleV5.getVibrateRatio()));
            ((TickerMicroTrendView) holder.findView(R.id.tickerMicroTrendView)).setTickerId(item.tickerTupleV5.getTickerId());
        } else if (itemViewType == 53) {
            ScrollHeaderViewModel headerViewModel = (ScrollHeaderViewModel) getItem(position);
            HeaderSortView sort5min = (HeaderSortView) holder.findView(R.id.header_change_ratio);
            // For example a header id of "5min" sets the price header to SC_YJTS_416_1004 and the
            // change-ratio header to ID_JY_MKT_ZDF_1001_5m; a null, empty or unknown id uses
            // SC_YJTS_416_1004 and ZX_SY_ZXLB_111_1004.
            if (!StringUtils.isEmpty(headerViewModel.id) && headerLabels.containsKey(headerViewModel.id)) {
                holder.setTextResource(R.id.header_price, headerLabels.get(headerViewModel.id)[1]);
                sort5min.setText(headerLabels.get(headerViewModel.id)[0]);
            } else {
                holder.setTextResource(R.id.header_price, R.string.SC_YJTS_416_1004);
                sort5min.setText(R.string.ZX_SY_ZXLB_111_1004);
            }
            // The sort headers are bound after the label texts are set.
            bindSortHeaders(holder);
        }
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        // Only header rows return true here; ticker rows and all other types return false.
        return getItemViewType(position) == 53;
    }
}
