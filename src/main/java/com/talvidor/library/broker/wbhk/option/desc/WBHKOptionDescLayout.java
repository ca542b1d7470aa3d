/*
 * Builds the summary rows of an HK option order ticket: order amount, maximum buy, sell and short
 * quantities, and cash buying power, with the row set and labels chosen by cash versus margin
 * account and by buy versus sell. loadDesc creates a position model for the ticker, and its
 * results arrive in onLoadFinish, which derives holdingQuantity from the matching positions.
 * showOrderPreview records the current action, and setBuyingPowerData fills row values from the
 * preview result. A finished position load and an action change both end in refreshDescItems,
 * which hides every quantity row and then shows only the rows that fit. onLoadFinish re-applies
 * the cached preview, so a position load that lands after the preview still updates the sell
 * quantity.
 */
package com.talvidor.library.broker.wbhk.option.desc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.model.OptionPosition;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBHKChartPositionAndOpenOrderModel;
import com.talvidor.library.broker.talvidor.option.OptionOrderData;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewCallback;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

/**
 * 港股期权下单信息
 */
public class WBHKOptionDescLayout extends BaseChildDescLayoutV2 implements BaseModel.ModelListener, OptionPreviewCallback {
    /**
     * Last action passed in through showOrderPreview; "BUY" selects the buy rows, and any other
     * value, including the initial null, falls to the sell rows.
     */
    private String optionAction;
    // 持仓信息
    private WBHKChartPositionAndOpenOrderModel positionAndOrderModel;
    // 持仓数量
    private String holdingQuantity;
    /**
     * Cached preview result, kept so that onLoadFinish can run setBuyingPowerData again after
     * holdingQuantity changes.
     */
    private OptionPreviewResult buyingPowerData;
    // isCombo的option得验证下是否为多腿
    private String strategy = "";

    public WBHKOptionDescLayout(Context context) {
        super(context);
    }

