/*
 * Renders the summary block of one holding: day, unrealized and total gain amounts with their
 * ratios, last and cost price, share count, cost basis, market value with its unit split into a
 * separate view, dividends and the currency symbol. The constructors inflate the layout and look
 * up every child once through initViews, which also picks the horizontal margins from a
 * PreferenceService count. setData then fills the children from a HoldingDetailInfo inside one try
 * block, so a value that fails to parse stops the remaining updates and is only logged. setStyle
 * and setActionListener do nothing.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.HoldingDetailInfo;

public class IShareDetailHeaderView extends LinearLayout implements ItemView<HoldingDetailInfo> {
    private LinearLayout headerRootLayout;
    private LinearLayout dividendsLayout;
    private TextView currencyCodeView;
    private TextView lastPriceView;
    private TextView costPriceView;
    private TextView sharesView;
    private TextView costBasisView;
    private TextView marketValueView;
    private TextView marketUnitView;
    private TextView dividendView;

    private TextView dayGainView;
    private TextView dayGainRateView;
    private TextView openGainView;
    private TextView openGainRateView;
    private TextView overallGainView;
    private TextView overallGainRateView;
    private Context context;

    public IShareDetailHeaderView(Context context) {
        super(context);
        initViews(context);
        this.context = context;
    }

    public IShareDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IShareDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Must run before setData, because setData dereferences every field assigned here. The margins
     * are written into the root layout's existing layout params object. A count of 1 or 3 selects
     * the dd05 dimension, and any other count selects the theme's page_margin attribute.
     */
    public void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.list_header_transaction_detail, this);
        currencyCodeView = (TextView) findViewById(R.id.tv_currency_code);
        lastPriceView = (TextView) findViewById(R.id.tv_last_price);
        costPriceView = (TextView) findViewById(R.id.tv_cost_price);
        sharesView = (TextView) findViewById(R.id.tv_shares);
        costBasisView = (TextView) findViewById(R.id.tv_cost_basic);
        marketValueView = (TextView) findViewById(R.id.tv_mkt_value);
        marketUnitView = (TextView) findViewById(R.id.tv_mkt_unit);
        dividendView = (TextView) findViewById(R.id.tv_dividend);
        dividendsLayout = (LinearLayout) findViewById(R.id.ll_dividends);
        dayGainView = (TextView) findViewById(R.id.days_gain_value);
        dayGainRateView = (TextView) findViewById(R.id.days_gain_rate_value);
        openGainView = (TextView) findViewById(R.id.open_gain_value);
        openGainRateView = (TextView) findViewById(R.id.open_gain_rate_value);
        overallGainView = (TextView) findViewById(R.id.overall_gain_value);
        overallGainRateView = (TextView) findViewById(R.id.overall_gain_rate_value);
        headerRootLayout = (LinearLayout) findViewById(R.id.share_detail_header_root);
        PreferenceService preService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) headerRootLayout.getLayoutParams();
        if (preService.getCount() == 1 || preService.getCount() == 3) {
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd05);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd05);
        } else {
            layoutParams.leftMargin = ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin);
            layoutParams.rightMargin = ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin);
        }
    }

    @Override
    public void setData(HoldingDetailInfo item) {
        try {
            // Each gain amount shows "--" when its string is empty. Otherwise a "+" is prepended
            // only for values above zero, so zero and negative values get no added sign, and the
            // number goes through formatDecimal with 2 and 100000.
            dayGainView.setText(TextUtils.isEmpty(item.dayGain) ? "--" : ((Double.parseDouble(item.dayGain) > 0 ? "+" : "") + NumberUtils.formatDecimal(Double.parseDouble(item.dayGain), 2, 100000)));
            dayGainRateView.setText(formatPercent(item.dayGainRatio));

            openGainView.setText(TextUtils.isEmpty(item.unrealizedGain) ? "--" : ((Double.parseDouble(item.unrealizedGain) > 0 ? "+" : "") + NumberUtils.formatDecimal(Double.parseDouble(item.unrealizedGain), 2, 100000)));
            openGainRateView.setText(formatPercent(item.unrealizedGainRatio));

            overallGainView.setText(TextUtils.isEmpty(item.totalGain) ? "--" : ((Double.parseDouble(item.totalGain) > 0 ? "+" : "") + NumberUtils.formatDecimal(Double.parseDouble(item.totalGain), 2, 100000)));
            overallGainRateView.setText(formatPercent(item.totalGainRatio));

            // Colors are set only for non-empty fields, so an empty field keeps whatever color the
            // view already had. getChangeColor chooses the color from the sign of the parsed
            // value.
            if (!CollectionUtils.isEmpty(item.dayGain)) {
                dayGainView.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.parseDouble(item.dayGain)));
            }

            if (!CollectionUtils.isEmpty(item.dayGainRatio)) {
                dayGainRateView.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.parseDouble(item.dayGainRatio)));
            }

            if (!CollectionUtils.isEmpty(item.unrealizedGain)) {
                openGainView.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.parseDouble(item.unrealizedGain)));
            }

            if (!CollectionUtils.isEmpty(item.unrealizedGainRatio)) {
                openGainRateView.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.parseDouble(item.unrealizedGainRatio)));
            }

            if (!CollectionUtils.isEmpty(item.totalGain)) {
                overallGainView.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.parseDouble(item.totalGain) ));
            }

            if (!CollectionUtils.isEmpty(item.totalGainRatio)) {
                overallGainRateView.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.parseDouble(item.totalGainRatio) ));
            }

            // Prices are shown exactly as received, with "--" for empty strings, and are not
            // reformatted.
            lastPriceView.setText(TextUtils.isEmpty(item.lastPrice) ? "--" : item.lastPrice);
            costPriceView.setText(TextUtils.isEmpty(item.costPrice) ? "--" : item.costPrice);
            // Shares, cost basis, market value and dividends are formatted without an empty check.
            // Their parsing goes through ColorUtils.parseDouble, not Double.parseDouble.
            sharesView.setText(NumberUtils.formatNumber((Object) item.holdings));
            costBasisView.setText(NumberUtils.formatDecimal(ColorUtils.parseDouble(item.totalCost), 2, 100000));
            marketValueView.setText(NumberUtils.formatValue(ColorUtils.parseDouble(item.marketValue)));
            dividendView.setText(NumberUtils.formatDecimal(ColorUtils.parseDouble(item.totalBonuseGain), 2, 100000));

            // The dividend row is hidden when the total is empty or parses to exactly 0.0, for
            // example "0.00". Its text is filled above either way. A non-empty value that
            // Double.parseDouble rejects throws here and skips everything after this point.
            if(CollectionUtils.isEmpty(item.totalBonuseGain) || Double.parseDouble(item.totalBonuseGain) == 0.0){
                dividendsLayout.setVisibility(GONE);
            }else{
                dividendsLayout.setVisibility(VISIBLE);
            }
            // With an empty symbol the previous currency text is left in place. Otherwise the
            // symbol is wrapped in parentheses, so "USD" becomes "(USD)".
            if (!CollectionUtils.isEmpty(item.currencySymbol)) {
                currencyCodeView.setText("(" + item.currencySymbol + ")");
            }

            // Reads back the text that formatValue produced and moves a trailing unit into
            // marketUnitView: two characters when hasTwoCharUnitSuffix holds, otherwise one. For a
            // five-character text with a one-character suffix, the unit view gets the fifth
            // character and the value view keeps the first four.
            String marketValue = marketValueView.getText().toString().trim();
            // 拆出市值数组和单位
            if (!TextUtils.isEmpty(marketValue) && StringUtils.hasUnitSuffix(marketValue)) {
                marketUnitView.setVisibility(View.VISIBLE);
                if (StringUtils.hasTwoCharUnitSuffix(marketValue)) {
                    marketUnitView.setText(marketValue.substring(marketValue.length() - 2));
                    marketValueView.setText(marketValue.substring(0, marketValue.length() - 2));
                } else {
                    marketUnitView.setText(marketValue.substring(marketValue.length() - 1));
                    marketValueView.setText(marketValue.substring(0, marketValue.length() - 1));
                }
            } else {
                // Without a suffix the unit view is hidden, so a unit left from an earlier bind is
                // not shown.
                marketUnitView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.i("IShareDetailHeaderView", "setData: " + e);
        }
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(ActionListener listener) {
    }

    /**
     * Converts a ratio string to a percentage rounded to two decimals by multiplying by 10000,
     * rounding with Math.round and dividing by 100. "0.05" gives 500/100 = 5.0, shown as "+5.0%"
     * because the double is concatenated as it is. "-0.0125" gives "-1.25%" and "0" gives "0.0%"
     * with no sign. Empty input returns an empty string, and non-numeric input throws
     * NumberFormatException to the caller.
     */
    private String formatPercent(String num) {
        if(CollectionUtils.isEmpty(num)) return "";
        return Double.parseDouble(num) > 0 ? "+" + (double) Math.round(Double.parseDouble(num) * 10000) / 100 + "%" : (double) Math.round(Double.parseDouble(num) * 10000) / 100 + "%";
    }
}
