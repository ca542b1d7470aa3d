/*
 * Shows the full-screen ticker event chart. The ticker from the arguments is passed to a
 * TcEventChartInfoView, and the title bar shows a formatted ticker title. The fragment listens on
 * the default EventBus from view creation until onDestroy. Each ChartToggleState posted, such as
 * by a row tap in ChartAndTcEventView, smoothly scrolls the page to 130dp.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.databinding.FragmentTcEventChartInfoBinding;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartToggleState;
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment;
import com.talvidor.core.framework.model.EmptyViewModel;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TcEventChartInfoFragment extends AppBaseFragment<FragmentTcEventChartInfoBinding, EmptyViewModel> {
    
    private NestedScrollView scrollView;
    private TcEventChartInfoView chartInfoView;

    public static TcEventChartInfoFragment newInstance(TickerData tickerData) {
        TcEventChartInfoFragment fragment = new TcEventChartInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TickerEntry", tickerData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers before scrollView is bound; onEvent checks scrollView for null to cover that
        // window.
        EventBus.getDefault().register(this);
        // Views must be bound before bindArguments, which writes into chartInfoView.
        bindViews(view);
        bindArguments();
    }

    private void bindViews(View view) {
        scrollView = view.findViewById(R.id.scrollView);
        chartInfoView = view.findViewById(R.id.tcEventChartInfoView);
        // On this screen the signal title is hidden and support and resistance lines are shown.
        chartInfoView.setSignalTitleVisible(false);
        chartInfoView.setShowSupportResistanceLine(true);
    }

    private void bindArguments() {
        // Without arguments the view gets no data and the title is left unchanged.
        if (getArguments() == null) return;
        TickerData tickerData = (TickerData) getArguments().getSerializable(
                "TickerEntry");
        chartInfoView.setData(tickerData);
        getActionBar().getAppTitleTv().setText(
                String.format(getString(R.string.Analysis_Tech_Wise_2001), buildDisplayTitle(tickerData)));
    }

    /**
     * Chooses the title: the name in regions where ColorUtils reports names are shown, otherwise
     * the display symbol, falling back to the symbol when that is empty. A null ticker or key
     * gives an empty string.
     */
    private String buildDisplayTitle(TickerData entry) {
        if (entry != null && entry.tickerKey != null) {
            if (ColorUtils.isNameRegion(entry.tickerKey.getRegionId()) || ColorUtils.isAltNameRegion(entry.tickerKey.getRegionId())) {
                return entry.tickerKey.getName();
            } else if (TextUtils.isEmpty(entry.tickerKey.getDisSymbol())) {
                return entry.tickerKey.getSymbol();
            } else {
                return entry.tickerKey.getDisSymbol();
            }
        }
        return "";
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Ends the EventBus subscription begun in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scrolls to a fixed 130dp offset whenever a chart row tap posts a toggle event.
     */
    @Subscribe
    public void onEvent(ChartToggleState event) {
        if (scrollView != null) {
            int targetY = DensityUtils.dpToPx(130);
            scrollView.smoothScrollTo(0, targetY);
        }
    }
}
