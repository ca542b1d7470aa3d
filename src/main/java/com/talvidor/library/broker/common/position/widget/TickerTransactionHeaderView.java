/*
 * A header that sums up a stock position: quantity, market value, cost price, total cost, position
 * proportion, last price, and a sub-account tag. setTransactionInfo stores the account and ticker;
 * the tag logic and the proportion tip read that stored account later. setData fills the figures
 * and works out the tag from the position's items. setPriceTexts refreshes market value and last
 * price. setOnItemCloseListener receives positions picked in the combo dialog.
 */
package com.talvidor.library.broker.common.position.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.broker.common.position.dialog.ComboPositionDialog;
import com.talvidor.library.broker.common.position.dialog.ComboPositionDialogLauncher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.math.BigDecimal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TickerTransactionHeaderView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TalvidorTextView positionLabelView;
    private TalvidorAutoResizeTextView positionView;
    private TalvidorTextView marketValueLabelView;
    private TalvidorTextView marketValueView;
    private LinearLayout positionProportionTipLayout;
    private TalvidorTextView positionProportionLabelView;
    private TalvidorTextView positionProportionView;
    private TalvidorTextView costPriceLabelView;
    private TalvidorTextView costPriceView;
    private TalvidorTextView lastPriceLabelView;
    private TalvidorTextView totalCostLabelView;
    private TalvidorTextView totalCostView;
    private TalvidorTextView lastPriceView;
    private TalvidorTextView subAccountTypeView;

    /**
     * Null until setTransactionInfo runs; updateSubAccountType and onClick both read it.
     */
    private AccountInfo brokerAccount;
    private TickerBase ticker;
    /**
     * Called with the position a user picks in the combo sub-account dialog; when it is null,
     * picks are dropped.
     */
    private Function1<Position, Unit> onItemCloseListener;

    public TickerTransactionHeaderView(Context context) {
        super(context);
        init(context);
    }

    public TickerTransactionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TickerTransactionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.view_ticker_transaction_header_layout, this);
        bindViews();
    }

    private void bindViews() {
        positionLabelView = findViewById(R.id.tv_position_label);
        positionView = findViewById(R.id.tv_position);
        // The position value shrinks to fit, and its largest size is capped at the dd15 dimension
        // in pixels.
        positionView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        marketValueLabelView = findViewById(R.id.tv_market_value_label);
        marketValueView = findViewById(R.id.tv_market_value);
        positionProportionTipLayout = findViewById(R.id.ll_position_proportion_tip);
        positionProportionLabelView = findViewById(R.id.tv_position_proportion_label);
        positionProportionView = findViewById(R.id.tv_position_proportion);
        costPriceLabelView = findViewById(R.id.tv_cost_price_label);
        costPriceView = findViewById(R.id.tv_cost_price);
        lastPriceLabelView = findViewById(R.id.tv_last_price_label);
        subAccountTypeView = findViewById(R.id.tv_sub_account_type);
        DensityUtils.applyTagStyle(subAccountTypeView);
        lastPriceView = findViewById(R.id.tv_last_price);
        totalCostLabelView = findViewById(R.id.tv_total_cost_price_label);
        totalCostView = findViewById(R.id.tv_total_cost_price);

        // Tip taps go to this view's onClick, which checks the view id.
        positionProportionTipLayout.setOnClickListener(this);
    }

    public void setTransactionInfo(AccountInfo brokerAccount, TickerBase ticker) {
        this.brokerAccount = brokerAccount;
        this.ticker = ticker;
        // Special tickers swap the last-price label and set the six value views to the regular
        // font with bold on. Other tickers only get the default label.
        if (ColorUtils.isSpecialTicker(ticker)) {
            lastPriceLabelView.setText(R.string.GGXQ_Option_List_1122);

            marketValueView.setRegularFont();
            positionView.setRegularFont();
            costPriceView.setRegularFont();
            lastPriceView.setRegularFont();
            totalCostView.setRegularFont();
            positionProportionView.setRegularFont();

            marketValueView.setBold(true);
            positionView.setBold(true);
            costPriceView.setBold(true);
            lastPriceView.setBold(true);
            totalCostView.setBold(true);
            positionProportionView.setBold(true);
        } else {
            lastPriceLabelView.setText(R.string.JY_ZHZB_FDYK_1007);
        }
    }

    public void setData(Position position) {
        positionView.setText(NumberUtils.formatQuantity(position.position));
        // Market value and total cost go through formatAbbreviated with the same arguments, so
        // both are shortened the same way.
        marketValueView.setText(NumberUtils.formatAbbreviated(position.marketValue, 1, 1E07));
        costPriceView.setText(NumberUtils.formatNumber(position.costPrice));
        totalCostView.setText(NumberUtils.formatAbbreviated(position.cost, 1, 1E07));
        positionProportionView.setText(NumberUtils.formatPercent(position.positionProportion));

        lastPriceView.setText(NumberUtils.formatNumber(position.lastPrice));
        updateSubAccountType(position);
    }

    private void updateSubAccountType(Position position) {
        // The tag shows only for accounts where isBrokerGroup13 is true and the position has at
        // least one item; otherwise it is hidden.
        if (!TradeHelper.isBrokerGroup13(brokerAccount) || position.items.size() <= 0) {
            subAccountTypeView.setVisibility(View.GONE);
            return;
        }
        //未平仓数量大于0，并且是普通或特殊，则展示
        subAccountTypeView.setVisibility(View.VISIBLE);
        String accountType = null;
        for (Position item : position.items) {
            // Items whose position is not numeric, or is zero or negative, do not count toward the
            // tag type.
            if (!NumberUtils.isNumber(item.position) || NumberUtils.toBigDecimal(item.position).compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }


            // Tax type "GENERAL", in any case, counts as GENERAL; every other value, including
            // null, counts as SPECIFIC.
            String currentType = "GENERAL".equalsIgnoreCase(item.accountTaxType) ? "GENERAL" : "SPECIFIC";
            if (null == accountType) {
                // first time
                accountType = currentType;
                continue;
            }
            // Once two counted items differ, the result is COMBO and the loop stops. For example,
            // GENERAL with 100 shares followed by a null tax type with 50 gives GENERAL, then
            // SPECIFIC, then COMBO.
            if (!currentType.equalsIgnoreCase(accountType)) {
                //diff
                accountType = "COMBO";
                break;
            }
        }
        subAccountTypeView.setVisibility(View.VISIBLE);
        String subAccountText;
        if ("GENERAL".equals(accountType)) {
            subAccountText = getContext().getString(R.string.RBWA_Asset_1015);
        } else if ("SPECIFIC".equals(accountType)) {
            subAccountText = getContext().getString(R.string.RBWA_Asset_1016);
        } else if ("COMBO".equals(accountType)) {
            subAccountText = getContext().getString(R.string.RBWA_Asset_1014);
        } else {
            // When no item counted, accountType is still null, so the tag is hidden and its text
            // cleared.
            subAccountTypeView.setVisibility(View.GONE);
            subAccountText = "";
        }
        subAccountTypeView.setText(subAccountText);

        // The lambda needs an effectively final copy, because accountType is reassigned inside the
        // loop.
        String finalAccountType = accountType;
        subAccountTypeView.setOnClickListener((v) -> onSubAccountClick(finalAccountType, position, v));
    }

    private void onSubAccountClick(String accountType, Position position, View v) {
        // GENERAL and SPECIFIC each show a one-message bottom dialog; COMBO opens a dialog listing
        // the position's items.
        if ("GENERAL".equals(accountType)) {
            AlertDialogKt.showBottomInfo(getContext(), getContext().getString(R.string.RBWA_Asset_1019));
        } else if ("SPECIFIC".equals(accountType)) {
            AlertDialogKt.showBottomInfo(getContext(), getContext().getString(R.string.RBWA_Asset_1042));
        } else if ("COMBO".equals(accountType)) {
            FragmentActivity activity = ContextKt.findFragmentActivity(getContext());
            // The combo dialog needs a FragmentActivity's fragment manager; if none is found from
            // this context, the tap does nothing.
            if (activity != null) {
                ComboPositionDialog dialog = ComboPositionDialogLauncher.newInstance(position);
                // A pick in the dialog is passed on to onItemCloseListener through
                // dispatchItemClose.
                dialog.setItemClickCallback((clickPosition) -> dispatchItemClose(clickPosition));
                dialog.showByClassName(activity.getSupportFragmentManager());
            }
        }
    }

    /**
     * Adapts the dialog callback to the Kotlin Function1 listener and calls it only when one has
     * been set.
     */
    private Unit dispatchItemClose(Position clickPosition) {
        if (onItemCloseListener != null) {
            onItemCloseListener.invoke(clickPosition);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_position_proportion_tip) {
            // Cash accounts and all other accounts get different title and message strings, the
            // same pairs as the option header's tip.
            if (TradeHelper.isCashAccount(brokerAccount)) {
                AlertDialogKt.showBottomInfoWithTitle(context, context.getString(R.string.JY_ZHZB_FDYK_BZ_1022), context.getString(R.string.JY_ZHZB_FDYK_1006));
            } else {
                AlertDialogKt.showBottomInfoWithTitle(context, context.getString(R.string.Global_Trade_HKshort_1002), context.getString(R.string.Global_Trade_HKshort_1001));
            }
        }
    }

    /**
     * Both strings are shown as given, without formatting, and replace the values setData wrote.
     */
    public void setPriceTexts(String marketValue, String lastPrice) {
        marketValueView.setText(marketValue);
        lastPriceView.setText(lastPrice);
    }

    public void setOnItemCloseListener(Function1<Position, Unit> listener) {
        this.onItemCloseListener = listener;
    }
}
