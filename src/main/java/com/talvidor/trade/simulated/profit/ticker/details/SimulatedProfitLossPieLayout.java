/*
 * Draws a two-slice pie chart that splits a ticker's simulated-trade profit or loss into an equity
 * part and an option part, with one legend row for each slice. init inflates the layout and
 * resolves the two theme colours, which the slices and the legend icons share. It also widens the
 * legend in the CN legacy build. Callers set the title with setCharType, store the ids and time
 * range with setTickerInfo, and pass the amounts to setPieData, which rebuilds the legend. The
 * option row opens the option profit screen with whatever ids and times are stored when it is
 * tapped, so setTickerInfo must have run by then.
 */
package com.talvidor.trade.simulated.profit.ticker.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper;
import com.talvidor.resource.R;
import com.talvidor.trade.simulated.profit.ticker.details.option.SimulatedTickerOptionProfitActivity;

import java.util.ArrayList;
import java.util.List;

public class SimulatedProfitLossPieLayout extends RelativeLayout {

    private LinearLayout legendContainer;
    private View spaceView;
    private ProfitLossRatePieChartView pieChartView;
    private TextView titleView ;
    private TextView hintView;
    private String paperId;
    private String accountId;

    /**
     * Both type strings serve as case labels in addLegendItem's switch, which works only because
     * they are final fields with literal values, making them compile-time constants.
     */
    private final String equityType = "TYPE_EQUITY";
    private final String optionType = "TYPE_OPTION";
    private String tickerId;
    /**
     * Written by setPieData and read by addLegendItem when each amount is formatted, so the legend
     * always uses the currency of the latest setPieData call.
     */
    private int currencyId;
    private int optionColor;
    private int equityColor;
    private Context context;
    private String startTime;
    private String endTime;

    public SimulatedProfitLossPieLayout(Context context){
        super(context);
        init(context);
    }

    public SimulatedProfitLossPieLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimulatedProfitLossPieLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors route here, so every instance gets the same children and colours.
     * Inflating with this as the root attaches the layout's views directly inside this
     * RelativeLayout.
     */
    private void init(Context context) {
        this.context = context;
        equityColor = ThemeUtils.resolveThemeColor(context, R.attr.cg006);
        optionColor = ThemeUtils.resolveThemeColor(context, R.attr.fz009);
        View view = LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_profit_allocation_view_v7, this);
        legendContainer = view.findViewById(com.talvidor.library.trade.R.id.legend_content);
        spaceView = view.findViewById(com.talvidor.library.trade.R.id.view_space);
        pieChartView = view.findViewById(com.talvidor.library.trade.R.id.pie_chart_view);
        titleView = view.findViewById(com.talvidor.library.trade.R.id.tv_pl_components_pie_title);
        hintView = view.findViewById(com.talvidor.library.trade.R.id.tv_pl_components_pie_hint_title);
        spaceView .setVisibility(GONE);
        // In the CN legacy build the legend gets zero width with weight 1.5 and a 40dp left
        // margin, so its width comes from its share of the parent LinearLayout and not from its
        // content.
        if(BaseApplication.instance.isCnLegacy()){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.5f;
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 40f);
            legendContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Nothing happens until init has found titleView. For 7007 the title shows the
     * ProfitPeriodHelper start and end dates in display format at 11dp (unit 1 is dip), not bold,
     * and the caption moves to the visible hint line. Any other type shows the period summary
     * followed by the caption as one 16dp bold title and hides the hint.
     */
    public void setCharType(int chartDataType) {
        if(titleView != null){
            if(chartDataType == 7007){
                String sharpDate = DateUtils2.formatDate(ProfitPeriodHelper.startDate, DateUtils2.getDisplayFormat()) + "-" + DateUtils2.formatDate(ProfitPeriodHelper.endDate, DateUtils2.getDisplayFormat());
                hintView .setText(context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1021));
                titleView.setText(sharpDate);
                titleView.setTextSize(1, 11f);
                ((TalvidorTextView)titleView).setBold2(false);
                hintView.setVisibility(View.VISIBLE);
            }else{
                String period = ProfitPeriodHelper.getPeriodSummary(getContext(),chartDataType);
                titleView.setText(period + " " + context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1021));
                titleView.setTextSize(1, 16f);
                hintView .setVisibility(View.GONE);
                ((TalvidorTextView)titleView).setBold2(true);
            }
        }
    }

    /**
     * Only stores the values and redraws nothing; onOptionClick reads them later.
     */
    public void setTickerInfo(String paperId, String accountId, String tickerId, String startTime, String endTime) {
        this.paperId = paperId;
        this.accountId = accountId;
        this.tickerId = tickerId;
        this.startTime = startTime;
        this.endTime = endTime;
    }


    /**
     * These accessors let the time range change after setTickerInfo, and the next option tap uses
     * the new values.
     */
    public String getmStartTime() {
        return startTime;
    }

    public void setmStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getmEndTime() {
        return endTime;
    }

    public void setmEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The equity slice always goes first and the option slice second, and the legend is built in
     * the same order, so the colours line up. currencyId is stored before addLegendItem reads it.
     * For example, setPieData(120f, -30f, id) gives two slices and two rows, each followed by a
     * divider, so legendContainer ends with four children.
     */
    public void setPieData(float equityNumber, float optionNumber, int currencyId) {
        this.currencyId = currencyId;
        List<ProfitLossRatePieChartView.PieValue> pieValues = new ArrayList<>();//饼图数据
        pieValues.add(new ProfitLossRatePieChartView.PieValue(equityNumber, equityColor));
        pieValues.add(new ProfitLossRatePieChartView.PieValue(optionNumber, optionColor));

        // The layout makes itself visible here, so a caller can keep it hidden until data arrives.
        this.setVisibility(VISIBLE);
        pieChartView.setData(pieValues.toArray(new ProfitLossRatePieChartView.PieValue[pieValues.size()]));

        // Clearing first removes the rows and dividers from an earlier call, so repeated calls do
        // not stack legend rows.
        legendContainer.removeAllViews();
        addLegendItem(equityType, equityNumber);
        addLegendItem(optionType, optionNumber);
    }

    /**
     * Inflates one legend row. The row is inflated with a null parent, so its layout params come
     * only from the addView call below. iconColor starts as equityColor, so a type matching
     * neither case would get the equity colour but no title and no click handler.
     */
    private void addLegendItem(String type, Float number) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_profit_allocation_item, null);
        TalvidorTextView titleView = item.findViewById(com.talvidor.library.trade.R.id.iv_title_profit_allocation_item);
        IconFontTextView expandView = item.findViewById(com.talvidor.library.trade.R.id.iv_expand_profit_allocation_item);
        TalvidorAutoResizeTextView itemValue = item.findViewById(com.talvidor.library.trade.R.id.tv_profit_allocation_item_value);

        //图标颜色
        int iconColor = equityColor;
        switch (type) {
            case equityType:
                iconColor = equityColor;
                titleView.setText(context.getText(com.talvidor.library.trade.R.string.Trade_Analysis_Gain_1031));
                break;
            case optionType:
                iconColor = optionColor;
                titleView.setText(context.getText(com.talvidor.library.trade.R.string.GGXQ_Option_List_1001));
                expandView.setVisibility(VISIBLE);
                // Only the option row shows the expand icon and reacts to taps; the equity row
                // stays static.
                item.setOnClickListener(this::onOptionClick);
                break;
        }

        View colorView = item.findViewById(com.talvidor.library.trade.R.id.iv_profit_allocation_item);
        colorView.setBackground(DrawableUtils.createColorDrawable(iconColor));

        String numberStr = NumberUtils.formatCurrency(number, currencyId, 2, true);
        itemValue.setText(numberStr);
        // The value's text colour comes from ColorUtils.getChangeColor, which is given the amount
        // converted to a double.
        itemValue.setTextColor(ColorUtils.getChangeColor(context, NumberUtils.parseNumber(number).doubleValue()));

        // Each row is full width and 48dp tall, and a divider follows every row, including the
        // last.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 48f));
        legendContainer.addView(item, params);
        addDivider();

    }

    /**
     * Passes the fields as they stand at tap time, so the ids and times are null if setTickerInfo
     * never ran.
     */
    private void onOptionClick(View v) {
        SimulatedTickerOptionProfitActivity.start(context, paperId, accountId, tickerId,startTime,endTime);
    }

    private void addDivider() {
        // 横向分隔符，1像素
        View split = new View(context);
        split.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006));
        LinearLayout.LayoutParams paramsSplit = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) 1);
        legendContainer.addView(split, paramsSplit);
    }
}
