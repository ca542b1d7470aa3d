package com.talvidor.portfoliosmodule.holding.fargment;

import android.os.Bundle;

import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.HoldingDataMapper;
import com.talvidor.portfoliosmodule.holding.model.StockPageModel;
import com.talvidor.portfoliosmodule.holding.view.IShareDetailHeaderView;

/**
 * One page of the holding detail pager: the holding's header, read from the portfolio service and
 * refreshed with the holding's page from the server.
 */
public class ShareDetailFragment extends BaseFragment implements BaseModel.ModelListener {

    public static final String KEY_SERVER_ID = "server_id";
    public static final String KEY_PORTFOLIO_ID = "portfolio_id";
    public static final String KEY_TICKER_ID = "ticker_id";
    public static final String KEY_POSITION_ID = "position_id";

    private int portfolioId;
    private String tickerId;
    private IShareDetailHeaderView headerView;
    private StockPageModel pageModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            portfolioId = args.getInt(KEY_PORTFOLIO_ID);
            tickerId = args.getString(KEY_TICKER_ID);
            pageModel = new StockPageModel(tickerId, args.getString(KEY_SERVER_ID));
            pageModel.register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_detail_fragment_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        headerView = findViewById(R.id.share_detail_header);
        refreshData();
    }

    /**
     * The holding this page shows, or null once it has left the portfolio.
     */
    public PortfolioTicker getHolding() {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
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
        PortfolioTicker holding = getHolding();
        if (headerView != null && holding != null) {
            String currencyCode = getCurrencyCode();
            headerView.setData(HoldingDataMapper.toHoldingDetailInfo(holding,
                    currencyCode == null ? "" : CurrencyUtils.getCurrencySymbol(currencyCode)));
        }
        if (pageModel != null) {
            pageModel.refresh();
        }
    }

    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        // The page's gains have no fields to show yet; the header keeps the kept holding.
        if (model == pageModel && responseCode != 1) {
            showMessage(prompt);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageModel != null) {
            pageModel.unRegister(this);
            pageModel.cancel();
        }
    }
}
