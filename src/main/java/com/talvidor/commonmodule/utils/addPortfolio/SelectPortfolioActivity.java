/*
 * Portfolio picker screen for one ticker, launched through start, which stores the result callback
 * statically and passes the title, ticker and lite flag as intent extras. loadData registers with
 * PortfolioService and builds one SelectablePortfolio per portfolio. selectedIds carries the
 * user's choices across rebuilds triggered by onPortfolioChanged. A tap toggles an item after the
 * per-portfolio and overall caps are checked for new selections. Save hands the item list to the
 * callback and closes the screen; onDestroy clears the callback and unregisters from the service.
 */
package com.talvidor.commonmodule.utils.addPortfolio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.listener.PortfolioChangeListener;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPortfolioActivity extends MvpActivity implements View.OnClickListener,
        ItemClickListener<SelectablePortfolio>, PortfolioChangeListener {
    private String title;
    private TickerKey ticker;
    private List<SelectablePortfolio> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private PortfolioAdapter adapter;
    private SubmitButton saveButton;
    private SubmitButton createButton;
    private PortfolioService portfolioService;
    /**
     * Ids are stored as strings. The first load seeds the list from the service's membership, and
     * every later toggle keeps it in step.
     */
    private List<String> selectedIds = new ArrayList<>();//已选中的组合id
    private boolean lite;
    /**
     * Static, so only one callback exists at a time; a second start replaces the first.
     */
    private static SelectionCallback listener;

    protected BasePresenter onSucceeded() {
        return null;
    }

    /**
     * The screen runs without a presenter, because onSucceeded returns null.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return onSucceeded();
    }

    @Override
    public void onItemClick(@Nullable View view, int position, SelectablePortfolio selectablePortfolio) {
        toggleSelection(view, position, selectablePortfolio);
    }

    public interface SelectionCallback {
        void onSelected(List<SelectablePortfolio> list);
    }

    //入口方法
    public static void start(Context context, String title,
                             TickerKey ticker, SelectionCallback listener, boolean isLite) {
        // The callback cannot travel in the intent, so it is kept in the static field until
        // onDestroy clears it.
        SelectPortfolioActivity.listener = listener;
        Intent intent = new Intent(context, SelectPortfolioActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tickerKey", ticker);
        intent.putExtra("isLite", isLite);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the static field no longer refers to the callback or the caller objects it
        // captured.
        listener = null;
        if (portfolioService != null) {
            portfolioService.removeChangeListener(this);
        }
    }

    @Override
    protected void initData() {
        // These keys must match the ones written in start.
        title = getIntentExtra("title");
        ticker = (TickerKey) getIntent().getSerializableExtra("tickerKey");
        lite = getIntent().getBooleanExtra("isLite", false);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_portfolio_layout;
    }


    @Override
    protected void initListeners() {
        recyclerView = findViewById(R.id.recyclerView);
        DensityUtils.setupRecyclerView(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration.DividerBuilder(this)
                .setOrientation(1)
                .setColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx006))
                .setInsets(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), 0).hideLastDivider().build();
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new PortfolioAdapter(this);

        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Lite screens use a 10dp corner radius on both buttons; otherwise 6dp.
        int radius = DisplayKt.dpToPx(lite ? 10 : 6);
        saveButton = findViewById(R.id.saveBtn);
        saveButton.applyEmptyStyle();
        saveButton.setOnClickListener(this);
        saveButton.setCornerRadius(radius);

        createButton = findViewById(R.id.createBtn);
        createButton.resetStyle();
        createButton.setBold(false);
        createButton.setCornerRadius(radius);
        createButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        // Registering here makes onPortfolioChanged rebuild the list whenever the service reports
        // a change.
        portfolioService.addChangeListener(this);
        refreshItems(true);
        adapter.replaceItems(items);
    }

    /**
     * The first call takes checked state from the service and records it in selectedIds. Later
     * calls keep originSelected from current membership but take isSelected from selectedIds.
     * Example: if portfolio A holds the ticker and the user unchecked it, a rebuild gives A
     * originSelected true and isSelected false.
     */
    private void refreshItems(boolean first) {
        items.clear();
        List<PortfolioInfo> portfolios = portfolioService.getPortfolios();
        List<PortfolioInfo> tickerInPortfolios = portfolioService.getPortfoliosContaining(ticker.tickerId);
        for (PortfolioInfo portfolio : portfolios) {
            boolean selected = tickerInPortfolios.contains(portfolio);
            SelectablePortfolio selectablePortfolio = new SelectablePortfolio(portfolio, selected);
            if (first) {
                if (selected) {
                    selectedIds.add(String.valueOf(portfolio.getId()));
                }
            } else {
                selectablePortfolio.isSelected = selectedIds.contains(String.valueOf(portfolio.getId()));
            }
            items.add(selectablePortfolio);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public void toggleSelection(@Nullable View view, int index, SelectablePortfolio item) {
        // Evaluated before the toggle. The limit checks run only for an item that was not
        // originally selected and is not selected at the moment of the tap.
        boolean checkMaxCount = !item.originSelected && !item.isSelected;//非原始状态中切换到被选中状态需要检测
        if (checkMaxCount) {
            //单个组合的数量上限检测
            List<PortfolioTicker> portfolioTickers = portfolioService.getPortfolioTickers(item.portfolio.getId());
            // When the portfolio already has 500 or more tickers, an information dialog is shown
            // and the item stays unchecked.
            if (!CollectionUtils.isEmpty(portfolioTickers) && portfolioTickers.size() >= 500) {
                String message = BaseApplication.getFormattedString(R.string.Android_comment_over_200_position_hint);
                DialogHelper.showDialogWithResult(this, "", message,
                        BaseApplication.getFormattedString(R.string.Buy_Sell_Order_1010), null, null);
                return;
            }
            //获取最新投资组数据 判断是否超过限制
            boolean isLimit = AddPortfolioHelper.trimAndCheckLimit(portfolioService, ticker);
            if (isLimit) {
                AddPortfolioHelper.showLimitDialog(this);
                return;
            }
        }
        // The toggle and selectedIds are updated together, so a later rebuild restores exactly
        // this choice.
        item.isSelected = !item.isSelected;
        if (item.isSelected) {
            selectedIds.add(String.valueOf(item.portfolio.getId()));
        } else {
            selectedIds.remove(String.valueOf(item.portfolio.getId()));
        }
        adapter.notifyItemChanged(index);
    }

    @Override
    public void onClick(View v) {
        if (v == createButton) {
            // Opens portfolio creation with the same lite flag. A new portfolio appears here once
            // the service reports a change.
            String route = ActionCollection.createPortfolioUrl("", lite);
            JumpRouter.jump(this, route);
        } else if (v == saveButton) {
            // Without a stored callback, Save only closes the screen and nothing is applied.
            if (listener != null) {
                listener.onSelected(items);
            }
            finish();
        }
    }

    @Override
    public void onPortfolioChanged() {
        // Rebuilds the items and replaces the adapter's data. The user's choices survive through
        // selectedIds.
        refreshItems(false);
        adapter.replaceItems(items);
    }

    @Override
    public void onTickerAdded(int portfolio) {
    }

    @Override
    public void onTickerRemoved(int portfolio) {
    }
}
