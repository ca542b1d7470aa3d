/*
 * Shows one portfolio's tickers in a list for a phone's landscape watchlist, together with a menu
 * button. newInstance puts the portfolio id in the arguments, and onCreate reads it back; without
 * arguments the id stays 0. initView forwards menu taps to the view set through
 * setMenuClickListener and builds the adapter over the tickers list. Each resume reloads the rows
 * from PortfolioService. Subclasses can change which rows are shown and which list type the
 * adapter follows.
 */
package com.talvidor.portfoliosmodule.list.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.adapter.PortfolioTickerAdapter;
import com.talvidor.portfoliosmodule.list.view.horizontal.HorizontalPortfolioView;

import java.util.ArrayList;
import java.util.List;

/**
 * One portfolio on the landscape watchlist of a phone: its tickers in the portfolio's order, and
 * the menu button that opens the portfolio list beside it.
 */
public class HorizontalPhonePortfolioFragment extends BaseFragment {

    private static final String KEY_PORTFOLIO_ID = "portfolio_id";

    private int portfolioId;
    /**
     * May be null; menu taps are then ignored.
     */
    private HorizontalPortfolioView menuClickListener;
    private final List<PortfolioTicker> tickers = new ArrayList<>();
    private PortfolioTickerAdapter adapter;

    /**
     * Keeping the id in the arguments, not a field alone, lets onCreate read it back when the
     * fragment is recreated.
     */
    public static HorizontalPhonePortfolioFragment newInstance(int portfolioId) {
        HorizontalPhonePortfolioFragment fragment = new HorizontalPhonePortfolioFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PORTFOLIO_ID, portfolioId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setMenuClickListener(HorizontalPortfolioView menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            portfolioId = getArguments().getInt(KEY_PORTFOLIO_ID);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_horizontal_phone_portfolio;
    }

    @Override
    protected void initView() {
        super.initView();
        findView(R.id.horizontal_portfolio_menu).setOnClickListener(v -> {
            if (menuClickListener != null) {
                menuClickListener.onMenuClick(v);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.horizontal_portfolio_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the final tickers field, the same list object that onResume
        // refills.
        adapter = new PortfolioTickerAdapter(getContext(), tickers, null);
        // By default the list type is the portfolio id itself.
        adapter.setListType(getListType());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared and refilled in place rather than replaced, so the object handed to
        // the adapter in initView stays the one that changes.
        tickers.clear();
        tickers.addAll(loadTickers());
        // The null check covers a resume before initView has made the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The portfolio whose settings the rows follow.
     */
    protected int getListType() {
        return portfolioId;
    }

    /**
     * The rows shown, read again each time the page comes back.
     */
    protected List<PortfolioTicker> loadTickers() {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        // Without a PortfolioService, an empty list is returned and the page shows no rows.
        return portfolioService == null ? new ArrayList<>() : portfolioService.getPortfolioTickers(portfolioId);
    }
}
