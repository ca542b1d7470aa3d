/*
 * Lists one portfolio's holdings under the portfolio chart. newInstance puts the portfolio id into
 * the arguments, and onCreate reads it back. initView connects the chart, builds an in-place
 * adapter over holdings and calls onRefresh. onResume calls onRefresh again, so the first showing
 * reads the service twice. onRefresh fills holdings with the service's tickers that have shares,
 * tells the adapter, and switches between the empty and content views.
 */
package com.talvidor.portfoliosmodule.holding.fargment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.HoldingDataMapper;
import com.talvidor.portfoliosmodule.holding.view.IShareHeaderView;
import com.talvidor.portfoliosmodule.holding.view.ShareListChartViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The holdings of one portfolio, one row per ticker with shares; a tap opens the holding's
 * detail.
 */
public class SharesListFragment extends BaseFragment {

    /**
     * Used both to write and to read the argument, so the two must agree.
     */
    private static final String KEY_PORTFOLIO_ID = "portfolio_id";

    private int portfolioId;
    /**
     * Shared with the adapter and refilled in place by onRefresh.
     */
    private final List<PortfolioTicker> holdings = new ArrayList<>();
    /**
     * Null until initView, which onRefresh checks for.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static Fragment newInstance(int portfolioId) {
        SharesListFragment fragment = new SharesListFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, so the id is still there when the framework recreates the
        // fragment.
        args.putInt(KEY_PORTFOLIO_ID, portfolioId);
        fragment.setArguments(args);
        return fragment;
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
        return R.layout.sharelist_fragment_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        ShareListChartViewGroup chart = findViewById(R.id.share_list_chart_root);
        // The chart takes the portfolio id as text.
        chart.setupTicker(String.valueOf(portfolioId));
        ((SuperBaseActivity) requireActivity()).addActivityResultListener(chart.getActivityResultListener());
        RecyclerView recyclerView = findViewById(R.id.shares_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Every row has the same kind, built in code at full width.
                IShareHeaderView row = new IShareHeaderView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // An empty anonymous subclass, because ViewHolder is abstract.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                PortfolioTicker holding = holdings.get(position);
                ((IShareHeaderView) holder.itemView).setData(HoldingDataMapper.toHoldingDetailInfo(holding, ""));
                // The listener is set again on every bind and captures this position's holding, so
                // a recycled row opens the holding it now shows.
                holder.itemView.setOnClickListener(v -> JumpRouter.jump(getContext(),
                        ActionCollection.shareDetailUrl(String.valueOf(portfolioId), holding.getTickerId())));
            }

            @Override
            public int getItemCount() {
                return holdings.size();
            }
        };
        recyclerView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A holding recorded on another page shows when the list is back in front.
        onRefresh();
    }

    /**
     * Reads the portfolio's holdings again.
     */
    public void onRefresh() {
        // Cleared even when the service is missing, which leaves an empty list.
        holdings.clear();
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (portfolioService != null) {
            for (PortfolioTicker ticker : portfolioService.getPortfolioTickers(portfolioId)) {
                // Shares must be non-empty and parse to non-zero: "0.00" is dropped, "-10" is
                // kept, and text that doesn't parse falls back to 0 and is dropped.
                if (!TextUtils.isEmpty(ticker.getShares()) && NumberUtils.toDouble(ticker.getShares(), 0) != 0) {
                    holdings.add(ticker);
                }
            }
        }
        // Null when this runs before initView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Chooses the empty view or the content view from the filtered count, not from the number
        // of tickers the service returned.
        if (holdings.isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }
}
