/*
 * Renders a profit and loss pie split into equity, option, crypto and other-derivative amounts,
 * with a legend of fixed-height rows separated by dividers. Before rendering, callers can set the
 * title with setCharType, the ticker with setTickerInfo and the crypto legend switch with
 * setCrypto. renderPie then builds slices and rows from float amounts and account flags. The
 * option row uses the ticker fields to decide whether it is tappable and to open that ticker's
 * option profit screen. renderPieWithoutCrypto is a shortcut that passes zero crypto and other
 * amounts.
 */
package com.talvidor.library.broker.talvidor.profit.profitv6.allocationPL;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.account.views.ProfitLossRatePieChartView;
import com.talvidor.library.broker.talvidor.profit.fragment.TickerOptionProfitActivity;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

public class ProfitLossPieLayoutV7 extends RelativeLayout {

    /**
     * Set by renderPie and read by addLegendItem when formatting each amount.
     */
    private int scale;
    private ProfitLossRatePieChartView pieChart;
    private LinearLayout legendContent;
    private Context context;
    private int equityColor;
    private int optionColor;
    private int cryptoColor;
    private int otherDerivativeColor;
    private TextView titleView;
    private View spaceView;
    private TextView hintView;
    private int charType = 0;
    // Ticker info
    private Long tickerId;
    private String tickerName;
    private String tickerSymbol;
    private String tickerMarket;
    private String tickerCurrency;
    /**
     * Controls only the crypto legend row, not the crypto slice. It starts false, so the crypto
     * row stays hidden until setCrypto(true) is called.
     */
    private boolean cryptoEnabled = false;
    /**
     * Stock
     */
    private final String equityType = "TYPE_EQUITY";
    /**
     * Option
     */
    private final String optionType = "TYPE_OPTION";
    /**
     * Crypto
     */
    private final String cryptoType = "TYPE_CRYPTO";
    /**
     * Other Derivative
     */
    private final String otherDerivativeType = "TYPE_OTHER_DERIVATIVE";


    public ProfitLossPieLayoutV7(Context context) {
        super(context);
        init(context);
    }

