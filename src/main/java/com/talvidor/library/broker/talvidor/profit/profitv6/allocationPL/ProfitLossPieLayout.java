/*
 * Draws a profit and loss pie chart split into equity, option, crypto and other-derivative
 * amounts, with one legend row for each type that is shown. Callers go through loadProfitLoss. It
 * hides the view for a null account and otherwise asks the crypto manager whether crypto was
 * opened before calling renderPie. renderPie decides from the string amounts and the account flags
 * which types become slices and which become legend rows. addLegendItem builds each row from the
 * colors resolved once in init and the scale field set by renderPie.
 */
package com.talvidor.library.broker.talvidor.profit.profitv6.allocationPL;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.account.views.ProfitLossRatePieChartView;
import com.talvidor.library.broker.talvidor.crypto.CryptoOnceOpenedManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Profit & Loss allocation pie chart view.
 */
public class ProfitLossPieLayout extends RelativeLayout {

    /**
     * Display scale for legend amounts. renderPie writes it before any addLegendItem call, and
     * addLegendItem reads it when formatting the value.
     */
    private int scale;
    private ProfitLossRatePieChartView pieChart;
    private LinearLayout legendContent;
    private Context context;
    /**
     * Text colors that colorFor picks from the sign of an amount. They are separate from the
     * per-type swatch and slice colors below.
     */
    private int gainColor;
    private int lossColor;
    private int neutralColor;
    private int equityColor;
    private int optionColor;
    private int cryptoColor;
    private int otherDerivativeColor;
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

    public ProfitLossPieLayout(Context context) {
        super(context);
        init(context);
    }

    public ProfitLossPieLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfitLossPieLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this. It resolves every color from the theme once, inflates the
     * layout into this view and keeps the legend container and the chart for later renders.
     */
    private void init(Context context) {
        this.context = context;
        gainColor = ColorUtils.getColorBySign(context, true, false);
        lossColor = ColorUtils.getColorBySign(context, false, false);
        neutralColor = ThemeUtils.resolveThemeColor(context, R.attr.zx001);
        equityColor = ThemeUtils.resolveThemeColor(context, R.attr.cg001);
        optionColor = ThemeUtils.resolveThemeColor(context, R.attr.cg006);
        cryptoColor = ThemeUtils.resolveThemeColor(context, R.attr.fz009);
        otherDerivativeColor = ThemeUtils.resolveThemeColor(context, R.attr.fz008);
        View view = LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_profit_allocation_view, this);
        legendContent = view.findViewById(com.talvidor.library.trade.R.id.legend_content);
        pieChart = view.findViewById(com.talvidor.library.trade.R.id.pie_chart_view);
    }

    /**
     * @param scale
     *        amount displayScale
     */
    public void loadProfitLoss(AccountInfo accountInfo, String equity, String option, String crypto, String other, int scale) {
        if (accountInfo == null) {
            setVisibility(GONE);
            return;
        }

        // The chart is drawn only from this callback, which receives whether crypto has been
        // opened. The callback has to return a value, so it returns null.
        CryptoOnceOpenedManager.Companion.getLazyInstance().checkOpened(accountInfo, aBoolean -> {
            renderPie(accountInfo, equity, option, crypto, other, scale, aBoolean);
            return null;
        });
    }

    /**
     * Public and does no null check, so accountInfo must be non-null here; only loadProfitLoss
     * tests for null. Each amount is tested for zero with parseDouble and converted for the chart
     * with toFloat.
     */
    public void renderPie(AccountInfo accountInfo, String equity, String option, String crypto, String other, int scale, boolean cryptoOpened) {
        this.scale = scale;
        List<ProfitLossRatePieChartView.PieValue> chartSegments = new ArrayList<>();

        // A zero equity amount gets no slice, but its legend row is still added below.
        if (NumberUtils.parseDouble(equity) != 0) {
            chartSegments.add(new ProfitLossRatePieChartView.PieValue(NumberUtils.toFloat(equity), equityColor));
        }

        // The option slice depends only on account support, so a supported account gets a slice
        // even when option is zero.
        if (accountInfo.isSupportOptionTrade()) {
            chartSegments.add(new ProfitLossRatePieChartView.PieValue(NumberUtils.toFloat(option), optionColor));
        }

        // Any one of three conditions adds the crypto slice. The cryptoOpened flag counts here but
        // not for the legend row, so with crypto "0", isOpenCrypto false and cryptoOpened true, a
        // zero slice is drawn and no crypto row is added.
        if (accountInfo.isOpenCrypto() || cryptoOpened || NumberUtils.parseDouble(crypto) != 0) {
            chartSegments.add(new ProfitLossRatePieChartView.PieValue(NumberUtils.toFloat(crypto), cryptoColor));
        }
        if (NumberUtils.parseDouble(other) != 0) {
            chartSegments.add(new ProfitLossRatePieChartView.PieValue(NumberUtils.toFloat(other), otherDerivativeColor));
        }

        setVisibility(VISIBLE);
        // Removes the rows from a previous render, so repeated calls do not stack duplicate legend
        // rows.
        legendContent.removeAllViews();
        pieChart.setData(chartSegments.toArray(new ProfitLossRatePieChartView.PieValue[chartSegments.size()]));

        // The equity row is added on every render, whatever its value.
        addLegendItem(equityType, equity);
        if (accountInfo.isSupportOptionTrade()) {
            addLegendItem(optionType, option);
        }
        if (NumberUtils.parseDouble(crypto) != 0 || accountInfo.isOpenCrypto()) {
            addLegendItem(cryptoType, crypto);
        }
        if (NumberUtils.parseDouble(other) != 0) {
            addLegendItem(otherDerivativeType, other);
        }
    }

    private void addLegendItem(String legendType, String value) {
        // The item is inflated with no parent, so the XML root's layout params are dropped. Size
        // and margins come from the params built below.
        LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_profit_allocation_item, null);
        TalvidorTextView legendLabel = item.findViewById(com.talvidor.library.trade.R.id.iv_title_profit_allocation_item);
        TalvidorAutoResizeTextView valueText = item.findViewById(com.talvidor.library.trade.R.id.tv_profit_allocation_item_value);
        valueText.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(R.dimen.dd14));
        // A type not matched below keeps the equity color and the inflated label. The switch
        // compiles because final String fields set from literals are constants.
        int colorRes = equityColor;
        switch (legendType) {
            case equityType:
                colorRes = equityColor;
                legendLabel.setText(context.getText(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1087));
                break;
            case optionType:
                colorRes = optionColor;
                legendLabel.setText(context.getText(com.talvidor.library.trade.R.string.GGXQ_Option_List_1001));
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
        // The amount's text color follows its sign through colorFor, not the slice color of its
        // type.
        int amountColor = colorFor(value);
        valueText.setTextColor(amountColor);
        valueText.setText(NumberUtils.formatNumber(value, scale, 2, true));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) context.getResources().getDimension(R.dimen.dd05), 0, (int) context.getResources().getDimension(R.dimen.dd05));
        legendContent.addView(item, params);
    }

    /**
     * A gain check wins over a loss check. A value that NumberUtils reports as neither gets the
     * theme's neutral color.
     */
    private int colorFor(String value) {
        return NumberUtils.isGain(value) ? gainColor : NumberUtils.isLoss(value) ? lossColor : neutralColor;
    }

}
