/*
 * Base screen for a list of statements: a pull-to-refresh list of StatementItem rows, a date
 * filter label, and a loading layout that shows a spinner, an error with retry, or an empty state.
 * It serves as the presenter's View2. loadData builds the list and calls presenter.loadAll, and
 * the presenter's results come back through showStatements, the refresh and load-more callbacks,
 * and the dialog methods. Tapping a row asks the presenter to open that statement. When the
 * presenter reports several files, a dialog lists them and the chosen one is opened through
 * JumpRouter. Subclasses decide the default filter date, how a date is picked, and the titles.
 */
package com.talvidor.library.broker.talvidor.statement;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.listener.ItemClickListener;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.StatementFileInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Date;
import java.util.List;

import kotlin.Unit;

public abstract class BaseStatementActivity<T extends BaseStatementPresenter> extends TradeMvpActivity<T>
        implements BaseStatementPresenter.View2, ItemClickListener, ScrollableViews.Scrollable {

    private WbSwipeRefreshLayout refreshLayout;
    private TextView dateFilterView;
    private RecyclerView recyclerView;
    /**
     * This screen's own loading layout; the inherited loadingLayout is hidden in initListeners and
     * this one is used instead.
     */
    private LoadingLayoutV2 loadingLayout19;

    private StatementAdapter adapter;
    /**
     * Last date passed to applyDateFilter. It is handed back to loadByDate when the filter label
     * or the empty-state button is tapped, and it is null until a filter is applied.
     */
    private Date selectedDate;

    @Override
    public void onItemClick(View view, int position, ListItem item) {
        onStatementItemClick(view, position, (StatementItem) item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_wb_statement;
    }

    @Override
    protected void initListeners() {
        hideActionBar();

        refreshLayout = findViewById(R.id.refresh_layout);
        dateFilterView = findViewById(R.id.tv_filter_date);
        recyclerView = findViewById(R.id.recycler_view);
        loadingLayout19 = findViewById(R.id.cus_loading_layout);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Shared by the filter label and its arrow, so both reopen date selection with the current
     * date.
     */
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadByDate(selectedDate);
        }
    };

    @Override
    protected void initObservers() {
        super.initObservers();
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);
        dateFilterView.setOnClickListener(dateClickListener);
        findViewById(R.id.icon_arrow).setOnClickListener(dateClickListener);
        // Pull-down reloads both the latest statement and the list; the null check skips the
        // reload while presenter is null.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (presenter != null) {
                    presenter.refreshAll();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        });
    }

    private void onBackClicked(View v) {
        this.finish();
    }

    @Override
    protected void loadData() {
        super.loadData();

        // showStatements relies on the adapter created here.
        adapter = new StatementAdapter();
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);

        // Without an account, the list cannot page, and the date filter and its arrow are hidden.
        if (hasAccount()) {
            refreshLayout.setEnableLoadmore(true);
            dateFilterView.setText(getDateFilterText());
        } else {
            refreshLayout.setEnableLoadmore(false);
            dateFilterView.setVisibility(View.GONE);
            findViewById(R.id.icon_arrow).setVisibility(View.GONE);
        }
        // The spinner shows and the list stays hidden until the first result arrives.
        showFilledHeader();
        presenter.loadAll(this.getDefaultFilterDate());
    }

    public abstract String getDefaultFilterDate();

    public abstract String getSelectDialogTitle();

    protected abstract boolean hasAccount();

    protected abstract String getDateFilterText();

    /**
     * Keeps the date for later reselection, shows the spinner, makes the presenter reload the list
     * from its first page with filterDate, and sets filterText on the label.
     */
    protected void applyDateFilter(Date date, String filterDate, String filterText) {
        selectedDate = date;

        showFilledHeader();
        presenter.filterByDate(filterDate);
        dateFilterView.setText(filterText);
    }

    protected abstract void loadByDate(Date date);

    protected abstract String buildStatementTitle(StatementFileInfo statementFile);

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    public void onStatementItemClick(View view, int position, StatementItem item) {
        // Opening a statement goes through the presenter, which fetches the statement's file list
        // and then calls back openStatementUrl or showSelectDialog.
        if (presenter != null && item != null) {
            presenter.openStatement(item);
        }
    }

    /**
     * Left empty in this class; the presenter calls it after the latest statement or a check
     * result arrives.
     */
    @Override
    public void onStatementSelected(StatementItem item) {

    }

    @Override
    public void showStatements(List<StatementItem> statements) {
        // An empty or null list shows the empty state instead of the rows.
        if (!CollectionUtils.isEmpty(statements)) {
            loadingLayout19.hideAll();
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(statements);
            adapter.notifyDataSetChanged();
        } else {
            onDrawPrepared();
        }
    }

    @Override
    public void showSelectDialog(List<StatementFileInfo> files) {
        // Nothing is shown for an empty or null file list.
        if (CollectionUtils.isEmpty(files)) return;
        final AlertDialog dialog = DialogHelper.createDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_statement_select_dialog, null);
        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText(getSelectDialogTitle());
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout popLl = view.findViewById(R.id.pop_ll);
        popLl.removeAllViews();
        for (int i = 0; i < files.size(); i++) {
            View itemView = buildSelectItemView(files.get(i), dialog);
            popLl.addView(itemView);
        }
        // Makes the dialog window background transparent, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setView(view);
        dialog.show();
    }

    private View buildSelectItemView(StatementFileInfo item, AlertDialog dialog) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_statement_select_dialog_layout, null);
        TextView title = v.findViewById(R.id.title);
        title.setText(item.name);
        v.findViewById(R.id.item_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before navigation so it is not left open behind the opened
                // statement.
                dialog.dismiss();
                openStatementUrl(item);
            }
        });
        return v;
    }

    @Override
    public void openStatementUrl(StatementFileInfo item) {
        String actionTitle = buildStatementTitle(item);
        JumpRouter.jump(this, ActionCollection.statementUrl(item.getUrl(), actionTitle, actionTitle, false));
    }

    @Override
    public void showMessageDialog(String message) {
        DialogHelper.showSimpleDialog(this, "", message);
    }

    @Override
    public void completeRefresh() {
        // Called when another page exists, so load-more is enabled again after an earlier
        // no-more-data state.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void completeLoadMore() {
        // Called when no next page exists; it marks the layout as having no more data, which stops
        // further load-more.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showLoadError() {
        // The retry action reloads only the list, through refreshStatements, and not the latest
        // statement.
        loadingLayout19.showErrorWithRetry("", false, this::refreshStatements);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Retry callback of the error view: shows the spinner and asks the presenter to refresh the
     * list from its first page.
     */
    private Unit refreshStatements() {
        showFilledHeader();
        presenter.refreshList();
        return null;
    }

    @Override
    public void showLoadingDialog() {
        LoadingDialogManager.showLoading(this, "");
    }

    @Override
    public void onUnload() {
        onDrawPrepared();
    }

    @Override
    public void showError() {
        showLoadError();
    }

    @Override
    public void onSchemeNavigate(String schemeForward) {
        showLoadError();
    }

    /**
     * Builds the empty state inside the error view. It swaps in the theme's no-data icon and
     * relabels the retry button. That button runs getPresenter, which reopens date selection with
     * the last selected date instead of reloading.
     */
    public void onDrawPrepared() {
        loadingLayout19.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        Drawable drawable = ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.icon_no_data_v6);
        AppCompatImageView imageView = loadingLayout19.getErrorView().findViewById(R.id.load_state_icon);
        imageView.setImageDrawable(drawable);
        TalvidorTextView errorTv = loadingLayout19.getErrorView().findViewById(R.id.state_retry);
        errorTv.setText(this.getString(R.string.History_Filter_Reselect_0001));
        String text = getString(R.string.History_NoDataCurrentTime_0001);
        loadingLayout19.showErrorWithRetry(text, false, this::getPresenter);
    }

    /**
     * Retry callback of the empty state: calls loadByDate with selectedDate, which is still null
     * if no filter has been applied yet.
     */
    private Unit getPresenter() {
        loadByDate(selectedDate);
        return null;
    }

    /**
     * Stops the refresh spinner; the presenter calls this after every first-page result, whether
     * it succeeded or not.
     */
    @Override
    public void failRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * Stops the load-more spinner; the presenter calls this after every later-page result.
     */
    @Override
    public void failLoadMore() {
        refreshLayout.finishLoadmore();
    }

    @Override
    protected void onRetry() {
        // The framework's retry reloads only the latest statement, or runs the full first load if
        // the presenter has no models yet.
        super.onRetry();

        showFilledHeader();
        presenter.loadLast();
    }

    /**
     * Turns the spinner on and hides the list; the list becomes visible again only through
     * showStatements with items.
     */
    public void showFilledHeader() {
        loadingLayout19.showLoading();
        recyclerView.setVisibility(View.GONE);
    }

}
