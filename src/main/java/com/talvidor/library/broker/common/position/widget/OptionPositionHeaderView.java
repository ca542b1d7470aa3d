/*
 * A horizontal header for an option position's details: last price, total cost, market value,
 * quantity, average price and position proportion. Each constructor calls init, which inflates the
 * layout and then binds the child views. setAccountInfo picks the quantity label and wires the
 * proportion tip. setPositionData fills the figures from an OptionPositionDetail. setMarketData
 * and setMidPrice later overwrite market value and last price with preformatted strings.
 */
package com.talvidor.library.broker.common.position.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.networkapi.logging.CollectionUtils;

public class OptionPositionHeaderView extends LinearLayout {
    /**
     * Kept from init so the tip dialogs can be built from the click listener.
     */
    private Context context;
    private TalvidorTextView lastPriceView;
    private TalvidorTextView totalCostView;
    //期权市值
    private TalvidorTextView marketValueView;
    private TalvidorTextView quantityView;
    private TalvidorTextView avgPriceView;
    private TalvidorTextView positionRatioView;
    private TalvidorTextView qtyLabelView;

    public OptionPositionHeaderView(Context context) {
        super(context);
        init(context);
    }

    public OptionPositionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionPositionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * bindViews must follow inflate, because the views it looks up exist only once the layout has
     * been inflated into this view.
     */
    public void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.view_option_position_details_header_layout, this);
        bindViews();
    }

    private void bindViews() {
        lastPriceView = findViewById(R.id.tv_last_price);
        totalCostView = findViewById(R.id.tv_total_cost_price);
        marketValueView = findViewById(R.id.tv_market_value);
        quantityView = findViewById(R.id.tv_quantity);
        avgPriceView = findViewById(R.id.tv_avg_price);
        positionRatioView = findViewById(R.id.tv_position_ratio);
        qtyLabelView = findViewById(R.id.tvQtyLabel);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        // Accounts where TradeHelper.isBroker9 is true get a different quantity label resource
        // from all others.
        if (TradeHelper.isBroker9(accountInfo)) {
            qtyLabelView.setText(R.string.Options_Position_Qty_1001);
        } else {
            qtyLabelView.setText(R.string.JY_ZHZB_FDYK_1003);
        }

        // The listener captures this accountInfo; a later call replaces it with a listener for the
        // new account.
        findViewById(R.id.ll_position_proportion_tip).setOnClickListener(v -> showPositionTip(accountInfo, v));
    }

    private void showPositionTip(AccountInfo accountInfo, View v) {
        // Cash accounts and all other accounts get different title and message strings in the same
        // bottom dialog.
        if (TradeHelper.isCashAccount(accountInfo)) {
            AlertDialogKt.showBottomInfoWithTitle(context, context.getString(R.string.JY_ZHZB_FDYK_BZ_1022), context.getString(R.string.JY_ZHZB_FDYK_1006));
        } else {
            AlertDialogKt.showBottomInfoWithTitle(context, context.getString(R.string.Global_Trade_HKshort_1002), context.getString(R.string.Global_Trade_HKshort_1001));
        }
    }

    public void setPositionData(OptionPositionDetail optionPositionDetail, int brokerType) {
        totalCostView.setText(NumberUtils.formatNumber(optionPositionDetail.totalCost));
        // The last price always starts as "--" here and shows a value only after setMidPrice
        // supplies one.
        lastPriceView.setText("--");
        marketValueView.setText(NumberUtils.formatNumber(optionPositionDetail.marketValue));
        positionRatioView.setText(NumberUtils.formatPercent(optionPositionDetail.positionProportion));

        // A null or empty positions list shows "--" for quantity and average price whatever the
        // broker type is.
        if (!CollectionUtils.isEmpty(optionPositionDetail.positions)) {
            OptionPosition item = optionPositionDetail.positions.get(0);

            // With brokerType 2, the detail-level quantity and cost price are shown. Any other
            // type shows only the first leg's values, so with two legs of 3 and 5 contracts the
            // header shows 3.
            if (brokerType == 2) {
                quantityView.setText(NumberUtils.formatNumber(optionPositionDetail.quantity));
                avgPriceView.setText(NumberUtils.formatNumber(optionPositionDetail.costPrice));
            } else {
                quantityView.setText(NumberUtils.formatNumber(optionPositionDetail.positions.get(0).quantity));
                avgPriceView.setText(NumberUtils.formatNumber(item.costPrice));
            }
        } else {
            quantityView.setText("--");
            avgPriceView.setText("--");
        }
    }

    /**
     * The string is shown as given, without formatting, and replaces the value set by
     * setPositionData.
     */
    public void setMarketData(String marketValue) {
        marketValueView.setText(marketValue);
    }

    public void setMidPrice(String midPrice) {
        lastPriceView.setText(midPrice);
    }
}
