/*
 * Shows a list of tickers that XiaomiImportPresenter loads and lets the user save them into a new
 * portfolio. loadData builds an adapter over the tickers field and asks the presenter to load;
 * showTickers refills that same list and refreshes the adapter. Saving, closing from the action
 * bar and pressing back all set "first_show_guild", jump to the home page and finish.
 */
package org.quadarix.stocks.splash;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.bean.convert.PortfolioTickerConverter;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.networkapi.logging.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.quadarix.stocks.R;

public class XiaomiImportActivity extends MvpActivity implements View.OnClickListener, XiaomiImportPresenter.TickerImportView {
    private RecyclerView recyclerView;
    private TextView saveButton;

    private LoadMoreRecyclerAdapter adapter;
    /**
     * The adapter holds this list instance, so showTickers must change it in place rather than
     * replace it.
     */
    private List<TickerBase> tickers = new ArrayList<>();

    /**
     * Fetched in the constructor, before any lifecycle method runs.
     */
    private PortfolioService portfolioService;

    public XiaomiImportActivity() {
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    }

    protected XiaomiImportPresenter createXiaomiPresenter() {
        return new XiaomiImportPresenter();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        recyclerView = findViewById(R.id.recyclerview);
        saveButton = findViewById(R.id.tv_save);
    }

    @Override
    protected void initObservers() {
        // Uses saveButton, which initListeners assigns, so it assumes initListeners has already
        // run.
        saveButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_xiaomi_import;
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(org.quadarix.stocks.za.R.drawable.ic_vertor_dialog_close, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                AppSettings.getInstance().setBoolean("first_show_guild", true);
                JumpRouter.jump(XiaomiImportActivity.this, ActionCollection.homePageRoute(false));
                finish();
            }
        }));
    }


    @Override
    protected void loadData() {
        adapter = new LoadMoreRecyclerAdapter<TickerBase, SimpleViewHolder>(this, tickers,
                R.layout.item_xiaomi_import_layout) {

            @Override
            public void bindItem(SimpleViewHolder holder, TickerBase data, int adapterPosition) {
                holder.setText(R.id.tv_ticker_symbol, data.getName());
                holder.setText(R.id.tv_ticker_name, data.getDisExchangeCode() + ":" + data.getDisSymbol());
            }
        };

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        showLoading();
        ((XiaomiImportPresenter) presenter).loadTickers();

        // The flag is set as soon as loading starts, whatever the load result.
        AppSettings.getInstance().setBoolean("app_first_xiao_mi_guild", true);
    }


    @Override
    protected XiaomiImportPresenter createPresenter() {
        return createXiaomiPresenter();
    }

    @Override
    public void showTickers(List<TickerBase> tickers) {
        this.tickers.clear();
        this.tickers.addAll(tickers);
        adapter.notifyDataSetChanged();
        hideLoading();
    }


    /**
     * Creates a USD portfolio titled with the import label. Tickers are saved into it only when
     * addPortfolio returns a positive id, which is cast to int. With a non-positive id nothing is
     * saved, but the default portfolio is still deleted and navigation proceeds. An empty list
     * yields an empty portfolio.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            final PortfolioInfo portfolioInfo = new PortfolioInfo();
            portfolioInfo.setCurrencyCode("USD");
            portfolioInfo.setTitle(getString(R.string.Android_xiaomi_import_label));
            long id = this.portfolioService.addPortfolio(portfolioInfo);
            if (id > 0) {
                portfolioInfo.setId((int) id);
                for (TickerBase tickerBase : tickers) {
                    PortfolioTicker portfolioTicker = convertToPosition(tickerBase);
                    portfolioTicker.setPortfolioId((int) id);
                    this.portfolioService.savePortfolioTicker(portfolioTicker, true);
                }
            }
            deleteDefaultPortfolio();
            AppSettings.getInstance().setBoolean("first_show_guild", true);
            JumpRouter.jump(this, ActionCollection.homePageRoute(false));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        AppSettings.getInstance().setBoolean("first_show_guild", true);
        JumpRouter.jump(this, ActionCollection.homePageRoute(false));
        finish();
    }

    private void deleteDefaultPortfolio() {
        //删除默认的
        PortfolioService service = ServiceRegistry.getInstance().getService(PortfolioService.class);
        // The default portfolio is found by its localized title; if none matches, nothing is
        // deleted.
        final PortfolioInfo defaultPortfolioInfo = service.getPortfolioByTitle(getString(R.string.Android_default_title_name));
        if (defaultPortfolioInfo != null) {
            portfolioService.deletePortfolio(defaultPortfolioInfo);
        }
    }

    private PortfolioTicker convertToPosition(TickerBase tickerBase) {
        return PortfolioTickerConverter.convert(tickerBase);
    }

    @Override
    public void showNetworkError() {
        // The localized network-error text is passed to onSchemeNavigate instead of being shown by
        // this class.
        super.onSchemeNavigate(getString(org.quadarix.stocks.za.R.string.Android_error_code_network_error));
    }

    @Override
    protected void onRetry() {
        ((XiaomiImportPresenter) presenter).loadTickers();
    }

}