    public ProfitLossPieLayoutV7(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfitLossPieLayoutV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Takes effect on the next renderPie call; rows that are already built do not change.
     */
    public void setCrypto(boolean b) {
        this.cryptoEnabled = b;
    }

    /**
     * Each constructor calls this. It resolves the slice colors from the theme once and inflates
     * the v7 layout into this view.
     */
    private void init(Context context) {
        this.context = context;
        equityColor = ThemeUtils.resolveThemeColor(context, R.attr.cg006);
        optionColor = ThemeUtils.resolveThemeColor(context, R.attr.fz010);
        cryptoColor = ThemeUtils.resolveThemeColor(context, R.attr.jd009);
        otherDerivativeColor = ThemeUtils.resolveThemeColor(context, R.attr.fz015);
        View view = LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_profit_allocation_view_v7, this);
        legendContent = view.findViewById(com.talvidor.library.trade.R.id.legend_content);
        spaceView = view.findViewById(com.talvidor.library.trade.R.id.view_space);
        pieChart = view.findViewById(com.talvidor.library.trade.R.id.pie_chart_view);
        titleView = view.findViewById(com.talvidor.library.trade.R.id.tv_pl_components_pie_title);
        hintView = view.findViewById(com.talvidor.library.trade.R.id.tv_pl_components_pie_hint_title);
        // In legacy CN mode a spacer is shown and the legend takes a weighted share of the width:
        // width 0, weight 1.5, 40dp left margin. Using LinearLayout.LayoutParams assumes
        // legendContent sits inside a LinearLayout.
        if (BaseApplication.instance.isCnLegacy()) {
            spaceView.setVisibility(VISIBLE);
        } else {
            spaceView.setVisibility(GONE);
        }
        if (BaseApplication.instance.isCnLegacy()) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.weight = 1.5F;
            lp.leftMargin = DensityUtils.dpToPx(context, 40F);
            legendContent.setLayoutParams(lp);
        }
    }

    public void setCharType(int type) {
        // hintView is used without its own null check, so it is assumed to be present whenever
        // titleView is. The casts require titleView to be a TalvidorTextView.
        if (titleView != null) {
            // type 7007 shows a start-end date range as the title
            if (type == 7007) {
                // Both dates are read from ProfitPeriodHelper's static fields at call time, each
                // formatted against today, then joined with a hyphen.
                String date = DateUtils2.formatDate(ProfitPeriodHelper.startDate, DateUtils2.getToday()) + "-" + DateUtils2.formatDate(ProfitPeriodHelper.endDate, DateUtils2.getToday());
                hintView.setText(context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1021));
                titleView.setText(date);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                ((TalvidorTextView) titleView).setBold2(false);
                hintView.setVisibility(VISIBLE);
            } else {
                // Every other type gets a single bold 16sp title made of the period summary plus a
                // fixed string, and the hint line is hidden.
                String primaryText = ProfitPeriodHelper.getPeriodSummary(getContext(), type);
                titleView.setText(primaryText + " " + context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1021));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                hintView.setVisibility(GONE);
                ((TalvidorTextView) titleView).setBold2(true);
            }
        }
    }

    /**
     * Stores the ticker used by the option legend row. Call it before renderPie: the row looks up
     * an account by tickerId when it is built, and tickerId is null until this runs. The click
     * handler reads these fields when tapped.
     */
    public void setTickerInfo(long tickerId, String tickerName, String tickerSymbol, String market, String currency) {
        this.tickerId = tickerId;
        this.tickerName = tickerName;
        this.tickerSymbol = tickerSymbol;
        this.tickerMarket = market;
        this.tickerCurrency = currency;
    }

    /**
     * Unlike the string-based layout, this method checks for a null account itself. It takes
     * amounts as floats and compares them to zero directly.
     */
    public void renderPie(AccountInfo accountInfo, float equity, float option, float crypto, float other, int scale) {
        if (accountInfo == null) {
            setVisibility(GONE);
            return;
        }
        this.scale = scale;
        List<ProfitLossRatePieChartView.PieValue> chartSegments = new ArrayList<>();

        if (equity != 0) {
            chartSegments.add(new ProfitLossRatePieChartView.PieValue(equity, equityColor));
        }
        // The option slice follows account support only, so it appears even for a zero amount.
        if (accountInfo.isSupportOptionTrade()) {
            chartSegments.add(new ProfitLossRatePieChartView.PieValue(option, optionColor));
        }
        // The crypto slice needs an opened crypto account or a nonzero amount; cryptoEnabled is
        // not checked here.
        if (accountInfo.isOpenCrypto() || crypto != 0) {
            chartSegments.add(new ProfitLossRatePieChartView.PieValue(crypto, cryptoColor));
        }
        if (other != 0) {
            chartSegments.add(new ProfitLossRatePieChartView.PieValue(other, otherDerivativeColor));
        }

        setVisibility(VISIBLE);
        pieChart.setData(chartSegments.toArray(new ProfitLossRatePieChartView.PieValue[chartSegments.size()]));
        // Cleared after the chart update and before rows are added, so a re-render replaces the
        // rows instead of appending to them.
        legendContent.removeAllViews();

        // The equity row is added every time, even when the amount is zero.
        addLegendItem(equityType, equity);
        if (accountInfo.isSupportOptionTrade()) {
            addLegendItem(optionType, option);
        }
        // The crypto row also needs cryptoEnabled. For example, crypto 3.5 with cryptoEnabled
        // false draws the slice but adds no row.
        if ((crypto != 0 || accountInfo.isOpenCrypto()) && cryptoEnabled) {
            addLegendItem(cryptoType, crypto);
        }
        if (other != 0) {
            addLegendItem(otherDerivativeType, other);
        }
    }

    /**
     * value is boxed from the float the caller passes. It is formatted with the scale field and
     * colored by its sign through ColorUtils.getChangeColor.
     */
    private void addLegendItem(String legendType, Float value) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_profit_allocation_item, null);
        TalvidorTextView legendLabel = item.findViewById(com.talvidor.library.trade.R.id.iv_title_profit_allocation_item);
        IconFontTextView ivExpand = item.findViewById(com.talvidor.library.trade.R.id.iv_expand_profit_allocation_item);
        TalvidorAutoResizeTextView valueText = item.findViewById(com.talvidor.library.trade.R.id.tv_profit_allocation_item_value);
        int colorRes = equityColor;
        switch (legendType) {
            case equityType:
                colorRes = equityColor;
                legendLabel.setText(context.getText(com.talvidor.library.trade.R.string.Trade_Analysis_Gain_1031));
                break;
            case optionType:
                colorRes = optionColor;
                legendLabel.setText(context.getText(com.talvidor.library.trade.R.string.GGXQ_Option_List_1001));
                // The option row becomes tappable only if an account is found for tickerId when
                // the row is built. Then the expand icon shows, and a tap opens the option profit
                // screen with the ticker fields as they are at click time.
                if (TradeAccountDataManager.getInstance().getAccountBySecId(tickerId) != null) {
                    ivExpand.setVisibility(VISIBLE);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TickerOptionProfitActivity.start(context, tickerId, tickerName, tickerSymbol, tickerMarket, tickerCurrency);
                        }
                    });
                }
                break;
            case cryptoType:
                colorRes = cryptoColor;
                legendLabel.setText(context.getText(com.talvidor.library.trade.R.string.JY_Crypto_Trade_1003));
                break;
            case otherDerivativeType:
                colorRes = otherDerivativeColor;
                legendLabel.setText(context.getText(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1999));
                break;
        }
        View legendC = item.findViewById(com.talvidor.library.trade.R.id.iv_profit_allocation_item);
        legendC.setBackground(DrawableUtils.createColorDrawable(colorRes));

        valueText.setText(NumberUtils.formatNumber(value, scale, 2, true));
        valueText.setTextColor(ColorUtils.getChangeColor(context, NumberUtils.parseDouble(value)));
        // Each row has a fixed 48dp height, unlike the wrap-content rows with vertical margins in
        // ProfitLossPieLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 48F));
        legendContent.addView(item, params);
        // Every row, including the last, is followed by a divider.
        addDivider();
    }

    private void addDivider() {
        View view = new View(context);
        view.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006));
        // A height of 1 here is in pixels, so the divider is one pixel thick on any screen
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        legendContent.addView(view, params);
    }


    /**
     * Passes zero for the crypto and other amounts, so the other slice and row are skipped. A
     * crypto slice is still drawn for an account with isOpenCrypto, and its row still needs
     * cryptoEnabled.
     */
    public void renderPieWithoutCrypto(AccountInfo accountInfo, float equity, float option, int scale) {
        renderPie(accountInfo, equity, option, 0, 0, scale);
    }
}
