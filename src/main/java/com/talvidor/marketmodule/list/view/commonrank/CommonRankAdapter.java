/*
 * Binds the rows of a ranked ticker card inside a RecyclerView. Ticker rows get name, micro-trend
 * and price views, plus a click that reports, tracks and opens the ticker detail page; other view
 * types only get their layouts. Attach and detach hooks recolor and pause the trend view of ticker
 * rows, and recycling clears fading price text. getTicker exposes each row's quote to
 * BaseTabCardAdapter, with null for rows that hold none.
 */
package com.talvidor.marketmodule.list.view.commonrank;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerFadeyPriceView;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

public class CommonRankAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {
    public CommonRankAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(CommonViewHolder h, int viewType, int position) {
        // The base bind runs first, and ticker-specific binding follows only for VIEW_TYPE_TICKER
        // rows.
        super.bindItem(h, viewType, position);

        if (viewType == CommonRankSection.TickerItem.VIEW_TYPE_TICKER) {
            // The cast holds because CommonRankSection.TickerItem is the model that sets this view
            // type.
            CommonRankSection.TickerItem item = (CommonRankSection.TickerItem) getItem(position);
            TickerNameView nameView = (TickerNameView) h.findView(R.id.tickerNameView);
            nameView.setData(item.ticker);

            TickerMicroTrendView tickerMicroTrendView = (TickerMicroTrendView) h.findView(R.id.tickerMicroTrendView);
            // The trend view is keyed by ticker id alone.
            tickerMicroTrendView.setTickerId(item.ticker.getTickerId());

            TickerPriceView priceView = (TickerPriceView) h.findView(R.id.tickerPriceView);
            priceView.setData(item.ticker);

            h.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click reporting is wrapped so that any failure in it, even an Error, cannot
                    // stop the tracking and navigation below.
                    try {
                        reportSymbolClick(item.ticker.getTickerId());
                    } catch (Throwable ignored) {
                    }
                    // sourceTag and the ticker list come from the base adapter.
                    TrackUtils.trackClick(buildTickerDataList(), sourceTag);
                    String url = ActionCollection.tickerDetailUrl(new TickerData(item.ticker));
                    JumpRouter.jump(v, context,url);
                }
            });
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        CommonViewHolder holder = (CommonViewHolder) viewHolder;
        super.onViewRecycled(holder);
        View view = holder.findView(R.id.tickerPriceView);
        // Only the fading price variant holds text to clear, so a recycled row starts with an
        // empty price for its next ticker.
        if (view instanceof TickerFadeyPriceView) {
            ((TickerFadeyPriceView) view).clearPriceText();
        }
    }

    @Override
    protected TickerQuote getTicker(CommonBaseMarketViewModel marketViewModel) {
        // Header rows and any other models yield null.
        if (marketViewModel instanceof CommonRankSection.TickerItem) {
            return ((CommonRankSection.TickerItem) marketViewModel).ticker;
        }
        return null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        CommonViewHolder holder = (CommonViewHolder) viewHolder;
        super.onViewAttachedToWindow(holder);
        // Only ticker rows hold a trend view. Attaching reapplies its colors, and detaching marks
        // it invisible.
        if (holder.getItemViewType() == CommonRankSection.TickerItem.VIEW_TYPE_TICKER) {
            TickerMicroTrendView microTrendView = (TickerMicroTrendView) holder.findView(R.id.tickerMicroTrendView);
            microTrendView.applyColors();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        CommonViewHolder holder = (CommonViewHolder) viewHolder;
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == CommonRankSection.TickerItem.VIEW_TYPE_TICKER) {
            TickerMicroTrendView microTrendView = (TickerMicroTrendView) holder.findView(R.id.tickerMicroTrendView);
            microTrendView.onUserInvisible();
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        if (viewType == CommonRankSection.TickerItem.VIEW_TYPE_TICKER) {
            return R.layout.item_market_common_rank;
        }
        // 162 is the header row type built by CommonRankConvertUtils. Any other unknown type falls
        // back to the common default layout.
        if (viewType == 162) {
            return R.layout.item_base_title_head_row_layout_head;
        }
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }
}
