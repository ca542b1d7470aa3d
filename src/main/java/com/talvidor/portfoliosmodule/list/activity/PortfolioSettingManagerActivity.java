/*
 * Screen for choosing the default portfolio: it builds a single-choice list with an overview entry
 * (id -1) followed by every portfolio from PortfolioService, and it marks the entry that matches
 * the id stored in PreferenceService. If the stored id matches no entry, a fallback entry is
 * marked instead. Taps only move the check mark in memory. The choice is written back through
 * saveSelectedRegion when the page is left by the action bar button or by back.
 */
package com.talvidor.portfoliosmodule.list.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.portfoliosmodule.list.adapter.PortfolioSettingAdapter;
import com.talvidor.portfoliosmodule.list.model.PortfolioItem;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;

import java.util.ArrayList;
import java.util.List;

public class PortfolioSettingManagerActivity extends BaseActivity {
    /**
     * Id loaded from the preferences, or the fallback chosen in loadData. Taps never change it, so
     * saveSelectedRegion can compare the final pick against it.
     */
    private int selectedPortfolioId;
    private List<PortfolioItem> portfolioItems;
    private PortfolioSettingAdapter portfolioAdapter;
    private RecyclerView recyclerView;
    /**
     * Both services are fetched in loadData, so saveSelectedRegion depends on loadData having run.
     */
    private PreferenceService settingService;
    private PortfolioService portfolioService;

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.portfoliosmodule.R.layout.activity_portfolio_manager_setting;
    }

    @Override
    protected void initListeners() {
        setTitle(getResources().getString(com.talvidor.portfoliosmodule.R.string.Android_portfolio_setting));
        recyclerView = (RecyclerView) findViewById(com.talvidor.portfoliosmodule.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initObservers() {
        getCustomActionBar().getL1View().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("jsmith: finish page..");
                // The choice is saved before the page closes, because taps alone do not persist
                // it.
                saveSelectedRegion();
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        settingService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        //用户之前选择的模式id
        selectedPortfolioId = settingService.getDefaultPortfolioId();
        //获取所有的portfolio
        List<PortfolioInfo> portfolios = portfolioService.getPortfolios();

        portfolioItems = new ArrayList<>();
        // The first entry is always the overview row with portfolio id -1. Every index used below
        // assumes this.
        PortfolioItem item = new PortfolioItem(getString(PortfolioUtils.getOverviewTitleRes()), -1);
        item.selectStatus = selectedPortfolioId == item.portfolioId;
        portfolioItems.add(item);

        // Set when the stored id matches a real portfolio, so the fallback below can tell a
        // missing portfolio from a matched one.
        boolean userSelect = false;
        for (PortfolioInfo portfolio : portfolios) {
            item = new PortfolioItem(portfolio.getTitle(), portfolio.getId());
            item.selectStatus = selectedPortfolioId == item.portfolioId;
            if (item.selectStatus) {
                userSelect = true;
            }
            portfolioItems.add(item);
        }

        // Fewer than two entries means there are no portfolios beyond the overview, so the page
        // closes and shows no list.
        if (portfolioItems == null || portfolioItems.size() < 2) {
            finish();
            return;
        }
        // For ids below -1 or equal to 0, if there is exactly one entry after the overview the
        // overview is marked, otherwise the first portfolio is marked. For example, with id 0 and
        // portfolios A (5) and B (7), A is marked and the id becomes 5.
        if (selectedPortfolioId < -1 || selectedPortfolioId == 0) {
            if (portfolioItems.size() == 2) {
                portfolioItems.get(0).selectStatus = true;
                selectedPortfolioId = portfolioItems.get(0).portfolioId;
            } else {
                portfolioItems.get(1).selectStatus = true;
                selectedPortfolioId = portfolioItems.get(1).portfolioId;
            }
        } else if (selectedPortfolioId > 0) {
            if (!userSelect) {
                portfolioItems.get(1).selectStatus = true;
                selectedPortfolioId = portfolioItems.get(1).portfolioId;
            }
        }
        portfolioAdapter = new PortfolioSettingAdapter(this, portfolioItems);
        portfolioAdapter.setOnItemClickListener(new LoadMoreRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                selectItem(view, (PortfolioItem) item, position);
            }

            public void selectItem(View v, PortfolioItem item, int position) {
                // Clears every mark except entries with the tapped id, so only one choice stays
                // marked. The whole list is then redrawn.
                for (PortfolioItem i : portfolioItems) {
                    if (i.portfolioId == item.portfolioId) {
                        i.selectStatus = true;
                    } else {
                        i.selectStatus = false;
                    }
                }
                portfolioAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(portfolioAdapter);
    }

    private void saveSelectedRegion() {
        for (PortfolioItem item : portfolioItems) {
            // Writes only the first marked entry, and only if it differs from the id held in
            // selectedPortfolioId. Leaving with the loaded or fallback choice writes nothing.
            if (item.selectStatus && selectedPortfolioId != item.portfolioId) {
                settingService.setDefaultPortfolioId(item.portfolioId);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.log("按下了back键   onBackPressed()");
        saveSelectedRegion();
        finish();
    }
}
