/*
 * Option-detail fragment that shows a mini option chart above greeks and risk panels. A
 * legs-updated signal from the strategy view model builds a ticker from the first option leg and
 * binds the chart to it. Rebinding is skipped when the ticker id is unchanged. Each change in the
 * data view model's loading state pushes the delegate's strategy and quote lists into the two
 * panels. It registers with the parent OptionDetailContainer on attach and in initView, and
 * unregisters on detach and in onDestroyView. The chart is refreshed on resume, paused on pause
 * and released on destroy.
 */
package com.talvidor.library.broker.talvidor.option;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean;
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel;
import com.talvidor.commonmodule.ticker.chart.common.MiniChartListener;
import com.talvidor.commonmodule.ticker.chart.option.MiniOptionContainerLayout;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.option.detail.view.PadOptionDetailGreeksView;
import com.talvidor.library.broker.talvidor.option.detail.view.PadOptionDetailRiskView;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailDataViewModel;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.library.padtrade.R;

import java.util.List;

public class PadOptionDetailChartFragment extends BasePadOptionDetailFragment{
    /**
     * Null until initView. setOptionTickerEntry checks for that; onTickerLoaded,
     * onTradeStatusChanged, onResume, onPause and onDestroy use it directly and so rely on
     * initView having run.
     */
    private MiniOptionContainerLayout optionChart ;
    private PadOptionDetailGreeksView greeksView;
    private PadOptionDetailRiskView riskView;
    protected OptionStrategyAsyncViewModel strategyViewModel;
    /**
     * Holds the last value passed in, even when the chart was not yet available to bind it.
     */
    private TickerData optionTickerEntry;

    protected OptionStrategyAsyncViewModel createStrategyViewModel() {
        return OptionStrategyAsyncViewModel.Companion.create(this, "create OptionStrategyAsyncViewModel from PadOptionDetailChartFragment",false);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_option_detail_chart;
    }

