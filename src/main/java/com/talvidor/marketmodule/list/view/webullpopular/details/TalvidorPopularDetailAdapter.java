/*
 * Drives the detail table: a fixed symbol column beside a horizontally scrolling block of data
 * columns. The RecyclerView.ViewHolder entry points cast to CommonViewHolder and pass the work to
 * the typed inflate and bind methods here. View type 53 is the header row and 66 is a ticker row.
 * The constructor sets the initial sort and maps each header view id to a sort field name; header
 * sorting reaches the activity through the sort change listener it registers. Row taps track the
 * listed tickers and open the ticker detail page.
 */
package com.talvidor.marketmodule.list.view.webullpopular.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.position.view.HeaderSortListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.webullpopular.TalvidorPopularCard;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TalvidorPopularDetailAdapter extends MarketTableAdapter implements HeaderSortListener {
    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createScrollViewHolder only returns holders from
        // inflateScrollViewHolder, and each of those is a CommonViewHolder.
        bindScrollItemView((CommonViewHolder) holder, position);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder holder, int position) {
        // Holds for the same reason in the fixed column, whose holders all come from
        // inflateFixedViewHolder.
        bindFixedItemView((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        return inflateScrollViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        return inflateFixedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row gets the base binding first, then the tap handler added in bindItemViewHolder.
        bindItemViewHolder((TableViewHolder) holder, position);
    }

    public TalvidorPopularDetailAdapter(Context context) {
        super(context);
        // The initial key and direction equal GetTalvidorPopularListModel's defaults, so the
        // header state agrees with the order of the first request.
        this.sortKey = "popularty";
        this.sortType = -1;

        // Each value is a field name of the same kind the model sends as its order parameter, such
        // as the default popularty.
        sortKeyMap.put(R.id.header_popular, "popularty"); //热门
        sortKeyMap.put(R.id.header_analyst_ratings, "analystRatings"); //分析师评级
        sortKeyMap.put(R.id.header_market_value, "marketValue"); //市值
        sortKeyMap.put(R.id.header_pe, "peTtm"); //市盈率
        sortKeyMap.put(R.id.header_high, "high"); //最高
        sortKeyMap.put(R.id.header_low, "low"); //最低
        sortKeyMap.put(R.id.header_volume, "volume"); //成交量
        sortKeyMap.put(R.id.header_amplitude, "vibrateRatio"); //振幅
    }

    @Override
    protected List<TickerData> getColumns() {
        // Header rows are skipped, giving one TickerData per ticker row in table order.
        List<TickerData> tickerDatas = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataItems)) {
            for (CommonBaseMarketViewModel item : dataItems) {
                if (item instanceof TalvidorPopularCard.TalvidorPopularItem) {
                    tickerDatas.add(new TickerData(((TalvidorPopularCard.TalvidorPopularItem) item).tickerTupleV5));
                }
            }
        }
        return tickerDatas;
    }


    public CommonViewHolder inflateFixedViewHolder(ViewGroup parent, int cardType) {
        // Types other than 53 and 66 get the shared default layout, here and in the scroll column.
        if (cardType == 53) {
            return CommonViewHolder.create(context, R.layout.item_fixed_header_symbol_layout, parent);
        }
        if (cardType == 66) {
            return CommonViewHolder.create(context, R.layout.item_fixed_item_symbol_layout, parent);
        }
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        super.bindItemViewHolder(holder, position);
        // Only ticker rows get a tap handler here.
        if (getItemViewType(position) == 66) {
            final TalvidorPopularCard.TalvidorPopularItem item = (TalvidorPopularCard.TalvidorPopularItem) getItem(position);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getColumns is rebuilt on each tap, so tracking gets every ticker currently
                    // in the table, not only the tapped one.
                    TrackUtils.track(getColumns(), sourceTag);
                    JumpRouter.jump(v, context, ActionCollection.getTickerDetailUrl(new TickerData(item.tickerTupleV5)));
                }
            });
        }
    }

    public void bindFixedItemView(CommonViewHolder holder, int position) {
        int cardType = getItemViewType(position);
        if (cardType == 66) {
            // The fixed column shows only the ticker name; all figures sit in the scroll columns.
            TalvidorPopularCard.TalvidorPopularItem item = (TalvidorPopularCard.TalvidorPopularItem) getItem(position);

            TickerNameView tickerNameView = (TickerNameView) holder.findView(R.id.tickerNameView);
            tickerNameView.setData(item.tickerTupleV5);
        }
    }


    public CommonViewHolder inflateScrollViewHolder(ViewGroup parent, int cardType) {
        if (cardType == 53) {
            return CommonViewHolder.create(context, R.layout.item_talvidor_popular_scroll_header_layout, parent);
        }
        if (cardType == 66) {
            return CommonViewHolder.create(context, R.layout.item_talvidor_popular_scroll_item_layout, parent);
        }
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }


    public void bindScrollItemView(CommonViewHolder holder, int position) {
        final int cardType = getItemViewType(position);
        if (cardType == 66) {
            TalvidorPopularCard.TalvidorPopularItem item = (TalvidorPopularCard.TalvidorPopularItem) getItem(position);
            holder.setText3(R.id.tv_popularty, NumberUtils.formatNumber((Object) item.popularty)); //热门指数

            // An empty or missing rating shows "--". Otherwise the formatted rating is followed by
            // a space and the fixed action label set in convertItem.
            if (CollectionUtils.isEmpty(item.analystRating)) {
                holder.setText3(R.id.tv_analyst_ratings, "--");
            } else {
                holder.setText3(R.id.tv_analyst_ratings, String.format("%s %s", NumberUtils.formatNumber((Object) item.analystRating), item.analystAction));
            }

            // Market value and volume go through formatLargeNumber, while PE, high and low go
            // through formatDecimal.
            holder.setText3(R.id.tv_market_value, NumberUtils.formatLargeNumber(item.tickerTupleV5.getMarketValue())); //市值

            TickerPriceView tickerPriceView = (TickerPriceView) holder.findView(R.id.tickerPriceView);
            tickerPriceView.setData(item.tickerTupleV5);

            // 市盈率(TTM)
            holder.setText3(R.id.tv_pe, NumberUtils.formatDecimal((Object) item.tickerTupleV5.getPeTtm()));
            // 最高价
            holder.setText3(R.id.tv_high, NumberUtils.formatDecimal((Object) item.tickerTupleV5.getHigh()));
            // 最低价
            holder.setText3(R.id.tv_low, NumberUtils.formatDecimal((Object) item.tickerTupleV5.getLow()));
            // 成交量
            holder.setText3(R.id.tv_volume, NumberUtils.formatLargeNumber(item.tickerTupleV5.getVolume()));
            // 振幅
            holder.setText3(R.id.tv_amplitude, NumberUtils.formatNumber((Object) item.tickerTupleV5.getVibrateRatio()));

            TickerMicroTrendView tickerMicroTrendView = (TickerMicroTrendView) holder.findView(R.id.tickerMicroTrendView);
            // The trend view is given only the ticker id.
            tickerMicroTrendView.setTickerId(item.tickerTupleV5.getTickerId()); //分时走势

        } else if (cardType == 53) {
            // Header row: its sort headers are bound by the base class.
            bindSortHeaders(holder);
        }
    }

    @Override
    public boolean shouldInterceptScroll(int pos) {
        // Returns true only for the header row, type 53.
        return getItemViewType(pos) == 53;
    }
}
