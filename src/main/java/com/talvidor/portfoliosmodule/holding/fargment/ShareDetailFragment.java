/*
 * Shows one holding as a list: a header row, then one row for each transaction. onCreate reads the
 * arguments and builds the StockPageModel. initView sets the adapter over rows and calls
 * refreshData, which draws the header from the portfolio service right away and then asks the
 * model for the server's page. When the page arrives, onLoadFinish calls showRows with it, which
 * lays the page's shares, cost and gains over the header and replaces the kept transactions. rows
 * and tradings stay aligned with a one-row offset for the header, and onItemClick relies on that
 * offset.
 */
package com.talvidor.portfoliosmodule.holding.fargment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.userapi.beans.StockPageInfo;
import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.activity.SharesDetailActivity;
import com.talvidor.portfoliosmodule.holding.adapter.TransactionDetailAdapter;
import com.talvidor.portfoliosmodule.holding.data.HoldingDataMapper;
import com.talvidor.portfoliosmodule.holding.data.HoldingDetailInfo;
import com.talvidor.portfoliosmodule.holding.model.StockPageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the holding detail pager: the holding's header, read from the portfolio service, and
 * below it the holding's transactions, both refreshed with the holding's page from the server. A
 * tap on a transaction opens it for editing.
 */
public class ShareDetailFragment extends BaseFragment implements BaseModel.ModelListener,
        TransactionDetailAdapter.ItemClickListener {

    /**
     * Argument keys; the server id is passed to the page model together with the ticker id.
     */
    public static final String KEY_SERVER_ID = "server_id";
    public static final String KEY_PORTFOLIO_ID = "portfolio_id";
    public static final String KEY_TICKER_ID = "ticker_id";
    public static final String KEY_POSITION_ID = "position_id";

    private int portfolioId;
    private String tickerId;
    private StockPageModel pageModel;
    private TransactionDetailAdapter adapter;
    /**
     * The adapter's own list: index 0 is the header, and index i + 1 is tradings.get(i).
     */
    private final List<ListItem> rows = new ArrayList<>();
    /**
     * Survives showRows(null), so a refresh keeps showing the previous transactions until the new
     * page arrives.
     */
    private final List<StockPageInfo.TradingListBean> tradings = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments pageModel stays null: refreshData then only draws from the service,
        // with portfolio id 0 and a null ticker id.
        if (args != null) {
            portfolioId = args.getInt(KEY_PORTFOLIO_ID);
            tickerId = args.getString(KEY_TICKER_ID);
            pageModel = new StockPageModel(tickerId, args.getString(KEY_SERVER_ID));
            // Registered so that onLoadFinish receives the page; onDestroy undoes this.
            pageModel.register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transaction_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TransactionDetailAdapter(recyclerView, rows, 0);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Called after the adapter exists, because showRows returns at once while the adapter is
        // null.
        refreshData();
    }

    /**
     * The holding this page shows, or null once it has left the portfolio.
     */
    public PortfolioTicker getHolding() {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        // Null also when no PortfolioService is registered.
        return portfolioService == null ? null : portfolioService.getPortfolioTicker(portfolioId, tickerId);
    }

    /**
     * The currency the holding's portfolio is kept in.
     */
    public String getCurrencyCode() {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        PortfolioInfo portfolio = portfolioService == null ? null : portfolioService.getPortfolioInfo(portfolioId);
        return portfolio == null ? null : portfolio.getCurrencyCode();
    }

    /**
     * Shows the holding as kept now and asks the server for its page again.
     */
    public void refreshData() {
        // Draws the header from the service before the server answers, together with any
        // transactions kept from the last page.
        showRows(null);
        if (pageModel != null) {
            pageModel.refresh();
        }
    }

    /**
     * The header (the kept holding, with the page's shares, cost and gains once it has come) and
     * the page's transactions, newest first.
     */
    private void showRows(StockPageInfo page) {
        PortfolioTicker holding = getHolding();
        // Once the holding is gone, rows are left as they were, so the list keeps its earlier
        // content.
        if (adapter == null || holding == null) {
            return;
        }
        String currencyCode = getCurrencyCode();
        // With no portfolio currency, the header shows no symbol.
        HoldingDetailInfo header = HoldingDataMapper.toHoldingDetailInfo(holding,
                currencyCode == null ? "" : CurrencyUtils.getCurrencySymbol(currencyCode));
        header.viewType = TransactionDetailAdapter.TYPE_HEADER;
        rows.clear();
        rows.add(header);
        if (page != null) {
            // applyTickerGain ignores a null gain, and the header then keeps the service's shares.
            HoldingDataMapper.applyTickerGain(header, page.getTickerGain());
            // Replaced only when a page is given; a page with a null trading list clears the
            // transactions.
            tradings.clear();
            if (page.getTradingList() != null) {
                tradings.addAll(page.getTradingList());
            }
        }
        for (StockPageInfo.TradingListBean trading : tradings) {
            ListItem row = HoldingDataMapper.toCashEditData(trading);
            // Only these rows are marked clickable; the header row uses its own type.
            row.viewType = TransactionDetailAdapter.TYPE_CLICKABLE;
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        // Answers from any other model are ignored.
        if (model != pageModel) {
            return;
        }
        // Code 1 is success; on any other code the prompt is shown and the rows stay as they were.
        if (responseCode == 1) {
            showRows(pageModel.getPageInfo());
        } else {
            showMessage(prompt);
        }
    }

    /**
     * Opens the tapped transaction (the rows after the header) for editing; the holding page
     * reloads when it comes back changed.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Position 0 is the header, so position p maps to tradings.get(p - 1): position 1 opens
        // the first transaction, and a position past tradings.size() is ignored.
        if (position < 1 || position > tradings.size() || getActivity() == null) {
            return;
        }
        StockPageInfo.TradingListBean trading = tradings.get(position - 1);
        // The editor is opened for a result under SharesDetailActivity.addRequestCode, carrying
        // the transaction's id, type, amount, price, commission and date.
        JumpRouter.jumpForResult(getActivity(), ActionCollection.transactionEditUrl(String.valueOf(portfolioId), tickerId,
                trading.tradingId, String.valueOf(trading.type), trading.amount, trading.price, trading.commission,
                trading.date, false), SharesDetailActivity.addRequestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageModel != null) {
            // Unregistered and cancelled so that the model no longer reports to this fragment
            // after it is destroyed.
            pageModel.unRegister(this);
            pageModel.cancel();
        }
    }
}
