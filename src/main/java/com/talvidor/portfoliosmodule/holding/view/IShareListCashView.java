/*
 * Renders one cash movement row: type label, date, shares and price, amount with currency,
 * exchange and symbol, plus a click that opens the item's jumpUrl through JumpRouter. setData also
 * applies the dividends-only filter by collapsing non-dividend rows, colors the amount by its sign
 * through setIncreaseTextColor, and dims dividend rows. Visibility, alpha and size are set in both
 * branches of each choice, because the same instance may be rebound to another item.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.CashEditData;

public class IShareListCashView extends LinearLayout implements ItemView<CashEditData> {

    private View rootView;
    private TextView cashTypeView;
    private TextView cashDateView;
    private TextView sharesHoldingView;
    private TextView sharesPriceView;
    private TextView amountView;
    private TextView currencyCodeView;
    private TextView tickerInfoView;
    private Context context;

    public IShareListCashView(Context context) {
        super(context);
        initViews(context);
        this.context = context;
    }

    public IShareListCashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IShareListCashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        // Inflating with this view as the parent returns this view, so rootView is the row itself
        // and its layout params are the ones its parent assigned.
        rootView = inflate(context, R.layout.item_shares_cash_layout, this);
        cashTypeView = (TextView) findViewById(R.id.tv_cash_type);
        cashDateView = (TextView) findViewById(R.id.tv_cash_date);
        sharesHoldingView = (TextView) findViewById(R.id.tv_shares_holdding);
        sharesPriceView = (TextView) findViewById(R.id.tv_shares_price);
        amountView = (TextView) findViewById(R.id.tv_amount);
        currencyCodeView = (TextView) findViewById(R.id.tv_currencyCode);
        tickerInfoView = (TextView)findViewById(R.id.tv_tickerinfo);
    }

    @Override
    public void setData(CashEditData item) {
        // The cast requires the row to be a RecyclerView child that already has layout params when
        // setData runs.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)rootView.getLayoutParams();
        // In dividends-only mode a non-dividend row is hidden and also sized 0 by 0, so it takes
        // no space in the list. Rows outside that mode, and dividend rows inside it, get
        // wrap-content height and full width. In this mode cashType must be non-null, and the
        // match is case-sensitive.
        if(item.showOnlyDivider){
            if(item.cashType.equals("dividend")){
                rootView.setVisibility(VISIBLE);
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            }else{
                rootView.setVisibility(GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
        }else{
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            rootView.setVisibility(VISIBLE);
        }
        rootView.setLayoutParams(layoutParams);
        // The item's name is the default label. A cashType of "deposit" or "draw", in any letter
        // case, replaces it with a string resource.
        cashTypeView.setText(item.name);
        if("deposit".equalsIgnoreCase(item.cashType)){
            cashTypeView.setText(R.string.ZX_MNCC_1121_1033);
        }
        if("draw".equalsIgnoreCase(item.cashType)){
            cashTypeView.setText(R.string.ZX_MNCC_1121_1034);
        }
        cashDateView.setText(item.date);
        // Without holdings, shares show "--" and the price column is hidden. With holdings, both
        // holdings and price must parse as numbers, as must amount below, or setData throws.
        if (CollectionUtils.isEmpty(item.holdings)) {
            sharesHoldingView.setText("--");
            sharesPriceView.setVisibility(View.GONE);
        } else {
            sharesPriceView.setVisibility(View.VISIBLE);
            sharesHoldingView.setText(NumberUtils.formatDecimal(Double.parseDouble(item.holdings), 2, 100000));
            sharesPriceView.setText(NumberUtils.formatDecimal(Double.parseDouble(item.price), 2, 100000));
        }
        amountView.setText(NumberUtils.formatDecimal(Double.parseDouble(item.amount), 2, 100000));
        if (CollectionUtils.isEmpty(item.currencySymbol)) {
            currencyCodeView.setText("");
        } else {
            currencyCodeView.setText("(" + item.currencySymbol + ")");
        }

        // The ticker joins disExchangeCode and symbol with a colon and is hidden when symbol is
        // empty.
        if(!CollectionUtils.isEmpty(item.symbol)){
            tickerInfoView.setText(item.disExchangeCode + ":" + item.symbol);
            tickerInfoView.setVisibility(VISIBLE);
        }else{
            tickerInfoView.setVisibility(GONE);
        }

        setIncreaseTextColor(item);

        // Dividend rows are drawn at 65% opacity, except the amount, which keeps full opacity.
        // Other rows reset all these views to 1, so a dimmed state from an earlier bind does not
        // carry over.
        if(!CollectionUtils.isEmpty(item.cashType) && item.cashType.equals("dividend")){
            cashTypeView.setAlpha(0.65f);
            tickerInfoView.setAlpha(0.65f);
            cashDateView.setAlpha(0.65f);
            sharesPriceView.setAlpha(0.65f);
            sharesHoldingView.setAlpha(0.65f);
            currencyCodeView.setAlpha(0.65f);
        }else{
            cashTypeView.setAlpha(1f);
            tickerInfoView.setAlpha(1f);
            cashDateView.setAlpha(1f);
            sharesPriceView.setAlpha(1f);
            sharesHoldingView.setAlpha(1f);
            currencyCodeView.setAlpha(1f);
        }
        // A new listener is set on every bind and captures this item, so a click opens the jumpUrl
        // of the item bound most recently.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpRouter.jump(context,item.jumpUrl);
            }
        });
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(ActionListener l) {
    }

    /**
     * An amount that is zero, or for which parseDouble returns null, gets the no-change color. Any
     * other amount is colored by its sign.
     */
    private void setIncreaseTextColor(CashEditData item) {
        int currentColor = 0;
        Double priceD = ColorUtils.parseDouble(item.amount);
        if (priceD != null && priceD != 0.0) {
            currentColor = ColorUtils.getChangeColor(context, priceD.doubleValue());
        } else {
            currentColor = ColorUtils.getChangeColor(context, 0);
        }
        amountView.setTextColor(currentColor);
    }
}
