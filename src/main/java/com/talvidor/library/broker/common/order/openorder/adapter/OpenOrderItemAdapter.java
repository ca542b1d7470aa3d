/*
 * Concrete open-order adapter that binds order rows and a separate cancel-all row with view type
 * 47. setItems diffs the new list against the current one so only changed rows are redrawn.
 * bindItem fills the ticker texts, an optional broker name, the price row, the connector graphics
 * for combination and strategy groups, the filled/total quantity, and the click and cancel
 * listeners, which report to the callbacks held by OpenOrderAdapter. bindPriceRow uses
 * isOrderModifiable to decide whether to show an edit icon; that icon opens a price picker dialog
 * and writes the returned order back into the item.
 */
package com.talvidor.library.broker.common.order.openorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.common.home.activity.TradeTokenExpireActivity;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.openorder.modify.dialog.HighLightRangePickerDialog;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class OpenOrderItemAdapter extends OpenOrderAdapter {

    /**
     * Controls quantity_layout visibility in bindItem; it starts true.
     */
    private boolean quantityVisible = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public OpenOrderItemAdapter(Context context) {
        super(context);
        loginService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    /**
     * A null or empty list skips diffing and goes straight to the base setItems. Otherwise the
     * diff, with move detection on, must be computed before this.items is cleared, because the
     * callback snapshots the old list in its constructor. The list is then replaced and the
     * updates dispatched, so RecyclerView animates changes instead of refreshing everything.
     */
    @Override
    public void setItems(List items) {
        if (CollectionUtils.isEmpty(items)) {
            super.setItems(items);
            return;
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new OrderDiffCallback(this.items, items), true);
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        diffResult.dispatchUpdatesTo(OpenOrderItemAdapter.this);
    }


    @Override
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Type 47 gets the cancel-all layout, and every other type gets the order-row layout.
        // right_margin_space is made visible at creation time when the cancel column is off, so
        // changing showCancel later does not affect holders that already exist.
        if (viewType == 47) {
            return CommonViewHolder.create(context, R.layout.item_cancel_all_order_layout, parent);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_open_order_v2_layout, parent, false);
        if (!showCancel) {
            itemView.findViewById(R.id.right_margin_space).setVisibility(View.VISIBLE);
        }
        return new CommonViewHolder(context, itemView);
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // The cancel-all row only needs its button wired, so binding stops here.
        if (getItemViewType(position) == 47) {
            holder.findView(R.id.tv_cancel).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (actionListener != null) {
                        actionListener.onCancelAllClick();
                    }
                }
            });
            return;
        }
        // Every position that is not type 47 is assumed to hold an OrderItemModel.
        OrderItemModel item = (OrderItemModel) getItemAt(position);

        holder.setVisibility(R.id.quantity_layout, quantityVisible ? View.VISIBLE : View.GONE);

        // When CollectionUtils.isEmpty reports a field empty, "--" is shown in its place.
        String itemName = CollectionUtils.isEmpty(item.tickerName) ? "--" : item.tickerName;
        String itemCode = CollectionUtils.isEmpty(item.tickerDisSymbol) ? "--" : item.tickerDisSymbol;
        TextView tvTickNameText = (TextView) holder.findView(R.id.tv_ticker_name);
        // The first leg of an option strategy shows the strategy title in the name slot and the
        // ticker name in the symbol slot, styled as selected.
        if (item.isOptionStrategyFirstOrder) {
            holder.setText(R.id.tv_ticker_name, OptionStrategyManager.getStrategyTitle(item.strategy));
            holder.setText(R.id.tv_ticker_symbol, itemName);
            TradeHelper.setSelectedStyle(tvTickNameText, true);
        } else {
            // The name goes in the symbol slot and the code in the name slot for strategy legs,
            // when the preference service exists and is ready, or for asset type "option".
            // Example: a stock row with a null service and assetType "stock" shows its code as the
            // symbol.
            if ( item.isOptionStrategyOrder || ((loginService != null && loginService.isReady()) || "option".equals(item.assetType))) {
                holder.setText(R.id.tv_ticker_symbol, itemName);
                holder.setText(R.id.tv_ticker_name, itemCode);
            } else {
                holder.setText(R.id.tv_ticker_symbol, itemCode);
                holder.setText(R.id.tv_ticker_name, itemName);
            }
            TradeHelper.setSelectedStyle(tvTickNameText, false);
        }

        TextView accountName = (TextView) holder.findView(R.id.tv_account_name);
        String accountTitle = TradeHelper.getBrokerShortTypeName(BaseApplication.instance, item.brokerId);
        // The broker short name appears only when account names are enabled and the name is
        // non-empty.
        if (showAccountName && !TextUtils.isEmpty(accountTitle)) {
            accountName.setVisibility(View.VISIBLE);
            accountName.setText(accountTitle);
        } else {
            accountName.setVisibility(View.GONE);
        }

        // With account names shown, each row looks up its own account by brokerId; otherwise the
        // adapter's single accountInfo is used. That account drives both modifiability and the
        // price text.
        if (showAccountName) {
            AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(item.brokerId);
            bindPriceRow(holder, account, item, modifyEnabled);
        } else {
            bindPriceRow(holder, accountInfo, item, modifyEnabled);
        }

        LinearLayout combIconLayout = (LinearLayout) holder.findView(R.id.comb_icon_ll);
        View comTopLineView = holder.findView(R.id.topLine);
        AppCompatImageView relatedIcon = (AppCompatImageView) holder.findView(R.id.relatedIcon);
        IconFontTextView ivRelatedTitle = (IconFontTextView) holder.findView(R.id.iv_strategy_title);
        View ivRelatedCircle = holder.findView(R.id.iv_strategy_circle);
        View comBottomLineView = holder.findView(R.id.bottomLine);
        View div_item = holder.findView(R.id.div_item);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) div_item.getLayoutParams();
        // Combination orders and strategy legs get the connector column, zero padding and a
        // divider indented by dd31. The top line is hidden on the first row of a group and the
        // bottom line on the last, so the connectors join only between rows. Both branches set
        // padding and margin explicitly because holders are reused across both kinds of row.
        if (item.isCombinationOrder || item.isOptionStrategyOrder) {
            holder.itemView.setPadding(0, 0, 0, 0);
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd31);
            combIconLayout.setVisibility(View.VISIBLE);
            if (item.isCombinationFirstOrder || item.isOptionStrategyFirstOrder) {
                comTopLineView.setVisibility(View.INVISIBLE);
            } else {
                comTopLineView.setVisibility(View.VISIBLE);
            }
            if (item.isCombinationLastOrder || item.isOptionStrategyLastOrder) {
                comBottomLineView.setVisibility(View.INVISIBLE);
            } else {
                comBottomLineView.setVisibility(View.VISIBLE);
            }
            // Parent orders show the parent flag, and the strategy's first leg shows a text badge
            // with the strategy description. Other strategy legs show a round circle, and other
            // combination children show the child-circle icon.
            if (item.isCombinationParentOrder) {
                ivRelatedCircle.setVisibility(View.GONE);
                ivRelatedTitle.setVisibility(View.GONE);
                relatedIcon.setVisibility(View.VISIBLE);
                relatedIcon.setBackgroundResource(com.talvidor.resource.R.drawable.icon_parent_order_flag);
                relatedIcon.setTag("skin:icon_parent_order_flag:src");
            } else if (item.isOptionStrategyFirstOrder) {
                relatedIcon.setVisibility(View.GONE);
                ivRelatedCircle.setVisibility(View.GONE);
                ivRelatedTitle.setVisibility(View.VISIBLE);
                ivRelatedTitle.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401), context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd005)));
                ivRelatedTitle.setText(OptionStrategyManager.getStrategyDescription(item.strategy));
            } else {
                if (item.isOptionStrategyOrder) {
                    ivRelatedCircle.setVisibility(View.VISIBLE);
                    ivRelatedCircle.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401), context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd005)));
                    relatedIcon.setVisibility(View.GONE);
                } else {
                    ivRelatedCircle.setVisibility(View.GONE);
                    relatedIcon.setVisibility(View.VISIBLE);
                }
                ivRelatedTitle.setVisibility(View.GONE);
                relatedIcon.setBackgroundResource(com.talvidor.resource.R.drawable.icon_child_order_circle);
                relatedIcon.setTag("skin:icon_child_order_circle:src");
            }

        } else {
            layoutParams.leftMargin = 0;
            holder.itemView.setPadding(ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin), 0, 0, 0);
            combIconLayout.setVisibility(View.GONE);
        }
        div_item.setLayoutParams(layoutParams);

        // 数量
        TalvidorAutoResizeTextView filledView = (TalvidorAutoResizeTextView) holder.findView(R.id.filled);
        TalvidorAutoResizeTextView filledSubView = (TalvidorAutoResizeTextView) holder.findView(R.id.filled_sub);
        // Auto-resize text is capped at dd14 for the main figure and dd11 for the second line.
        filledView.setMaxTextSize(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        filledSubView.setMaxTextSize(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11));
        filledView.setText(NumberUtils.formatQuantity(item.filledQuantity) );
        filledSubView.setText(NumberUtils.formatQuantity(item.totalQuantity) );

        TalvidorAutoResizeTextView positionTypeView = (TalvidorAutoResizeTextView) holder.findView(R.id.position_type);
        // CFD-on-stock orders show a rounded badge; other rows hide it, so a recycled holder does
        // not keep the badge.
        if ("cfdOnStock".equals(item.assetType)) {
            positionTypeView.setVisibility(View.VISIBLE);
            positionTypeView.setBackground(DrawableUtils.createRoundDrawable(context.getResources().getColor(R.color.trade_home_position_cfd), new float[]{2.f}));
            positionTypeView.setText(context.getString(R.string.JY_ZHZB_SY_1044));
        } else {
            positionTypeView.setVisibility(View.GONE);
        }

        String quantity;
        String totalQuantity;
        // CASH orders show amounts prefixed with the ticker's currency symbol, using the default
        // currency when tickerBase is null; other orders show share quantities.
        if ("CASH".equals(item.entrustType)) {
            String currencySymbol = CurrencyUtils.getCurrencySymbol(item.tickerBase == null ? CurrencyUtils.DEFAULT_CURRENCY_ID : item.tickerBase.getCurrencyId());
            quantity = currencySymbol + NumberUtils.formatAmount(item.filledAmount);
            totalQuantity = currencySymbol + NumberUtils.formatAmount(item.placeAmount);
        } else {
            quantity = NumberUtils.formatQuantity(item.filledQuantity);
            totalQuantity = NumberUtils.formatQuantity(item.totalQuantity);
        }
        String quantityAll = quantity + "/" + totalQuantity;
        // A combined text of up to 10 characters stays on one line. Example: "12500/20000" has 11
        // characters, so it is split, with 12500 in filled and 20000 in filled_sub.
        if (quantityAll.length() > 10) {
            filledView.setText(quantity);
            filledSubView.setText(totalQuantity);
            filledSubView.setVisibility(View.VISIBLE);
        } else {
            filledView.setText(quantityAll);
            filledSubView.setVisibility(View.GONE);
        }
        // The click reports the item and the position captured when this row was bound.
        holder.getRootView().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item, position);
                }
            }
        });

        if (showCancel) {
            // The cancel icon shows only for cancellable orders, and within a strategy only on its
            // first leg. INVISIBLE keeps the icon's space, so rows stay aligned. The click
            // re-checks canCancel before calling back.
            holder.setVisibility(R.id.iv_cancel, item.canCancel && (item.isOptionStrategyFirstOrder || !item.isOptionStrategyOrder) ? View.VISIBLE : View.INVISIBLE);
            holder.findView(R.id.iv_cancel).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (actionListener != null && item.canCancel) {
                        actionListener.onCancelOrder(item);
                    }
                }
            });
        } else {
            // The listener is cleared so a reused holder cannot cancel the order it showed before.
            holder.setVisibility(R.id.iv_cancel, View.GONE);
            holder.findView(R.id.iv_cancel).setOnClickListener(null);
        }

    }

    /**
     * Decides whether the price can be edited, then sets the price, side and order-type texts. The
     * account passed in may be null, in which case the edit icon is hidden.
     */
    public void bindPriceRow(CommonViewHolder holder, AccountInfo accountInfo, OrderItemModel item, boolean modifyEnabled) {
        IconFontTextView iv_add = (IconFontTextView) holder.findView(R.id.iv_add);

        TextView priceView = (TextView) holder.findView(R.id.tv_price);
        TextView directionView = (TextView) holder.findView(R.id.tv_action);
        TextView orderTypeView = (TextView) holder.findView(R.id.tv_order_type);

        boolean isModifiable = isOrderModifiable(item.order, accountInfo, item.isNeedShowPrice, item.comboTickerType);
        if (isModifiable) {
            iv_add.setVisibility(View.VISIBLE);
            // Enlarges the icon's touch area so it is easier to tap.
            DensityUtils.expandTouchArea(iv_add);
            iv_add.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // An empty or masked account mask opens TradeTokenExpireActivity instead of
                    // the dialog.
                    if (TextUtils.isEmpty(AccountMaskSwitch.getAccountMask()) || AccountMaskSwitch.isAccountMasked()) {
                        TradeTokenExpireActivity.startDefault(context);
                        return;
                    }
                    try {
                        HighLightRangePickerDialog dialog = (new HighLightRangePickerDialog())
                                .setAccountAndOrder(accountInfo, item.order)
                                .setSuccessCallback(new HighLightRangePickerDialog.SuccessCallback() {
                                    @Override
                                    public void onSuccessful(Order2 order) {
                                        // Stores the modified order on the item and updates the
                                        // price text in place without rebinding the row.
                                        item.order = order;
                                        priceView.setText(OrderTypeUtils.getOrderPriceText(context, accountInfo, order));
                                    }
                                });
                        dialog.show(((AppCompatActivity) ContextUtils.getActivity(context)).getSupportFragmentManager());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // INVISIBLE keeps the icon's space; the listener is cleared for reused holders.
            iv_add.setVisibility(View.INVISIBLE);
            iv_add.setOnClickListener(null);
        }

        priceView.setText(OrderTypeUtils.getOrderPriceText(context, accountInfo, item.order));

        // The price and order type are hidden together when isNeedShowPrice is false. In that case
        // the side text grows from dd11 to dd14.
        priceView.setVisibility(item.isNeedShowPrice ? View.VISIBLE : View.GONE);
        orderTypeView.setVisibility(item.isNeedShowPrice ? View.VISIBLE : View.GONE);

        int textSize = item.isNeedShowPrice
                ? context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11)
                : context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14);
        directionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The side color also depends on modifyEnabled.
        directionView.setTextColor(TradeOrderUtils.getSideColor(context, item.orderAction, modifyEnabled));
        directionView.setText(TradeOrderUtils.getSideText(context, item.orderAction));
        // item.order must be non-null here, because its orderType is read directly.
        orderTypeView.setText(TradeHelper.getOrderTypeName(context, item.order.orderType));
    }

}
