/*
 * Shows an account's asset allocation as a pie chart with one legend row per valid slice.
 * setAccountInfo sets the active category and whether the currency-exchange button and the
 * category picker are shown. renderLegendByType saves its inputs so that picking a category in the
 * drop-down can redraw from them; category 0 builds the data from asset ratios and category 1 from
 * per-currency balances. renderLegend and showAllocation draw from ratios only and hide the view
 * when the list is empty.
 */
package com.talvidor.library.broker.talvidor.account.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.overlay.DropMenuV7Popup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.wbhk.ExchangeCurrencyActivity;
import com.talvidor.library.broker.talvidor.account.views.AssetAllocationLegendView;
import com.talvidor.library.broker.talvidor.account.views.AssetAllocationSimplePieChartView;
import com.talvidor.library.broker.talvidor.account.views.AssetPieDataHelper;
import com.talvidor.library.broker.talvidor.account.views.LegendData;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap;
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryAssetRatio;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssetAllocationViewV7 extends LinearLayout {
    private LinearLayout legendContainer;
    private AssetAllocationSimplePieChartView pieChartView;
    private ImageView categoryIcon;
    private LinearLayout categoryLayout;
    private TextView categoryText;
    private TalvidorTextView exchangeText;
    /**
     * Time of the last arrow animation, used to drop rotations that arrive within 250 ms.
     */
    private long lastAnimTime = 0;
    private DropMenuV7Popup categoryPopup;
    /**
     * 0 draws from asset ratios and 1 from currency balances; 1 also makes each legend row use its
     * own currency.
     */
    private int categoryIndex = 0;
    private AccountInfo accountInfo;
    /**
     * Inputs saved by renderLegendByType and reused when the category changes.
     */
    private List<WbAccountSummaryAssetRatio> ratios;
    private CurrencyCapitalMap assetTypeFilter;
    private int displayMode;
    /**
     * Read during field initialization, which runs after the LinearLayout constructor, so
     * resources are available.
     */
    private final int popupXOffset = getResources().getDimensionPixelOffset(R.dimen.dd06);

    public AssetAllocationViewV7(Context context) {
        this(context, null);
    }

    public AssetAllocationViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetAllocationViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_wb_account_details_asset_allocation_v7, this);
        pieChartView = rootView.findViewById(com.talvidor.library.trade.R.id.pie_chart_view);
        legendContainer = rootView.findViewById(com.talvidor.library.trade.R.id.legend_content);
        exchangeText = rootView.findViewById(com.talvidor.library.trade.R.id.mExchangeLayout);
        categoryLayout = rootView.findViewById(com.talvidor.library.trade.R.id.selectCategory);
        categoryText = rootView.findViewById(com.talvidor.library.trade.R.id.selectCategoryText);
        exchangeText.setOnClickListener(v -> onExchangeClick(v));
        categoryLayout.setOnClickListener(v -> onCategoryClick(v));
    }

    /**
     * Does nothing before setAccountInfo; otherwise opens the exchange screen for the account's
     * secAccountId.
     */
    private void onExchangeClick(View view) {
        if (accountInfo == null) {
            return;
        }
        ExchangeCurrencyActivity.launch(view.getContext(), String.valueOf(accountInfo.secAccountId));
    }

    private void onCategoryClick(View view) {
        toggleCategoryPopup();
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        // Broker9 accounts use category 1; other accounts without the popup go back to category 0.
        if (TradeHelper.isBroker9(accountInfo)) {
            categoryIndex = 1;
        } else if (!TradeHelper.isSingaporeBroker(accountInfo)) {
            categoryIndex = 0;
        }
        // The exchange button appears only for Broker9 accounts, and the category picker only for
        // Singapore accounts.
        exchangeText.setVisibility(TradeHelper.isBroker9(accountInfo) ? VISIBLE : GONE);
        categoryLayout.setVisibility(TradeHelper.isSingaporeBroker(accountInfo) ? VISIBLE : GONE);
    }

    /**
     * Hides the view for a null or empty list before delegating; renderLegend repeats the same
     * check.
     */
    public void showAllocation(List<WbAccountSummaryAssetRatio> ratios, int displayMode) {
        if (CollectionUtils.isEmpty(ratios)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        renderLegend(ratios, displayMode);
    }

    /**
     * The pie gets every slice, but legend rows skip null entries and invalid values. The third
     * bindData argument is total > 3, counted before skipping, so four entries with one skipped
     * still pass true.
     */
    public void renderLegend(List<WbAccountSummaryAssetRatio> ratios, int displayMode) {
        if (CollectionUtils.isEmpty(ratios)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 初始化数据源
        List<AssetAllocationSimplePieChartView.PieChartData> chartData = new ArrayList<>();
        List<LegendData> legendDataList = new ArrayList<>();
        AssetPieDataHelper.fillFromRatios(getContext(), TradeHelper.isBroker9(accountInfo), ratios, chartData, legendDataList);
        AssetAllocationSimplePieChartView.PieChartData[] dataArray = new AssetAllocationSimplePieChartView.PieChartData[chartData.size()];
        pieChartView.setData(chartData.toArray(dataArray));
        // 图例rows
        legendContainer.removeAllViews();
        int total = legendDataList.size();
        for (int i = 0; i < total; i++) {
            LegendData legendData = legendDataList.get(i);
            if (legendData == null || !NumberUtils.isValid(legendData.getValue())) {
                continue;
            }
            AssetAllocationLegendView legendView = new AssetAllocationLegendView(getContext());
            // Rows use displayMode as their currency unless the currency category is active; then
            // each row uses its own currency id.
            int flag = displayMode;
            if (categoryIndex == 1) {
                flag = CurrencyUtils.getCurrencyId(legendData.getCurrency());
            }
            legendView.bindData(legendData, flag, total > 3);
            legendContainer.addView(legendView);
        }
    }

    /**
     * Unlike renderLegend it never hides the view for empty input, and it saves its arguments so
     * onCategorySelected can render again with them.
     */
    public void renderLegendByType(List<WbAccountSummaryAssetRatio> ratios, int currencyId, CurrencyCapitalMap assetType) {
        this.ratios = ratios;
        this.displayMode = currencyId;
        this.assetTypeFilter = assetType;
        // 初始化数据源
        List<AssetAllocationSimplePieChartView.PieChartData> chartData = new ArrayList<>();
        List<LegendData> legendDataList = new ArrayList<>();
        if (categoryIndex == 0) {
            AssetPieDataHelper.fillFromRatios(getContext(), TradeHelper.isBroker9(accountInfo), ratios, chartData, legendDataList);
        } else {
            AssetPieDataHelper.fillFromBalances(getContext(), assetType, chartData, legendDataList);
        }
        AssetAllocationSimplePieChartView.PieChartData[] dataArray = new AssetAllocationSimplePieChartView.PieChartData[chartData.size()];
        pieChartView.setData(chartData.toArray(dataArray));
        // 图例rows
        legendContainer.removeAllViews();
        int total = legendDataList.size();
        for (int i = 0; i < total; i++) {
            LegendData legendData = legendDataList.get(i);
            if (legendData == null || !NumberUtils.isValid(legendData.getValue())) {
                continue;
            }
            AssetAllocationLegendView legendView = new AssetAllocationLegendView(getContext());
            int flag = currencyId;
            // Broker9 accounts always use per-row currency here, as does the currency category.
            if (TradeHelper.isBroker9(accountInfo) || categoryIndex == 1) {
                flag = CurrencyUtils.getCurrencyId(legendData.getCurrency());
            }
            legendView.bindData(legendData, flag, total > 3);
            legendContainer.addView(legendView);
        }
    }

    /**
     * Throttled to one rotation per 250 ms, the animation length; fold turns the arrow to 180
     * degrees and unfold turns it back to 0. The icon view is looked up on first use.
     */
    private void rotateArrow(boolean fold) {
        if (System.currentTimeMillis() - lastAnimTime < 250) {
            return;
        }
        lastAnimTime = System.currentTimeMillis();
        if (categoryIcon == null) {
            categoryIcon = findViewById(com.talvidor.library.trade.R.id.selectCategoryIcon);
        }
        categoryIcon.animate().rotation(fold ? 180 : 0).setDuration(250).start();
    }

    /**
     * The popup is built on first use with two labels and then kept, so later calls only toggle
     * it. Any dismissal rotates the arrow back through dismissCategoryPopup.
     */
    private void toggleCategoryPopup() {
        if (categoryPopup == null) {
            final List<String> data = Arrays.asList(getContext().getString(com.talvidor.library.trade.R.string.Detail_Bp_Type_1005), getContext().getString(com.talvidor.library.trade.R.string.Detail_Bp_Type_1006));
            final int width = getResources().getDimensionPixelSize(R.dimen.dd125);
            categoryPopup = new DropMenuV7Popup(getContext(), data, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            categoryPopup.setSelectedPosition(categoryIndex);
            categoryPopup.setListener((position, text) -> {
                onCategorySelected(data, position, text);
            });
            categoryPopup.setOnDismissListener(() -> {
                dismissCategoryPopup();
            });
        }
        if (categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        } else {
            // Shifts the popup left so its right edge ends popupXOffset pixels past the anchor's
            // right edge: with popup 300, anchor 100 and offset 10, the shift is 190 and the right
            // edge lands at anchor left + 110.
            final int offsetX = categoryPopup.getWidth() - categoryLayout.getWidth() - popupXOffset;
            categoryPopup.showAsDropDown(categoryLayout, -offsetX, 0);
            rotateArrow(true);
        }
    }

    /**
     * Popup positions are treated as one-based: position 1 picks category 0 and the first label.
     * The view is redrawn from the inputs saved by the last renderLegendByType call.
     */
    private void onCategorySelected(List<String> data, int position, String text) {
        rotateArrow(false);
        categoryIndex = position - 1;
        categoryText.setText(data.get(position - 1));
        renderLegendByType(ratios, displayMode, assetTypeFilter);
    }

    private void dismissCategoryPopup() {
        rotateArrow(false);
    }
}
