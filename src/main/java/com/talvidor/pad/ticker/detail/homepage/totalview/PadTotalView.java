/*
 * Pad version of the total view. It supplies the pad layout and a PadTotalBidaskView, and adds a
 * tab bar above the content. The bar has a second "NOII" tab only when the bound listener's count
 * is positive. Picking a tab switches between the NOII container and the bid-ask info block.
 * bidAskInfoHidden makes the first tab respect an explicit hideBidAskInfo call. The level shown on
 * the switch label is forwarded to the bid-ask view through updateLevel.
 */
package com.talvidor.pad.ticker.detail.homepage.totalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabLayout;
import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.pad.ticker.R;
import com.talvidor.ticker.detail.homepage.totalview.TotalView;
import com.talvidor.ticker.detail.homepage.totalview.TotalViewListener;
import com.talvidor.ticker.detail.homepage.totalview.totalbidask.TotalBidAskView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PadTotalView extends TotalView {
    private MagicIndicator magicIndicator;
    private View bidAskInfoView;
    private View noiiContainer;
    /**
     * Set once the tab bar has been built; setupTabsIfNeeded checks it.
     */
    private boolean tabsInitialized;
    /**
     * Remembers hideBidAskInfo, so going back to the first tab does not show the info block again.
     */
    private boolean bidAskInfoHidden;

    public PadTotalView(Context context) {
        super(context);
    }

    public PadTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadTotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pad_layout_ticker_totalview_view;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        noiiContainer = findViewById(R.id.noii_container);
        magicIndicator = (MagicIndicator) findViewById(R.id.totalview_magic_indicator);
        bidAskInfoView = findViewById(R.id.total_bidask_info);
    }

    private void initTabIndicator(boolean showNoiiTab) {
        tabsInitialized = true;
        // Building the tabs also makes the whole view visible.
        setVisibility(View.VISIBLE);
        ChartTabLayout tabLayout = new ChartTabLayout(magicIndicator, false);
        tabLayout.withAutoSwitch(false);
        tabLayout.setFitToContent(false);
        tabLayout.withAdjustMode(false);
        tabLayout.setPadMode(false);
        String[] titles;
        if (showNoiiTab) {
            titles = new String[]{getResources().getString(R.string.IPAD_Stock_Details_1009), "NOII"};
        } else {
            titles = new String[]{getResources().getString(R.string.IPAD_Stock_Details_1009)};
        }
        tabLayout.setTextSizeRes(com.talvidor.resource.R.dimen.td05);
        tabLayout.setTabCreateListener(new TabLayoutBinder.OnTabCreateListener() {
            @Override
            public void onCreateTab(View rootView, int index) {
                // The index stored as the tag is how the click listener below tells the tabs
                // apart.
                rootView.setTag(index);
            }
        });
        tabLayout.setItalicTitles(titles);
        tabLayout.selectTab(0);
        // This call keeps the selected tab marked after the navigator lays out again.
        tabLayout.getNavigator().setReselectWhenLayout(true);
        tabLayout.setTabClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the total view tab and index 1 is NOII, which only exists when
                // showNoiiTab was true.
                int pos = (int) view.getTag();
                if (pos == 0) {
                    tabLayout.selectTab(0);
                    noiiContainer.setVisibility(View.GONE);
                    if (!bidAskInfoHidden) {
                        bidAskInfoView.setVisibility(View.VISIBLE);
                    }
                } else if (pos == 1) {
                    tabLayout.selectTab(1);
                    noiiContainer.setVisibility(VISIBLE);
                    bidAskInfoView.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected boolean isSupportNoii() {
        return false;
    }

    @Override
    public void onDataReset() {
    }

    @Override
    public void bindData(TotalViewListener listener) {
        super.bindData(listener);
        // The switch views live inside the bid-ask view created by super.bindData, so they can
        // only be looked up after it.
        switchLevelView = (TextView) bidAskView.findViewById(R.id.total_switch_level);
        this.switchContainer = bidAskView.findViewById(R.id.switch_contain);
        this.switchContainer.setOnClickListener(this);
        // Pushes the current item count to the label and the bid-ask view right after binding.
        updateLevel(getItemCount(), true);
        // The NOII tab appears only when the listener reports a positive count.
        initTabIndicator(listener.count > 0);
        if (levels.size() == 1 && switchContainer != null) {
            // With a single level there is nothing to switch. INVISIBLE keeps the space that the
            // control takes up.
            switchContainer.setVisibility(INVISIBLE);
        }
    }


    @Override
    protected TotalBidAskView createBidAskView() {
        return new PadTotalBidaskView(getContext());
    }

    @Override
    public void showChartPanel() {
        // The two panels are mutually exclusive: each show method hides the other.
        chartPanel.setVisibility(VISIBLE);
        tablePanel.setVisibility(GONE);
    }

    @Override
    public void showTablePanel() {
        chartPanel.setVisibility(GONE);
        tablePanel.setVisibility(VISIBLE);
    }

    @Override
    public void hideBidAskInfo() {
        bidAskInfoView.setVisibility(GONE);
        bidAskInfoHidden = true;
    }

    @Override
    public void showBidAskInfo() {
        bidAskInfoView.setVisibility(VISIBLE);
        bidAskInfoHidden = false;
    }

    @Override
    public void setupTabsIfNeeded(boolean hasNoii) {
        if (!tabsInitialized) {
            // Tabs already built by bindData are not rebuilt here.
            initTabIndicator(hasNoii);
        }
    }

    @Override
    protected void updateLevel(final int level, final boolean refresh) {
        if (switchLevelView != null) {
            // When the level is hidden, the label is hidden and the bid-ask view is not told about
            // the level.
            if (hideLevel) {
                switchLevelView.setVisibility(View.INVISIBLE);
            } else {
                switchLevelView.setText(level + "");
                switchLevelView.setVisibility(View.VISIBLE);
                if (bidAskView != null) {
                    // Passes the level to the bid-ask view with a refresh, so it redraws that many
                    // rows.
                    bidAskView.setLevel(level, true);
                }
            }
        }
    }

}
