/*
 * Shows long versus short market value as a two-colour ring chart, with a coloured icon and
 * auto-sized text for each side. setMarketValues caches the two value strings and the currency,
 * feeds them to the chart, and prints them formatted or masked according to the show_market_value
 * setting. refreshValues replays that cache, and updateDisplay draws a full placeholder ring with
 * zero values. The long and short colours come from one of two palettes chosen by a
 * PreferenceService status. They are resolved once for the icons at inflation and again for the
 * chart on each setMarketValues call.
 */
package com.talvidor.library.broker.common.home.view.asset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.talvidor.account.views.MarketValuePieChartView;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class TradeMarketValueView extends LinearLayout {
    private Context context;
    private MarketValuePieChartView pieChartView;
    private View longIcon;
    private TalvidorAutoResizeTextView longValueView;

    private View shortIcon;
    private TalvidorAutoResizeTextView shortValueView;
    private int currencyId;

    private String longValue;
    private String shortValue;

    private AccountInfo accountInfo;

    public TradeMarketValueView(Context context) {
        this(context, null);
    }

    public TradeMarketValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeMarketValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.layout_trade_market_value, this);

        pieChartView = v.findViewById(R.id.pie_chart_view);
        pieChartView.setProgressWidth(DensityUtils.dpToPx(getContext(), 5f));
        boolean isPortrait = ScreenUtils.getScreenHeight(getContext()) > ScreenUtils.getScreenWidth(getContext());
        // Portrait screens shrink the chart to an 80dp square, the same size as the allocation
        // chart.
        if (isPortrait) {
            ViewGroup.LayoutParams ll = pieChartView.getLayoutParams();
            ll.width = DensityUtils.dpToPx(getContext(), 80f);
            ll.height = DensityUtils.dpToPx(getContext(), 80f);
            pieChartView.setLayoutParams(ll);
        }


        longIcon = v.findViewById(R.id.icon_long);
        longValueView = v.findViewById(R.id.tv_long_value);

        shortIcon = v.findViewById(R.id.icon_short);
        shortValueView = v.findViewById(R.id.tv_short_value);

        // Icon colours are set only here, so they keep the palette that was active at inflation.
        longIcon.setBackground(DrawableUtils.createColorDrawable(getLongMarketValueColor()));
        shortIcon.setBackground(DrawableUtils.createColorDrawable(getShortMarketValueColor()));

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel size read from the
        // dimension.
        longValueView.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        shortValueView.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));

    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void refreshValues() {
        // Before any setMarketValues call this passes null values and a currency of 0.
        setMarketValues(this.longValue, this.shortValue, this.currencyId);
    }

    public void updateDisplay() {
        // The placeholder formats with the cached currencyId, which is 0 until setMarketValues has
        // run.
        pieChartView.setFullCircle();
        // A missing setting defaults to "1", so values show unless the setting holds something
        // else; any other value prints six asterisks.
        if (KeyValueCache.getInstance(BaseApplication.instance).getString("show_market_value", "1").equals("1")) {
            longValueView.setText(NumberUtils.formatWithCurrency("0.00", currencyId, false));
            shortValueView.setText(NumberUtils.formatWithCurrency("0.00", currencyId, false));
        } else {
            longValueView.setText("******");
            shortValueView.setText("******");
        }
    }

    public void setMarketValues(String longValue, String shortValue, int currencyId) {
        // Values are cached before rendering so refreshValues can redraw them after the mask
        // setting changes.
        this.longValue = longValue;
        this.shortValue = shortValue;
        this.currencyId = currencyId;

        int longColor = getLongMarketValueColor();
        int shortColor = getShortMarketValueColor();
        // Chart colours are resolved again on every call, unlike the icon backgrounds.
        pieChartView.setData(longValue, longColor, shortValue, shortColor);

        // The mask setting is read at draw time, so a change takes effect only on the next set or
        // refresh.
        if (KeyValueCache.getInstance(BaseApplication.instance).getString("show_market_value", "1").equals("1")) {
            longValueView.setText(NumberUtils.formatWithCurrency(longValue, currencyId, false));
            shortValueView.setText(NumberUtils.formatWithCurrency(shortValue, currencyId, false));
        } else {
            longValueView.setText("******");
            shortValueView.setText("******");
        }
    }


    private int getLongMarketValueColor() {
        PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // With no PreferenceService, or any status other than 2, the change colours from
        // ColorUtils are used, with 1 for long.
        if (service != null && service.getStatus() == 2) {
            return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc2111);
        } else {
            return ColorUtils.getChangeColor(getContext(), 1);
        }
    }

    private int getShortMarketValueColor() {
        PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Mirrors the long-colour lookup, using the paired theme attribute and -1.
        if (service != null && service.getStatus() == 2) {
            return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc2112);
        } else {
            return ColorUtils.getChangeColor(getContext(), -1);
        }
    }
}
