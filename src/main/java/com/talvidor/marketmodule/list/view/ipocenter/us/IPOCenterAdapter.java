/*
 * Shows one IPO card's items in a RecyclerView: group tiles and ticker rows. getItemViewType picks
 * the layout from each item's class. bindItemView then casts the item and fills the views for that
 * type. The adapter keeps its own list and refills it through setItems. Clicks open an item's
 * jumpUrl through JumpRouter, and the buy label on a tradable ticker opens trading through
 * TradeService. Before a ticker row opens, every ticker in the list is reported for tracking.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us;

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
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.resources.ViewStringTags;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IPOCenterAdapter extends RecyclerView.Adapter {

    /**
     * LAYOUT_TICKER is used for TickerViewModel2 items and LAYOUT_NORMAL for every other item.
     * ItemIPOCenterView reads these values to size grid spans.
     */
    public static final int LAYOUT_NORMAL = 1;
    public static final int LAYOUT_TICKER = 2;
    /**
     * The constructor and setItems add the caller's elements into this list. Later changes to the
     * caller's list are not seen until setItems runs again.
     */
    private List<PositionItem> items = new ArrayList<>();
    private Context context;
    /**
     * Read only when a ticker row is clicked, as the page name passed to tracking. It stays null
     * until setPageName is called.
     */
    private String pageName;

    public IPOCenterAdapter(Context context, List<PositionItem> items) {
        this.context = context;
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Clears the list before adding, so a null or empty list leaves the adapter empty.
     * notifyDataSetChanged then rebinds every row.
     */
    public void setItems(List<PositionItem> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public CommonViewHolder createItemView(ViewGroup parent, int viewType) {
        if (viewType == LAYOUT_TICKER) {
            return CommonViewHolder.create(context, com.talvidor.marketmodule.R.layout.item_ipo_center_child_ticker, parent);
        } else
            return CommonViewHolder.create(context, com.talvidor.marketmodule.R.layout.item_ipo_center_child_item, parent);
    }

    /**
     * Every item that is not a TickerViewModel2 must be a GroupViewModel, because the
     * LAYOUT_NORMAL branch casts it to one.
     */
    public void bindItemView(final CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == LAYOUT_NORMAL) {
            final MarketIPOCenterViewModel.GroupViewModel data = (MarketIPOCenterViewModel.GroupViewModel) items.get(position);
            holder.setText3(com.talvidor.marketmodule.R.id.tv_name, data.name);
            ViewStringTags.ignoreStringEditing(holder.findView(com.talvidor.marketmodule.R.id.tv_name));
            ((TalvidorTextView) holder.findView(com.talvidor.marketmodule.R.id.tv_num)).setBold(true);
            holder.setText3(com.talvidor.marketmodule.R.id.tv_num, data.num);
            // Margins and background are set again on every bind because holders are reused across
            // positions.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            lp.leftMargin = lp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dd04);
            lp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dd12);
            holder.itemView.setLayoutParams(lp);
            // The ratio from getCornerRadius is used as the background colour's alpha ratio. The
            // drawable's corner radius is the 12f array.
            holder.itemView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, R.attr.cg006, getCornerRadius()), new float[]{12f}));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.jump(v, context, data.jumpUrl);
                }
            });
        } else if (viewType == LAYOUT_TICKER) {
            final MarketIPOCenterViewModel.TickerViewModel2 ticker = (MarketIPOCenterViewModel.TickerViewModel2) items.get(position);
            TalvidorTextView tvName = (TalvidorTextView) holder.findView(com.talvidor.marketmodule.R.id.ticker_name);
            tvName.setText(ticker.mTicker.getName());
            tvName.setLineSpceing(1f);
            holder.setText3(com.talvidor.marketmodule.R.id.tv_dis_symbol, String.format(Locale.getDefault(),"%s %s",ticker.mTicker.getDisSymbol(),ticker.mTicker.getDisExchangeCode()));
            TextView tvBuy = (TextView) holder.findView(com.talvidor.marketmodule.R.id.tv_status);
            if (!ticker.enableTrade) {
                // 非可交易点击
                tvBuy.setVisibility(View.INVISIBLE);
            } else {
                // The setClickable(false) after the style change keeps a click listener left on a
                // recycled view from an earlier bind from firing.
                if (ticker.hasBuy) {
                    tvBuy.setText(com.talvidor.marketmodule.R.string.SC_IPO_44_1022);
                    tvBuy.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, R.attr.zx006), new float[]{6f}));
                    tvBuy.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx004));
                    tvBuy.setVisibility(View.VISIBLE);
                    tvBuy.setClickable(false);
                } else {
                    tvBuy.setVisibility(View.VISIBLE);
                    tvBuy.setText(com.talvidor.marketmodule.R.string.SC_IPO_44_1021);
                    tvBuy.setBackgroundResource(R.drawable.bg_trade);
                    tvBuy.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c312));
                    tvBuy.setClickable(true);
                    tvBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 快速跳转交易下单页面
                            TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
                            if (service == null || ticker.mTicker == null) {
                                return;
                            }
                            service.getQuoteServiceFor(new TickerKey(ticker.mTicker), -1)
                                    .bindTab(v.getContext(), ticker.mTicker);
                        }
                    });
                }
            }
            TextView tvOfferType = (TextView) holder.findView(com.talvidor.marketmodule.R.id.tv_offer_type);
            boolean hasOfferType;
            // The badge needs a non-empty offeringType that IpoStatusFormatter.isNotIpo accepts.
            // The last price is shown only when, in addition, showPriceType equals LAST_PRICE,
            // ignoring case.
            if (!TextUtils.isEmpty(ticker.offeringType) && IpoStatusFormatter.isNotIpo(ticker.offeringType)) {
                hasOfferType = "LAST_PRICE".equalsIgnoreCase(ticker.showPriceType);
                tvOfferType.setText(ticker.offeringType);
                tvOfferType.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc401));
                tvOfferType.setBackground(DrawableUtils.createStrokeDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, R.attr.nc401, 0.05f), 1, ThemeUtils.resolveThemeColor(context, R.attr.nc401), new float[]{2f}));
                tvOfferType.setVisibility(View.VISIBLE);
            } else {
                hasOfferType = false;
                tvOfferType.setVisibility(View.GONE);
            }
            TalvidorTextView tvPrice = (TalvidorTextView) holder.findView(com.talvidor.marketmodule.R.id.tv_price);
            // The currency symbol goes in front of the price, or an empty string when there is
            // none. For example, "$" and lastPrice "12.50" display as "$12.50".
            String preString = NumberUtils.valueOrDefault(CurrencyUtils.getCurrencySymbol(ticker.mTicker.getCurrencyId()), "");
            // Price choice: with hasOfferType, show lastPrice, or a fixed string resource when it
            // is empty. Otherwise show issuePriceStr, or hide the view when that is empty.
            if(hasOfferType){
                tvPrice.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(ticker.lastPrice)){
                    tvPrice.setText(com.talvidor.marketmodule.R.string.SC_IPO_44_1035);
                }else{
                    tvPrice.setText(String.format("%s%s", preString, ticker.lastPrice));
                }
            } else if (CollectionUtils.isEmptyText(ticker.issuePriceStr)) {
                tvPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setText(String.format("%s%s", preString, ticker.issuePriceStr));
                tvPrice.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking gets every ticker in the adapter, not only the one clicked.
                    TrackUtils.trackTickerClick(getTickers(), pageName);
                    JumpRouter.jump(v, context, ticker.jumpUrl);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        bindItemView((CommonViewHolder) holder, position);
    }

    /**
     * Gives the alpha ratio for group tile backgrounds: 0.2 for the black theme, 0.1 for dark, and
     * 0.05 for any other theme.
     */
    private float getCornerRadius() {
        if (ThemeUtils.isBlackThemeActive())
            return 0.2f;
        else if (ThemeUtils.isDarkThemeActive())
            return 0.1f;
        else return 0.05f;
    }



    int[] themeAttrsPrimary = new int[]{R.attr.nc210, R.attr.nc407, R.attr.nc217};
    int[] themeAttrsSecondary = new int[]{R.attr.nc211, R.attr.nc408, R.attr.nc218};

    @Override
    public int getItemViewType(int position) {
        PositionItem item = items.get(position);
        if (item instanceof MarketIPOCenterViewModel.TickerViewModel2)
            return LAYOUT_TICKER;
        else
            return LAYOUT_NORMAL;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Walks the list in order and wraps each ticker row whose mTicker is non-null in a TickerData.
     * Group tiles are skipped, and an adapter with no ticker rows yields an empty list.
     */
    public List<TickerData> getTickers() {
        List<TickerData> tickerDataList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                PositionItem positionItem = items.get(i);
                if (positionItem instanceof MarketIPOCenterViewModel.TickerViewModel2) {
                    MarketIPOCenterViewModel.TickerViewModel2 ipoViewModel = (MarketIPOCenterViewModel.TickerViewModel2) positionItem;
                    if (ipoViewModel != null && ipoViewModel.mTicker != null) {
                        tickerDataList.add(new TickerData(ipoViewModel.mTicker));
                    }
                }
            }
        }
        return tickerDataList;
    }

}
