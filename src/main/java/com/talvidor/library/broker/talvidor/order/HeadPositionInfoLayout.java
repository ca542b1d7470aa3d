/*
 * Shows a summary of one position above the stop-loss/take-profit form: a currency-labelled
 * heading, market value, unrealized profit or loss with its ratio in one coloured line, quantity,
 * average price and total cost. Each constructor inflates the same layout and looks up its text
 * views, and setData then fills them from a Position. setProfitLoss and setMarketValue are public,
 * so callers can also update those two fields on their own after setData.
 */
package com.talvidor.library.broker.talvidor.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.R;

import java.util.Locale;

public class HeadPositionInfoLayout extends ConstraintLayout {
    /**
     * Kept from initViews because setData needs it to read a string resource and setProfitLoss
     * needs it to resolve a colour.
     */
    private Context context;

    private TextView currencyText;
    private TextView marketValueText;
    private TextView plKeyText;
    private TextView plRatioText;
    private TextView quantityText;
    private TextView avgPriceText;
    private TextView totalCostText;

    public HeadPositionInfoLayout(Context context) {
        super(context);
        initViews(context);
    }

    public HeadPositionInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HeadPositionInfoLayout(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors end here, so the text views are bound before any setter can run; the
     * layout is inflated directly into this view as its parent.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_place_position_stop_loss_profit_head_info, this);
        currencyText = findViewById(R.id.tv_currency);
        marketValueText = findViewById(R.id.tv_market_value);
        plKeyText = findViewById(R.id.tv_pl_key);
        plRatioText = findViewById(R.id.tv_pl_ratio);
        quantityText = findViewById(R.id.tv_quantity);
        avgPriceText = findViewById(R.id.tv_avg_price);
        totalCostText = findViewById(R.id.tv_total_cost);
    }

    /**
     * Returns without touching the views when the position or its ticker is null, so whatever was
     * shown before stays on screen. The colour class comes from the rate and the amount of
     * unrealized profit or loss together, and setProfitLoss applies it to the whole line.
     */
    public void setData(Position position) {
        if (position == null || position.ticker == null) {
            return;
        }
        String currencyStr = CurrencyUtils.getCurrencyCode(position.ticker.getCurrencyId());
        // With no currency code the heading is the bare label; otherwise it becomes the label
        // followed by the code in parentheses, for example "label(USD)".
        if (TextUtils.isEmpty(currencyStr)) {
            currencyText.setText(R.string.JY_ZHZB_FDYK_1001);
        } else {
            currencyText.setText(String.format(Locale.getDefault(), "%s(%s)", context.getString(R.string.JY_ZHZB_FDYK_1001), currencyStr));
        }
        setMarketValue(NumberUtils.formatNumber(position.marketValue));

        int color = ColorUtils.getChangeType(position.unrealizedProfitLossRate, position.unrealizedProfitLoss);

        setProfitLoss(NumberUtils.formatProfitLoss(position.unrealizedProfitLoss), NumberUtils.formatPercent(position.unrealizedProfitLossRate), color);

        quantityText.setText(NumberUtils.formatQuantity(position.position));
        avgPriceText.setText(NumberUtils.formatNumber(position.costPrice));
        totalCostText.setText(NumberUtils.formatNumber(position.cost));
    }

    public void setMarketValue(String marketValue) {
        marketValueText.setText(marketValue);
    }

    /**
     * The third argument is a change type such as the one ColorUtils.getChangeType returns, not a
     * colour value; it is turned into a real colour here. The amount and the ratio share one text
     * view, joined by a single space.
     */
    public void setProfitLoss(String profitLoss, String profitLossRatio, int textColorId) {
        int colorValue = ColorUtils.getChangeColor(context, textColorId);
        plRatioText.setTextColor(colorValue);
        plRatioText.setText(profitLoss);
        plRatioText.append(" ");
        plRatioText.append(profitLossRatio);
    }
}
