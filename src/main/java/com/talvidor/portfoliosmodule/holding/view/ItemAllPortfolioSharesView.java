/*
 * Renders one summary row of AllPortfolioShareData: a tappable currency code, the market value
 * with any unit character split off, and day, open and overall gains with their ratios, each
 * coloured by sign. setData parses the numeric strings and formats them with NumberUtils, and
 * empty values show as "--". A missing or zero gain uses the tertiary text colour. Tapping the
 * currency code hands the bound data to the ActionListener. All binding after the null check runs
 * in one try block, so a failure stops it part way.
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
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.model.AllPortfolioShareData;

public class ItemAllPortfolioSharesView extends LinearLayout implements ItemView<AllPortfolioShareData>, View.OnClickListener {

    private Context context;
    private View rootView;
    private LinearLayout currencyCodeLayout;
    private LinearLayout valueLayout;
    private TalvidorTextView currencyCodeText;
    private TalvidorTextView marketUnitText;
    private TalvidorAutoResizeTextView marketValueText;
    private TalvidorAutoResizeTextView daysGainText;
    private TextView daysGainRateText;
    private TalvidorAutoResizeTextView openGainText;
    private TextView openGainRateText;
    private TalvidorAutoResizeTextView overallGainText;
    private TextView overallGainRateText;
    private TalvidorTextView sharesMarketValueText;

    private ActionListener actionListener;
    private AllPortfolioShareData shareData;

    private TextView daysPlText;
    private TextView openPlText;
    private TextView overallPlText;

    public ItemAllPortfolioSharesView(Context context) {
        super(context);
        this.initView(context);
        this.context = context;
    }

    public ItemAllPortfolioSharesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public ItemAllPortfolioSharesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * Every constructor calls this, and it assigns the context that setData later needs for change
     * colours.
     */
    public void initView(Context context) {
        this.context = context;
        rootView = inflate(context, R.layout.item_all_portfolio, this);
        valueLayout = (LinearLayout) findViewById(R.id.ll_value_layout);
        currencyCodeText = (TalvidorTextView) findViewById(R.id.tv_currency_code);
        currencyCodeText.setBold(true);
        currencyCodeLayout = (LinearLayout) findViewById(R.id.currency_code_layout);
        marketValueText = (TalvidorAutoResizeTextView) findViewById(R.id.tv_mkt_value);
        marketValueText.setBold(true);
        marketUnitText = (TalvidorTextView) findViewById(R.id.tv_mkt_unit);
        marketUnitText.setBold(true);
        daysGainText = (TalvidorAutoResizeTextView) findViewById(R.id.days_gain_value);
        daysGainText.setBold(true);
        daysGainRateText = (TextView) findViewById(R.id.days_gain_rate_value);
        openGainText = (TalvidorAutoResizeTextView) findViewById(R.id.open_gain_value);
        openGainText.setBold(true);
        openGainRateText = (TextView) findViewById(R.id.open_gain_rate_value);
        overallGainText = (TalvidorAutoResizeTextView) findViewById(R.id.overall_gain_value);
        overallGainText.setBold(true);
        overallGainRateText = (TextView) findViewById(R.id.overall_gain_rate_value);

        daysPlText = (TextView) findViewById(R.id.tv_days_p_l);
        sharesMarketValueText = (TalvidorTextView) findViewById(R.id.tv_shares_mkt_value);
        sharesMarketValueText.setBold(true);
        openPlText = (TextView) findViewById(R.id.tv_open_pl);
        overallPlText = (TextView) findViewById(R.id.tv_overall_p_l);
    }

    @Override
    public void setData(AllPortfolioShareData data) {
        // The data is stored before the null check, so a null bind clears what a currency tap
        // passes on but leaves the views showing their previous values.
        shareData = data;
        if (data == null) return;

        try {
            // currencyId is unboxed here, so a null id throws into the catch below and nothing
            // after this point is updated.
            String code = CurrencyUtils.getCurrencyCode(data.currencyId.intValue());
            currencyCodeText.setText(String.format("(%s)", code));
            // This is the only view registered with this class as click listener, so onClick only
            // ever sees the currency layout.
            currencyCodeLayout.setOnClickListener(this);

            Double value = NumberUtils.toDouble(data.marketValue);
            marketValueText.setText(NumberUtils.formatValue(value));

            // A trailing unit letter is split off into its own text view
            String marketValue = marketValueText.getText().toString().trim();
            // When StringUtils.hasUnitSuffix accepts the formatted text, exactly its last
            // character moves to the unit view. Otherwise the unit view is set GONE, so a unit
            // from an earlier bind does not linger.
            if (!TextUtils.isEmpty(marketValue) && StringUtils.hasUnitSuffix(marketValue)) {
                marketUnitText.setVisibility(VISIBLE);
                marketUnitText.setText(marketValue.substring(marketValue.length() - 1));
                marketValueText.setText(marketValue.substring(0, marketValue.length() - 1));
            } else {
                marketUnitText.setVisibility(GONE);
            }

            // An empty gain shows "--". Only a positive value gets an explicit "+" here: "12.5"
            // becomes "+" plus the formatAmount text, while zero and negative values get no
            // prefix. A non-numeric string throws NumberFormatException into the catch.
            daysGainText.setText(TextUtils.isEmpty(data.dayGain) ? "--" : (Double.valueOf(data.dayGain) > 0 ? "+" : "") + NumberUtils.formatAmount(Double.valueOf(data.dayGain), 2, 100000.0));
            daysGainRateText.setText(TextUtils.isEmpty(data.dayGainRatio) ? "--" : NumberUtils.formatPercent(Double.valueOf(data.dayGainRatio)));

            openGainText.setText(TextUtils.isEmpty(data.openGain) ? "--" : (Double.valueOf(data.openGain) > 0 ? "+" : "") + NumberUtils.formatAmount(Double.valueOf(data.openGain), 2, 100000.0));
            openGainRateText.setText(TextUtils.isEmpty(data.openGainRatio) ? "--" : NumberUtils.formatPercent(Double.valueOf(data.openGainRatio)));

            overallGainText.setText(TextUtils.isEmpty(data.totalGain) ? "--" : ((Double.valueOf(data.totalGain) > 0 ? "+" : "") + NumberUtils.formatAmount(Double.valueOf(data.totalGain), 2, 100000.0)));
            overallGainRateText.setText(TextUtils.isEmpty(data.totalGainRatio) ? "--" : NumberUtils.formatPercent(Double.valueOf(data.totalGainRatio)));

            int color;
            // isEmpty is tested first, so Double.valueOf only parses a non-empty string. A zero or
            // missing gain takes the neutral tertiary colour instead of the ColorUtils change
            // colour, and the ratio view gets the same colour through applyAlphaRatio with 0.88.
            if (TextUtils.isEmpty(data.dayGain) || Double.valueOf(data.dayGain) == 0) {
                color = ThemeUtils.getTextColorTertiary();
            } else {
                color = ColorUtils.getChangeColor(context, Double.valueOf(data.dayGain));
            }
            daysGainText.setTextColor(color);
            daysGainRateText.setTextColor(ThemeUtils.applyAlphaRatio(0.88f, color));

            int openColor;
            // The same colour rule as the day gain, applied to the open gain and its ratio.
            if (TextUtils.isEmpty(data.openGain) || Double.valueOf(data.openGain) == 0) {
                openColor = ThemeUtils.getTextColorTertiary();
            } else {
                openColor = ColorUtils.getChangeColor(context, Double.valueOf(data.openGain));
            }
            openGainText.setTextColor(openColor);
            openGainRateText.setTextColor(ThemeUtils.applyAlphaRatio(0.88f, openColor));

            int totalColor;
            // The same colour rule again, for the overall gain and its ratio.
            if (TextUtils.isEmpty(data.totalGain) || Double.valueOf(data.totalGain) == 0) {
                totalColor = ThemeUtils.getTextColorTertiary();
            } else {
                totalColor = ColorUtils.getChangeColor(context, Double.valueOf(data.totalGain));
            }
            overallGainText.setTextColor(totalColor);
            overallGainRateText.setTextColor(ThemeUtils.applyAlphaRatio(0.88f, totalColor));
        } catch (Exception e) {
            Logger.error("onBindViewHolder: Double.valueOf");
            e.printStackTrace();
        }

    }

    @Override
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void onClick(View v) {
        // actionListener is used without a null check, so setActionListener has to have run before
        // the currency code can be tapped.
        int id = v.getId();
        if (id == R.id.currency_code_layout) {
            actionListener.onAction(v, shareData);
        }
    }

}
