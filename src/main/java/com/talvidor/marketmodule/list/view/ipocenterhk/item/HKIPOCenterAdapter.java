/*
 * Shows a mixed list of IPO group cards and IPO ticker rows and opens each entry's jump link when
 * tapped. Item type 1 means a group and 2 means a ticker, chosen by whether the item is a
 * TickerViewModel2. Binding reads that type to pick the layout and fill its views. The adapter
 * keeps its own copy of the list, which setItems replaces. The showTradeStatus flag passed with
 * each setItems call decides whether ticker rows refresh their trade button. Theme colours are
 * resolved on every bind, so a full rebind picks up a new theme.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.text.IpoStatusFormatter;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HKIPOCenterAdapter extends RecyclerView.Adapter {
    int[] sectionAttrs = new int[]{R.attr.nc210, R.attr.nc407, R.attr.nc217};
    int[] tickerAttrs = new int[]{R.attr.nc211, R.attr.nc408, R.attr.nc218};
    /**
     * Private copy of the caller's list; changes to the caller's list show up only after setItems.
     */
    private List<PositionItem> items = new ArrayList<>();
    private Context context;
    private String trackPage;
    private boolean showTradeStatus = false;

    public HKIPOCenterAdapter(Context context, List<PositionItem> items) {
        this.context = context;
        // A null or empty list leaves the adapter with no items rather than failing.
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
    }

    public void setTrackPage(String trackPage) {
        this.trackPage = trackPage;
    }

    /**
     * Replaces the whole list and redraws every row. The flag is stored for all rows at once, so
     * one call switches trade buttons on or off for the whole list.
     */
    public void setItems(List<PositionItem> items, boolean showTradeStatus) {
        this.showTradeStatus = showTradeStatus;
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Only type 2 gets the ticker layout; every other type gets the group layout.
     */
    public CommonViewHolder createItemHolder(ViewGroup parent, int type) {
        if (type == 2) {
            return CommonViewHolder.create(context, com.talvidor.marketmodule.R.layout.item_ipo_center_child_ticker, parent);
        }
        return CommonViewHolder.create(context, com.talvidor.marketmodule.R.layout.item_ipo_center_child_item, parent);
    }

    public void bindItemHolder(CommonViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Group card: every non-ticker item is cast to GroupViewModel, so any other PositionItem
        // subtype would fail the cast here.
        if (type == 1) {
            final MarketIPOCenterViewModel.GroupViewModel group = (MarketIPOCenterViewModel.GroupViewModel) items.get(position);
            holder.setText(com.talvidor.marketmodule.R.id.tv_name, group.name);
            TalvidorTextView tv_num = (TalvidorTextView) holder.findView(com.talvidor.marketmodule.R.id.tv_num);
            tv_num.setBold(true);
            holder.setText(com.talvidor.marketmodule.R.id.tv_num, group.num);
            // Margins and the rounded background are set again on each bind because recycled
            // holders may come from another position.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dd04);
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dd12);
            holder.itemView.setLayoutParams(layoutParams);
            // The background alpha depends on the active theme, through getBackgroundAlpha.
            holder.itemView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, R.attr.cg006, getBackgroundAlpha()), new float[]{12}));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.jump(v, context, group.jumpUrl);
                }
            });
            return;
        } else if (type == 2) {//具体Ticke的Item
            final MarketIPOCenterViewModel.TickerViewModel2 ticker = (MarketIPOCenterViewModel.TickerViewModel2) items.get(position);
            TalvidorTextView ticker_name = (TalvidorTextView) holder.findView(com.talvidor.marketmodule.R.id.ticker_name);
            ticker_name.setText(ticker.mTicker.getName());
            ticker_name.setLineSpceing(1.0f);
            // Joins symbol and exchange code with one space, so symbol "ABC" and code "XYZ" show
            // as "ABC XYZ".
            holder.setText(com.talvidor.marketmodule.R.id.tv_dis_symbol, String.format(Locale.getDefault(), "%s %s", ticker.mTicker.getDisSymbol(), ticker.mTicker.getDisExchangeCode()));

            TextView mBuyBtn = (TextView) holder.findView(com.talvidor.marketmodule.R.id.tv_status);
            // When the flag is false the button's visibility, text and listener are left as the
            // layout or an earlier bind set them.
            if (showTradeStatus) {
                // An existing order id takes precedence over enableTrade: the button then opens
                // the trade tab for that order instead of the buy flow.
                if (!CollectionUtils.isEmpty(ticker.orderId)) {
                    mBuyBtn.setText(com.talvidor.marketmodule.R.string.SC_IPO_44_1022);
                    mBuyBtn.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, R.attr.zx005), new float[]{6}));
                    mBuyBtn.setVisibility(View.VISIBLE);
                    mBuyBtn.setClickable(false);
                    mBuyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
                            // The service and order id are read again at click time, because the
                            // service may be absent and the row may have been rebound since.
                            if (tradeService == null || CollectionUtils.isEmpty(ticker.orderId)) {
                                return;
                            }
                            tradeService.openTradeTab(context, ticker.orderId, 9, 101);
                        }
                    });
                } else if (ticker.enableTrade) {
                    mBuyBtn.setText(com.talvidor.marketmodule.R.string.SC_IPO_44_1021);
                    mBuyBtn.setBackgroundResource(R.drawable.bg_trade);
                    mBuyBtn.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c312));
                    mBuyBtn.setVisibility(View.VISIBLE);
                    mBuyBtn.setClickable(true);
                    mBuyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
                            if (tradeService == null || ticker.mTicker == null) {
                                return;
                            }
                            tradeService.getQuoteServiceFor(new TickerKey(ticker.mTicker), -1).bindTab(v.getContext(), ticker.mTicker);
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so row layout stays the
                    // same whether or not the button shows.
                    mBuyBtn.setVisibility(View.INVISIBLE);
                }
            }

            TextView mOfferingType = (TextView) holder.findView(com.talvidor.marketmodule.R.id.tv_offer_type);
            // The offering-type tag shows only for non-empty types that
            // IpoStatusFormatter.isNotIpo accepts; otherwise it is removed from the layout with
            // GONE.
            if (!TextUtils.isEmpty(ticker.offeringType) && IpoStatusFormatter.isNotIpo(ticker.offeringType)) {
                mOfferingType.setText(ticker.offeringType);
                mOfferingType.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc401));
                mOfferingType.setBackground(DrawableUtils.createStrokeDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, R.attr.nc401, 0.05f), 1, ThemeUtils.resolveThemeColor(context, R.attr.nc401), new float[]{2}));
                mOfferingType.setVisibility(View.VISIBLE);
            } else {
                mOfferingType.setVisibility(View.GONE);
            }

            // Without a ticker the price view is not touched, so a recycled holder keeps its
            // previous text.
            if (ticker.mTicker != null) {
                TalvidorTextView priceTv = (TalvidorTextView) holder.findView(com.talvidor.marketmodule.R.id.tv_price);
                // A missing upper issue price shows as "--"; otherwise it is formatted with the
                // ticker's currency id.
                if (CollectionUtils.isEmpty(ticker.issueUpLimit)) {
                    priceTv.setText("--");
                } else {
                    priceTv.setText(NumberUtils.formatPriceWithCurrency(ticker.issueUpLimit, ticker.mTicker.getCurrencyId()));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports every ticker currently in the adapter, not only the tapped one,
                    // before opening the link.
                    TrackUtils.trackTickerList(getTickerInfoList(), trackPage);
                    JumpRouter.jump(v, context, ticker.jumpUrl);
                }
            });
            return;
        }

    }

    /**
     * Group card background alpha: 0.2 in the black theme, 0.1 in the default theme, 0.05 in any
     * other.
     */
    private float getBackgroundAlpha() {
        if (ThemeUtils.isBlackThemeActive()) {
            return 0.2f;
        } else if (ThemeUtils.isDefaultThemeActive()) {
            return 0.1f;
        } else {
            return 0.05f;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        PositionItem cellData = items.get(position);
        if (cellData instanceof MarketIPOCenterViewModel.TickerViewModel2) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((CommonViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Wraps each ticker item's non-null Ticker in a TickerData, in list order; group items are
     * skipped and an empty adapter yields an empty list.
     */
    public List<TickerData> getTickerInfoList() {
        List<TickerData> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(items)) {
            return result;
        }
        for (PositionItem data : items) {
            if (data instanceof MarketIPOCenterViewModel.TickerViewModel2) {
                Ticker ticker = ((MarketIPOCenterViewModel.TickerViewModel2) data).mTicker;
                if (ticker != null) {
                    result.add(new TickerData(ticker));
                }
            }
        }
        return result;
    }
}
