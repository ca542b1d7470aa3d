/*
 * Renders a list of trading positions as rows in a recycler view, each showing the name and
 * symbol, market value, quantity, unrealized profit or loss, cost, last price and an optional
 * badge. Rows are created by buildViewHolder, whose column layout depends on closeMode and
 * showAccountName at the moment a row is inflated. bindItem hands each row to bindPosition, which
 * fills it and reads closeMode again, so setCloseMode should be called before rows exist. A row
 * can report two kinds of clicks: the close icon goes to the PositionCloseListener and the whole
 * row goes to the item click listener.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.position;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.ListRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;

public class PositionListAdapter extends ListRecyclerAdapter<PositionViewModel> {

    /**
     * Callback for the per-row close icon, which is shown only in close mode; it receives the
     * bound row's view model.
     */
    public interface PositionCloseListener {
        void onClosePosition(PositionViewModel positionViewModel);
    }

    private PositionCloseListener closeListener;
    /**
     * Looked up once in the constructor; bindPosition uses its isReady() result to decide which
     * text view gets the name and which gets the symbol.
     */
    private PreferenceService configService;
    private boolean showAccountName = false;
    /**
     * Read both when a row is inflated (column widths) and when it is bound (which views are
     * shown), so changing it only affects rows built afterwards.
     */
    private boolean closeMode = false;
    private boolean comboMode = false;
    private LoadMoreRecyclerAdapter.OnItemClickListener<PositionViewModel> itemClickListener;
    /**
     * Forces theme-based profit and loss colours for every row when true.
     */
    private boolean profitStyleOverride = false;

    public PositionListAdapter(Context context) {
        super(context);
        configService = (PreferenceService) ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    /**
     * Delegates straight to bindItem, so all binding logic lives in bindPosition.
     */
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public void setCloseMode(boolean closeMode) {
        this.closeMode = closeMode;
    }

    public void setComboMode(boolean comboMode) {
        this.comboMode = comboMode;
    }

    /**
     * The returned type comes from the list item, but buildViewHolder inflates the same layout
     * whatever the type.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        return item.viewType;
    }

    public CommonViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View positionView = LayoutInflater.from(context).inflate(R.layout.item_position, parent, false);
        // Row height is fixed here at inflation: 68 units when an account name line is shown, 56
        // units otherwise.
        if (showAccountName) {
            positionView.getLayoutParams().height = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd68);
        } else {
            positionView.getLayoutParams().height = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56);
        }
        // In close mode the symbol column grows (weight 10), quantity gets a fixed price-column
        // width with weight 0, and profit and loss shrinks to weight 7 with its padding removed,
        // freeing space for the close icon.
        if (closeMode) {
            View symbolLayout = positionView.findViewById(R.id.symbol_layout);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) symbolLayout.getLayoutParams();
            llp.weight = 10;
            symbolLayout.setLayoutParams(llp);

            View quantityLayout = positionView.findViewById(R.id.quantity_layout);
            llp = (LinearLayout.LayoutParams) quantityLayout.getLayoutParams();
            llp.weight = 0;
            llp.width = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.order_list_price_column_width);
            quantityLayout.setLayoutParams(llp);
            quantityLayout.setPadding(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04), 0, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.order_list_price_add_width), 0);

            View plLayout = positionView.findViewById(R.id.pl_layout);
            llp = (LinearLayout.LayoutParams) plLayout.getLayoutParams();
            llp.weight = 7;
            plLayout.setLayoutParams(llp);
            plLayout.setPadding(0, 0, 0, 0);
        }
        return new CommonViewHolder(context, positionView);
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        ListItem item = items.get(position);
        bindPosition(holder, item, position);
    }

    public void bindPosition(CommonViewHolder holder, ListItem listItem, final int position) {
        PositionViewModel item = (PositionViewModel) listItem;
        // Missing names and symbols fall back to "--" so the row never shows a blank cell.
        String tickerName = CollectionUtils.isEmpty(item.tickerName) ? "--" : item.tickerName;
        String symbolName = CollectionUtils.isEmpty(item.tickerDisSymbol) ? "--" : item.tickerDisSymbol;

        // When the preference service reports ready, or the asset is an option, the symbol view
        // shows the ticker name and the name view shows the display symbol; otherwise the two are
        // swapped.
        if (configService.isReady() || "option".equals(item.assetType)) {
            ((TextView) holder.findView(R.id.symbol)).setText(tickerName);
            ((TextView) holder.findView(R.id.tickerName)).setText(symbolName);
        } else {
            ((TextView) holder.findView(R.id.tickerName)).setText(tickerName);
            ((TextView) holder.findView(R.id.symbol)).setText(symbolName);
        }
        String marketValue = item.getMarketValue();
        // Only values whose absolute size is strictly above one million use the large-amount
        // format; "-2500000" takes that path, while "1000000" and non-numeric strings go through
        // formatAmount with the item's decimal count.
        if (NumberUtils.isNumber(marketValue) && NumberUtils.toBigDecimal(marketValue).abs().compareTo(new BigDecimal(1000000)) > 0) {
            ((TextView) holder.findView(R.id.marketValue)).setText(NumberUtils.formatLargeAmount(marketValue));
        } else {
            ((TextView) holder.findView(R.id.marketValue)).setText(NumberUtils.formatAmount(marketValue, item.marketValuePointNum));
        }
        ((TextView) holder.findView(R.id.quantity)).setText(NumberUtils.formatQuantity(item.quantity));

        ((TalvidorAutoResizeTextView) holder.findView(R.id.quantity)).setMaxTextSizeInUnit(0, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        // The account line shows the broker name looked up from the item's broker id, and is
        // hidden when account names are off.
        TextView accountName = (TextView) holder.findView(R.id.tv_account_name);
        if (!showAccountName) {
            accountName.setVisibility(View.GONE);
        } else {
            accountName.setVisibility(View.VISIBLE);
            accountName.setText(TradeHelper.getBrokerNameById(BaseApplication.instance, item.brokerId));
        }
        // The expiry flag is visible only for recently expiring positions, but its click listener
        // is attached on every bind.
        holder.setVisibility(R.id.tv_recentlyExpireFlag, item.recentlyExpireFlag ? View.VISIBLE : View.GONE);
        holder.findView(R.id.tv_recentlyExpireFlag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                long remainDay = item.remainDay;
                // The message defaults to the remaining-days text; zero days switches to a
                // same-day message and a negative count to a message with no arguments. For
                // example, remainDay 3 keeps the default with "3" filled in.
                String content = context.getString(R.string.JY_XD_Options_Exercise_1001, String.format("%s %s", item.tickerName, item.tickerDisSymbol), String.valueOf(remainDay));

                if (remainDay == 0) {
                    content = context.getString(R.string.JY_XD_Options_Exercise_1069, String.format("%s %s", item.tickerName, item.tickerDisSymbol));
                } else if (remainDay < 0) {
                    content = context.getString(R.string.JY_XD_Options_Exercise_1075);
                }

                DialogHelper.showTextDialog(context, context.getString(R.string.JY_XD_Options_Exercise_1002), "", content);
            }
        });
        // Theme colours replace the usual gain/loss colouring when forced, or for crypto combo
        // tickers in combo mode.
        boolean useThemeClr = profitStyleOverride || (comboMode && "crypto".equals(item.comboTickerType));
        TradeHelper.setAmountText((TextView) holder.findView(R.id.unrealized_gain_textview), item.getUnrealizedProfitLoss(), item.profitLossPointNum, 100000L, useThemeClr);
        TradeHelper.setPriceTextWithColor((TextView) holder.findView(R.id.unrealized_gain_ratio_textview), item.getUnrealizedProfitLoss(), item.getUnrealizedProfitLossRate(), useThemeClr);
        ((TextView) holder.findView(R.id.cost_price_textview)).setText(NumberUtils.formatPrice(item.costPrice));
        TalvidorAutoResizeTextView lastPriceTv = (TalvidorAutoResizeTextView) holder.findView(R.id.last_price_textview);
        // With a currency, the last price uses that currency's decimal digit count; without one it
        // falls back to generic price formatting.
        if (!CollectionUtils.isEmpty(item.currency)) {
            lastPriceTv.setText(NumberUtils.formatWithDecimals(item.getLastPrice(), CurrencyUtils.getDecimalDigits(item.currency, CurrencyUtils.DEFAULT_FORMAT)));
        } else {
            lastPriceTv.setText(NumberUtils.formatPrice(item.getLastPrice()));
        }
        lastPriceTv.setMaxTextSizeInUnit(0, lastPriceTv.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        TextView positionType = (TextView) holder.findView(R.id.position_type);
        // Only one badge is shown, checked in order: lending (FPSL) first, then CFD on stock, then
        // hard-to-borrow; otherwise the badge is hidden.
        if (item.isLending) {
            positionType.setVisibility(View.VISIBLE);
            positionType.setText("FPSL");
            // The dark theme uses two half-transparent theme colours with white text; the light
            // theme derives the fill (16% alpha) and stroke (40% alpha) from one theme colour,
            // which also colours the text.
            if (ThemeUtils.isDarkThemeActive()) {
                positionType.setBackground(
                        DrawableUtils.createStrokeDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc408, 0.5f), 1f,
                                ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc407, 0.5f),
                                new float[]{1f}
                        )
                );
                positionType.setTextColor(0xFFFFFFFF);
            } else {
                int htbColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401);
                positionType.setBackground(
                        DrawableUtils.createStrokeDrawable(ThemeUtils.applyAlphaRatio(0.16f, htbColor), 1f,
                                ThemeUtils.applyAlphaRatio(0.4f, htbColor), new float[]{1f})
                );
                positionType.setTextColor(htbColor);
            }
        } else if ("cfdOnStock".equals(item.position.assetType)) {
            positionType.setVisibility(View.VISIBLE);
            positionType.setBackground(
                    DrawableUtils.createRoundDrawable(context.getResources().getColor(R.color.trade_home_position_cfd), new float[]{2})
            );
            positionType.setText(context.getString(R.string.JY_ZHZB_SY_1044));
            positionType.setTextColor(0xFFFFFFFF);
        } else if (isHardToBorrow(item.position)) {
            // The HTB badge uses a rounded fill at 8% alpha of the hard-to-borrow colour, with the
            // full colour for the text.
            int htbColor = TradeHelper.getHtbColor(context);
            positionType.setTextColor(htbColor);
            positionType.setVisibility(View.VISIBLE);
            positionType.setBackground(
                    DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(0.08f, htbColor),
                            new float[]{4})
            );
            positionType.setText("HTB");
        } else {
            positionType.setVisibility(View.GONE);
        }

        // Close mode hides the cost block, shows the close icon, and overwrites the market value
        // cell with the cost price, so this must run after the market value text is set above.
        if (closeMode) {
            holder.setVisibility(R.id.cost_layout, View.GONE);
            holder.setVisibility(R.id.iv_close_position, View.VISIBLE);
            holder.findView(R.id.iv_close_position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (closeListener != null) {
                        closeListener.onClosePosition(item);
                    }
                }
            });
            holder.setText(R.id.marketValue, NumberUtils.formatPrice(item.costPrice));
        } else {
            holder.setVisibility(R.id.cost_layout, View.VISIBLE);
            holder.setVisibility(R.id.iv_close_position, View.GONE);
            // Rows are recycled, so the close listener is cleared here; otherwise a row reused
            // outside close mode would keep a listener tied to a previously bound item.
            holder.findView(R.id.iv_close_position).setOnClickListener(null);
        }

        // A new listener is attached on every bind and passes the item together with the position
        // index captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, item, position);
                }
            }
        });
    }

    /**
     * Returns true only when the position has interest details whose interest type is exactly
     * "HTB"; a null position or missing details give false.
     */
    private boolean isHardToBorrow(Position position) {
        if (position == null) {
            return false;
        }
        if (position.interestDetail != null) {
            return "HTB".equals(position.interestDetail.interestType);
        }
        return false;
    }

    public void setCloseListener(PositionCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnItemClickListener(LoadMoreRecyclerAdapter.OnItemClickListener<PositionViewModel> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
