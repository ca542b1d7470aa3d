/*
 * Renders asset-class ratios as a ring pie chart plus one legend row per numeric entry.
 * setAssetRatios is the only rendering path: it hides the view for an empty list, otherwise caches
 * the list and currency, has AssetPieDataHelper turn the ratios into pie slices and legend data,
 * and rebuilds the legend rows from scratch. refresh replays the cached list. The account info
 * from setAccountInfo decides whether the account is treated as multi-currency, so it should be
 * set before ratios arrive.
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
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.library.broker.talvidor.account.views.AssetAllocationLegendView;
import com.talvidor.library.broker.talvidor.account.views.AssetAllocationSimplePieChartView;
import com.talvidor.library.broker.talvidor.account.views.AssetPieDataHelper;
import com.talvidor.library.broker.talvidor.account.views.LegendData;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryAssetRatio;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeAssetAllocationView extends LinearLayout {
    private AssetAllocationSimplePieChartView pieChartView;
    private LinearLayout legendContainer;

    private List<WbAccountSummaryAssetRatio> assetRatios;
    private int currencyId;
    private AccountInfo accountInfo;


    public TradeAssetAllocationView(Context context) {
        this(context, null);
    }

    public TradeAssetAllocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeAssetAllocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_trade_asset_allocation, this);
        pieChartView = v.findViewById(R.id.pie_chart_view);
        // In portrait the pie is shrunk to an 80dp square; otherwise the size from the inflated
        // layout stands.
        boolean isPortrait = ScreenUtils.getScreenHeight(getContext()) > ScreenUtils.getScreenWidth(getContext());
        if (isPortrait) {
            ViewGroup.LayoutParams ll = pieChartView.getLayoutParams();
            ll.width = DensityUtils.dpToPx(getContext(), 80f);
            ll.height = DensityUtils.dpToPx(getContext(), 80f);
            pieChartView.setLayoutParams(ll);
        }

        // Ring thickness is fixed at 5dp in both orientations.
        pieChartView.setProgressWidth(DensityUtils.dpToPx(getContext(), 5f));

        legendContainer = v.findViewById(R.id.legend_content);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void resetView() {
    }

    public void refresh() {
        setAssetRatios(assetRatios, currencyId);
    }

    public void setAssetRatios(List<WbAccountSummaryAssetRatio> assetRatios, int currencyId) {
        // An empty list hides the view and leaves the cached ratios untouched, so a later refresh
        // redraws the previous data.
        if (CollectionUtils.isEmpty(assetRatios)) {
            setVisibility(GONE);
            return;
        }
        this.assetRatios = assetRatios;
        this.currencyId = currencyId;
        setVisibility(VISIBLE);

        List<AssetAllocationSimplePieChartView.PieChartData> pieDateList = new ArrayList<>();
        List<LegendData> legendList = new ArrayList<>();
        // The helper fills both output lists in place; the multi-currency flag changes how it
        // builds them.
        AssetPieDataHelper.fillFromRatios(getContext(), TradeHelper.isMultiCurrencyAccount(accountInfo), assetRatios, pieDateList, legendList);

        pieChartView.setData(pieDateList.toArray(new AssetAllocationSimplePieChartView.PieChartData[pieDateList.size()]));

        // Old rows are removed first so repeated calls, such as refresh, never stack duplicate
        // legends.
        legendContainer.removeAllViews();
        int size = legendList.size();
        for (int i = 0; i < size; i++) {
            LegendData legend = legendList.get(i);
            if (legend == null) continue;
            // Null entries and entries whose value is not a number get no row, though size still
            // counts them.
            if (NumberUtils.isNumber(legend.getValue())) {
                AssetAllocationLegendView legendView = new AssetAllocationLegendView(getContext());
                // multi-currency accounts show each legend in its own currency
                if (TradeHelper.isMultiCurrencyAccount(accountInfo)) {
                    // This overwrites only the parameter; the field stored above keeps the
                    // currency passed in, so refresh starts from it again. A single-currency
                    // account uses that one currency for every row.
                    currencyId = CurrencyUtils.getCurrencyId(legend.getCurrency());
                }

                // The third argument is true only with more than three legend entries, e.g. 4; the
                // last is true when the show_market_value setting is "1" or missing.
                legendView.bindDataMasked(legend, currencyId, (size > 3), KeyValueCache.getInstance(BaseApplication.instance).getString("show_market_value", "1").equals("1"));
                // -1 is MATCH_PARENT, so each row spans the container width at a fixed 28dp
                // height.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(getContext(), 28f));
                legendContainer.addView(legendView, llp);
            }
        }
    }
}
