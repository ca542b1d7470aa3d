/*
 * Shows long and short market values as a two-slice pie chart, with a coloured legend dot and a
 * formatted amount for each side. updateValues feeds both the pie chart and the amount texts. Both
 * get their colours from two getters that read a preference status on every call. The legend dots
 * are coloured only once, in initView, so they keep the colours that applied at construction.
 */
package com.talvidor.library.broker.talvidor.account.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.account.views.MarketValuePieChartView;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * 市值展示
 * */
public class MarketValueViewV7 extends LinearLayout {
    private Context context;
    private MarketValuePieChartView pieChart;

    private View shortIcon;
    private View longIcon;
    private TalvidorAutoResizeTextView longValueText;
    private TalvidorAutoResizeTextView shortValueText;

    private AccountInfo accountInfo;

    public MarketValueViewV7(Context context) {
        this(context,null);
    }
    public MarketValueViewV7(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MarketValueViewV7(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_wb_account_details_market_value_v7, this);

        pieChart = contentView.findViewById(R.id.pie_chart_view);

        longIcon = contentView.findViewById(R.id.icon_long);
        longValueText = contentView.findViewById(R.id.tv_long_value);

        shortIcon = contentView.findViewById(R.id.icon_short);
        shortValueText = contentView.findViewById(R.id.tv_short_value);

        // Colours are read once here, so a later change of the preference status recolours the pie
        // chart on the next updateValues but never these dots.
        longIcon.setBackground(DrawableUtils.createRoundDrawable(getLongMarketValueColor()));
        shortIcon.setBackground(DrawableUtils.createRoundDrawable(getShortMarketValueColor()));

        // The amount texts may shrink to fit their space but never grow beyond the dd14 dimension,
        // applied in pixels.
        longValueText.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        shortValueText.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));

    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * The pie chart receives the raw value strings, and currencyId is used only to format the
     * texts. Both colour getters run again on every call.
     */
    public void updateValues(String longValue, String shortValue,int currencyId) {
        int longColor = getLongMarketValueColor();
        int shortColor = getShortMarketValueColor();
        //更新饼图
        pieChart.setData(longValue, longColor, shortValue, shortColor);
        longValueText.setText(NumberUtils.formatMoney(longValue,currencyId,false));
        shortValueText.setText(NumberUtils.formatMoney(shortValue,currencyId,false));
    }

    /**
     * Falls back to change type 1 when the preference service is missing or its status is anything
     * other than 2; for example, status 1 yields ColorUtils.getChangeColor(context, 1).
     */
    private int getLongMarketValueColor() {
        PreferenceService relationService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (relationService != null && relationService.getStatus() == 2) {
            //状态为 2 时使用主题中的多头颜色
            return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc2111);
        } else {
            return ColorUtils.getChangeColor(getContext(), 1);
        }
    }

    /**
     * Same rule as the long colour, but with nc2112 and change type -1 as the fallback.
     */
    private int getShortMarketValueColor() {
        PreferenceService relationService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (relationService != null && relationService.getStatus() == 2){
            //状态为 2 时使用主题中的空头颜色
            return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc2112);
        }else {
            return ColorUtils.getChangeColor(getContext(), -1);
        }
    }
}