    public WBHKOptionDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBHKOptionDescLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadDesc(boolean isUpdate, int second) {
        // The account is looked up by the fixed broker id 9; if none is found, no position model
        // is created, so onLoadFinish never runs and holdingQuantity stays null.
        tradeAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        if(tradeAccount != null) {
            positionAndOrderModel = new WBHKChartPositionAndOpenOrderModel(tradeAccount.brokerId, tickerId);
            positionAndOrderModel.register(this);
            // The position load is delayed by 1000 ms through the view's message queue; the
            // register call above makes the model report back to this view through onLoadFinish.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    positionAndOrderModel.load();
                }
            }, 1000);
        }
        // The base loadDesc runs at once, before the delayed position load has finished.
        super.loadDesc(isUpdate, second);
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    /**
     * Unlike setStrategy, this also schedules a fresh position load 1000 ms later so that
     * onLoadFinish recomputes holdingQuantity for the new strategy; if loadDesc never created the
     * model, it only stores the value.
     */
    public void setStrategyAndUpdate(String strategy) {
        this.strategy = strategy;
        if (positionAndOrderModel != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    positionAndOrderModel.load();
                }
            }, 1000);
        }
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        LinkedHashMap<String, CharSequence> optionKeyNameMap = new LinkedHashMap<>();
        // The order amount row is always present; every other row depends on the account type and
        // the leg flags.
        optionKeyNameMap.put("option_order_amount", context.getString(R.string.Global_Trade_option_1001));

       // Cash accounts get the max cash buy, cash buying power and max sell rows. Margin accounts
       // get max buy, then max sell unless isLegIn, then short quantity unless isLegOut, and only
       // when the account passes the short-option check.
       if (TradeHelper.isCashAccount(tradeAccount)) {
            optionKeyNameMap.put("option_max_cash_buy_qty", context.getString(R.string.HK_Trade_105));
            optionKeyNameMap.put("option_cash_buying_power", context.getString(R.string.Buying_Power_Long_1002));
            optionKeyNameMap.put("option_max_sell_qty", context.getString(R.string.Global_Trade_option_1004));
        } else {
           optionKeyNameMap.put("option_max_buy_qty", context.getString(R.string.Global_Trade_option_1003));

           if (!isLegIn) {
               // The sell label follows the holdings: a non-empty, non-zero holdingQuantity such
               // as "5" picks the 1012 string, while null, empty or "0" falls back to the 1004
               // string that cash accounts also use.
               if (!TextUtils.isEmpty(holdingQuantity) && !NumberUtils.isZero(holdingQuantity)) {
                   optionKeyNameMap.put("option_max_sell_qty", context.getString(R.string.Global_Trade_option_1012));
               } else {
                   optionKeyNameMap.put("option_max_sell_qty", context.getString(R.string.Global_Trade_option_1004));
               }
           }

           if (!isLegOut) {
              if(BrokerABTestManager.getInstance().supportsShortOption(tradeAccount)) {
                  optionKeyNameMap.put("option_short_quantity", context.getString(R.string.Global_Trade_option_1005));
              }
           }
        }
        return optionKeyNameMap;
    }

    @Override
    public void showOrderPreview(OptionOrderData optionOrderData) {
        // A repeated call with the same action is ignored, so the rows are only laid out again
        // when the action changes, for example from "BUY" to "SELL".
        if(TextUtils.equals(optionOrderData.mOptionAction, optionAction)) {
            return;
        }
        this.optionAction = optionOrderData.mOptionAction;
        refreshDescItems();
    }

    @Override
    public void showOrderTip(String orderTip, Boolean isWarn) {
    }

    @Override
    public void updateAmount(OrderFields orderFields) {
    }

    private void refreshDescItems() {
        // Without a renderer there are no rows to toggle, so the method returns; because each call
        // redoes the whole layout, a later call still sets every row correctly.
        if (this.renderer == null) {
            return;
        }

        // All five quantity rows are hidden first so that rows from an earlier action or account
        // state do not linger; the order amount row is left as it is.
        hide("option_max_buy_qty");
        hide("option_short_quantity");
        hide("option_max_sell_qty");
        hide("option_max_cash_buy_qty");
        hide("option_cash_buying_power");

        if ("BUY".equals(optionAction)) {
            if (TradeHelper.isCashAccount(tradeAccount)) {
                show("option_max_cash_buy_qty");
                show("option_cash_buying_power");
            } else {
                show("option_max_buy_qty");
            }
        } else {
            if (TradeHelper.isCashAccount(tradeAccount)) {
                show("option_max_sell_qty");
            } else {
                // For margin sells, the same leg flags that getKeyNameMap uses decide the rows:
                // leg-out drops the short quantity row and leg-in drops the max sell row.
                if(!isLegOut) {
                    show("option_short_quantity");
                }

                if(!isLegIn) {
                    show("option_max_sell_qty");
                }
            }
        }
    }


    @Override
    public void setBuyingPowerData(OptionPreviewResult buyingPowerData) {
        this.buyingPowerData = buyingPowerData;
        // 购买力数据面板
        int quoteCurrency = CurrencyUtils.getCurrencyId(buyingPowerData.currency);
        setValue("option_order_amount", NumberUtils.formatWithCurrency(buyingPowerData.totalCost, quoteCurrency));


        // Values are written only to the rows that match the current action and account type.
        if ("BUY".equals(optionAction)) { //买
            if (TradeHelper.isCashAccount(tradeAccount)) { //现金
                setValue("option_max_cash_buy_qty", NumberUtils.formatNumber(buyingPowerData.canCashBuyQuantity));
                setValue("option_cash_buying_power", NumberUtils.formatNumber(buyingPowerData.cashBuyPower));
            } else {
                setValue("option_max_buy_qty", NumberUtils.formatNumber(buyingPowerData.canBuyQuantity));
            }
        } else { //卖
            if (TradeHelper.isCashAccount(tradeAccount)) {
                setValue("option_max_sell_qty", NumberUtils.formatNumber(buyingPowerData.canSellQuantity));
            } else {
                // 如果有持仓展示，使用新的
                String currentSellQty;
                // Margin sells prefer the held quantity: with holdingQuantity "3" the row shows 3
                // instead of canSellQuantity, while null, empty or "0" falls back to
                // canSellQuantity. Cash accounts always use canSellQuantity.
                if(!TextUtils.isEmpty(holdingQuantity) && !NumberUtils.isZero(holdingQuantity)) {
                    currentSellQty = holdingQuantity;
                    setValue("option_max_sell_qty", NumberUtils.formatNumber("" + currentSellQty));
                } else {
                    currentSellQty = buyingPowerData.canSellQuantity;
                    setValue("option_max_sell_qty", NumberUtils.formatNumber(currentSellQty));
                }
                setValue("option_short_quantity", NumberUtils.formatNumber(buyingPowerData.canShortQuantity));
            }
        }
    }

    /**
     * This layout does not show day-trade limit data, so the callback does nothing.
     */
    @Override
    public void setOptionTickerConstraintData(DayTradeLimitInfo limitInfo) {
    }

    /**
     * Called when the position model finishes loading. Only status 1 is handled; any other status
     * leaves holdingQuantity and the rows as they were.
     */
    @Override
    public void onLoadFinish(BaseModel baseModel, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // 处理持仓数据，设置最大可平仓数量
        if (status == 1) {
            BigDecimal qty = new BigDecimal(0);
            if(positionAndOrderModel.getPositions() != null && !CollectionUtils.isEmpty(positionAndOrderModel.getPositions())) {
                // For a single-leg strategy, every OptionPosition whose tickerId matches
                // optionTickerId, ignoring case, is summed: positions "2" and "3" give
                // holdingQuantity "5", and no match gives "0". Positions that are not options are
                // skipped.
                if(OptionStrategyManager.isSingleLeg(strategy)) {
                    for (Position p : positionAndOrderModel.getPositions()) {
                        if(p instanceof OptionPosition) {
                            OptionPosition optionPosition = (OptionPosition) p;
                            if(optionPosition.tickerId.equalsIgnoreCase(optionTickerId)) {
                                qty = NumberUtils.toBigDecimal(p.position).add(qty);
                            }
                        }
                    }
                    holdingQuantity = qty.toPlainString();
                } else {
                    // For a multi-leg strategy, the quantity comes from the combo group found for
                    // the underlying ticker id and the option ticker id; if no group is found, qty
                    // stays 0 and holdingQuantity becomes "0".
                    PositionGroup positionGroup = positionAndOrderModel.findComboPosition(tickerId, optionTickerId);
                    if(positionGroup != null) {
                        qty = NumberUtils.toBigDecimal(positionGroup.quantity);
                    }
                    holdingQuantity = qty.toPlainString();
                }
            } else {
                // A null or empty position list sets holdingQuantity to null, which the sell label
                // and the sell value treat the same as "0".
                holdingQuantity = null;
            }
            // Key names are updated first because getKeyNameMap picks the sell label from
            // holdingQuantity. The cached preview is then applied again so the max sell value uses
            // the new holding, and finally the rows are shown again.
            updateKeyNames();
            if(buyingPowerData != null) {
                setBuyingPowerData(buyingPowerData);
            }
            refreshDescItems();
        }
    }

    /**
     * Cash accounts always hide the day-trade row, while margin accounts show it only when
     * isOption is true.
     */
    public void setDayTradeLeftVisible(boolean isOption) {
        if (TradeHelper.isCashAccount(tradeAccount)) {
            hide("common_day_trade_left");
        } else {
            if(isOption) {
                show("common_day_trade_left");
            } else {
                hide("common_day_trade_left");
            }
        }
    }
}