    @Override
    protected void initView() {
        super.initView();
        Logger2.log("option_PadOptionDetailChartFragment", "initView---");

        optionChart = (MiniOptionContainerLayout) findView(R.id.option_chart);
        greeksView = (PadOptionDetailGreeksView) findView(R.id.view_greeks);
        riskView = (PadOptionDetailRiskView) findView(R.id.view_risk);

        // Each panel gets its own builder, both with the same gradient settings.
        greeksView.setBackground(createBackgroundBuilder().build());
        riskView.setBackground(createBackgroundBuilder().build());
        // Registration also happens in onAttach; this call repeats it once the views exist.
        registerWithParent();
        // The controller is null if initArguments has not run, and then no ticker entry is passed
        // on.
        if (controller != null){
            setTickerEntry(controller.getTickerData());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here so both observers below are tied to the view's lifecycle owner rather than
        // the fragment's.
        strategyViewModel = createStrategyViewModel();
        try {
            if (strategyViewModel != null) {
                strategyViewModel.getLegsUpdated().observe(getViewLifecycleOwner(), new SafeObserver<Boolean>() {
                    @Override
                    protected void onDataReceived(Boolean response) {
                        // The Boolean payload is ignored; each signal re-reads the current
                        // strategy bean.
                        OptionStrategyBean optionBean = strategyViewModel.fetchStrategyBean(true);
                        if (optionBean == null) return;
                        List<OptionLeg> list = optionBean.getOptionLegList();
                        if (list != null && list.size() > 0) {
                            // Only the first leg is charted; a null or empty leg list leaves the
                            // chart as it is.
                            OptionLeg leg = list.get(0);
                            if (leg == null) return;
                            TickerKey tickerKey = new TickerKey(leg.getTickerId());
                            tickerKey.belongTickerId = strategyViewModel.getStockTickerId();
                            String regionId = optionBean.getRegionId();
                            // A non-empty all-digit region id is parsed, for example "2" gives 2;
                            // an empty or non-numeric one falls back to 6.
                            if(!TextUtils.isEmpty(regionId) && TextUtils.isDigitsOnly(regionId)){
                                tickerKey.setRegionId(Integer.parseInt(regionId));
                            }else{
                                tickerKey.setRegionId(6);
                            }
                            TickerData tickerData = new TickerData(tickerKey);
                            setOptionTickerEntry(tickerData);
                        }
                    }
                });
            }
        } catch (Throwable throwable) {
            // Catching here lets the data view model setup below run even if the strategy setup
            // fails.
            throwable.printStackTrace();
        }
        try {
            OptionDetailDataViewModel dataViewModel = createDataViewModel();
            if (dataViewModel != null){
                dataViewModel.getLoadingState().observe(getViewLifecycleOwner(), new SafeObserver<Boolean>() {
                    @Override
                    protected void onDataReceived(Boolean loading) {
                        // The loading flag itself is ignored; every change re-pushes the
                        // delegate's lists into both panels, and a null delegate is skipped.
                        OptionDetailViewModel delegate = dataViewModel.getDelegate();
                        if (delegate != null) {
                            onStrategyLoaded(delegate.viewList);
                            onQuoteLoaded(delegate.lists);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DrawableUtils.GradientDrawableBuilder createBackgroundBuilder() {
        DrawableUtils.GradientDrawableBuilder builder = new DrawableUtils.GradientDrawableBuilder();
        Context context = getContext();
        // The gradient runs top to bottom, from the nc125 theme color at 0.1 alpha to the same
        // color at 0.6 alpha.
        builder.setColors(new int[]{
                ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc125, 0.1f),
                ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc125, 0.6f)
        });
        builder.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        builder.setCornerRadius(4.0F);
        return builder;
    }
    @Override
    public void setTickerEntry(TickerData tickerEntry) {
        // Only logs the entry; the chart is bound through setOptionTickerEntry instead.
        Logger2.log("option_PadOptionDetailChartFragment", "setTickerEntry  tickerEntry==>" + tickerEntry);
    }

    @Override
    public void setOptionTickerEntry(TickerData optionTickerEntry) {
        this.optionTickerEntry = optionTickerEntry;
        Logger2.log("option_PadOptionDetailChartFragment", "setOptionTickerEntry  optionTickerEntry==>" + optionTickerEntry);
        // The entry is stored above before this check, so a null key or a chart that does not
        // exist yet only skips the binding.
        if (optionTickerEntry == null || optionTickerEntry.tickerKey == null || optionChart == null) {
            return;
        }
        TickerData old = optionChart.getTickerEntry();
         // Matching ticker ids skip rebinding, so repeated leg signals for the same leg do not
         // reset the chart.
         if (old != null && old.tickerKey != null && TextUtils.equals(old.tickerKey.tickerId, optionTickerEntry.tickerKey.tickerId)) {
             return;
         }

        // The listener supplies no bottom layout and ignores region selection.
        optionChart.bindTicker(optionTickerEntry, new MiniChartListener() {
            @Override
            public LinearLayout getBottomLayout() {
                return null;
            }

            @Override
            public void onRegionSelected(int position, String regionId, String exchangeCode) {

            }
        }, MiniOptionContainerLayout.OptionChartType.NormalOption, true);
    }

    @Override
    public void onTickerLoaded(TickerOptionBean optionInfo) {
        Logger2.log("option_PadOptionDetailChartFragment", "setTickerOptionBean  optionInfo==>" + optionInfo);
        optionChart.setTickerOption(optionInfo,null);

    }

    @Override
    public void onTradeStatusChanged(TickerQuote info) {
        // View.post runs the update on the UI thread, whichever thread delivered the quote.
        optionChart.post(new Runnable() {
            @Override
            public void run() {
                optionChart.updateQuote(info);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Paired with unregisterFromParent in onDetach and onDestroyView.
        registerWithParent();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterFromParent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view goes away; initView registers again if the view is recreated.
        unregisterFromParent();
    }

    @Override
    public void showHeaderOnly(OptionDetailViewModel data) {
        super.showHeaderOnly(data);
        // The base method is empty; this hides both panels and leaves the chart visible, and
        // nothing here shows them again.
        greeksView.setVisibility(View.GONE);
        riskView.setVisibility(View.GONE);
    }

    @Override
    public void onStrategyLoaded(OptionDetailViewModel.OptionDetailViewList viewList) {
        super.onStrategyLoaded(viewList);
        // The greeks panel takes the strategy view list, and the risk panel below takes the quote
        // lists.
        greeksView.setData(viewList);
    }

    @Override
    public void onQuoteLoaded(OptionDetailViewModel.OptionDetailLists lists) {
        super.onQuoteLoaded(lists);
        riskView.setData(lists);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh on resume pairs with pauseOptionChart in onPause.
        optionChart.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        optionChart.pauseOptionChart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chart is released in onDestroy, which runs after onDestroyView.
        optionChart.releaseChart();
    }
}
