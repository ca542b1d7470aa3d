/*
 * Renders one portfolio as a rounded card with its name, a market value label carrying the
 * currency code, and day and overall gains with ratios coloured by sign. setData formats the
 * values through NumberUtils and sets a root click handler. That handler opens the data's jump URL
 * through JumpRouter and then notifies an optional extra click listener. The card background is
 * chosen once, at construction, from the active theme.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.model.PortfolioData;

public class ItemSinglePortfolioView extends LinearLayout implements ItemView<PortfolioData> {

    private Context context;
    private View rootView;

    private TalvidorAutoResizeTextView marketValueText;
    private TalvidorAutoResizeTextView dayGainText;
    private TextView dayGainRateText;
    private TalvidorAutoResizeTextView overallGainText;
    private TextView overallGainRateText;

    private TextView nameText;
    private TalvidorTextView marketValueLabelText;

    private PortfolioData shareData;

    /**
     * Optional; it runs after the JumpRouter jump on each card tap.
     */
    private OnClickListener itemClickListener;

    public ItemSinglePortfolioView(Context context) {
        super(context);
        this.initView(context);
        this.context = context;
    }

    public ItemSinglePortfolioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public ItemSinglePortfolioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public void initView(Context context) {
        // The context is assigned before updateBackground, which reads this field to resolve theme
        // colours.
        this.context = context;
        rootView = inflate(context, R.layout.item_single_portfolio, this);
        nameText = (TextView) findViewById(R.id.tv_portfolio_code);
        marketValueLabelText = (TalvidorTextView) findViewById(R.id.tv_mkt_value_label);
        marketValueText = (TalvidorAutoResizeTextView) findViewById(R.id.tv_mkt_value);
        marketValueText.setBold(true);
        dayGainText = (TalvidorAutoResizeTextView) findViewById(R.id.tv_day_gain);
        dayGainText.setBold(true);
        dayGainRateText = (TextView) findViewById(R.id.tv_day_gain_rate);
        overallGainText = (TalvidorAutoResizeTextView) findViewById(R.id.tv_overall_gain);
        overallGainText.setBold(true);
        overallGainRateText = (TextView) findViewById(R.id.tv_overall_gain_rate);
        updateBackground();
    }

    @Override
    public void setData(PortfolioData data) {
        // A null bind returns before storing anything, so the previous data and click handler stay
        // in place.
        if (data == null) return;
        shareData = data;
        try {
            nameText.setText(data.name);

            // A null currencyId, or a non-numeric gain or ratio string further down, throws into
            // the catch and leaves the later views and the click handler as the previous bind set
            // them.
            String currencyCode = CurrencyUtils.getCurrencyCode(data.currencyId.intValue());
            marketValueLabelText.setText(String.format("%s(%s)", this.context.getString(R.string.ZX_SY_Set_141_1002), currencyCode));

            String mkValueStr = NumberUtils.formatAmount(data.marketValue, 2, 100000.0);
            marketValueText.setText(mkValueStr);

            // A missing gain shows "--", but a missing ratio shows "0.00%", unlike the
            // all-portfolio row, which shows "--" for both. Only positive gains get a leading "+".
            dayGainText.setText(TextUtils.isEmpty(data.dayGain) ? "--" : (Double.valueOf(data.dayGain) > 0 ? "+" : "") + NumberUtils.formatAmount(Double.valueOf(data.dayGain), 2, 100000.0));
            dayGainRateText.setText(TextUtils.isEmpty(data.dayGainRatio) ? "0.00%" : NumberUtils.formatPercent(Double.valueOf(data.dayGainRatio)));

            overallGainText.setText(TextUtils.isEmpty(data.totalGain) ? "--" : ((Double.valueOf(data.totalGain) > 0 ? "+" : "") + NumberUtils.formatAmount(Double.valueOf(data.totalGain), 2, 100000.0)));
            overallGainRateText.setText(TextUtils.isEmpty(data.totalGainRatio) ? "0.00%" : NumberUtils.formatPercent(Double.valueOf(data.totalGainRatio)));

            int color;
            // A zero or missing day gain uses theme colour c301, while a zero or missing overall
            // gain below uses the tertiary text colour. Both ratio views get their gain's colour
            // through applyAlphaRatio with 0.88.
            if (TextUtils.isEmpty(data.dayGain) || Double.valueOf(data.dayGain) == 0) {
                color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301);
            } else {
                color = ColorUtils.getChangeColor(context, Double.valueOf(data.dayGain));
            }
            dayGainText.setTextColor(color);
            dayGainRateText.setTextColor(ThemeUtils.applyAlphaRatio(0.88f, color));
            int colorTord;
            if (TextUtils.isEmpty(data.totalGain) || Double.valueOf(data.totalGain) == 0) {
                colorTord = ThemeUtils.getTextColorTertiary();
            } else {
                colorTord = ColorUtils.getChangeColor(context, Double.valueOf(data.totalGain));
            }
            overallGainText.setTextColor(colorTord);
            overallGainRateText.setTextColor(ThemeUtils.applyAlphaRatio(0.88f, colorTord));
            // The handler is replaced on every bind that gets this far and captures that bind's
            // data, so a tap jumps to the URL of the last bind that got past the formatting.
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpRouter.jump(context, data.jumpUrl);
                    if (itemClickListener != null) {
                        itemClickListener.onClick(view);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("onBindViewHolder: Double.valueOf");
            e.printStackTrace();
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }

    @Override
    public void setStyle(int style) {

    }

    public void setItemOnClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Radius 16, with colour zx015 under the black theme and zx009 otherwise. It runs only from
     * initView, so a later theme switch shows only in a newly built view.
     */
    private void updateBackground(){
        setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context,ThemeUtils.isBlackThemeActive()? com.talvidor.resource.R.attr.zx015 : com.talvidor.resource.R.attr.zx009), 16.0F));
    }


}
