/*
 * Shows the user's saved stock screeners in a pull-to-refresh list and passes loading, paging,
 * delete and rename requests to StockScreenerPresenter, reacting to its view callbacks. After
 * showScreeners the list always starts with a ScreenerRuleCardItem header, so screener rows sit at
 * index 1 onward. Each adapter action stores its target bean in a field (deleteBean, bean with
 * newName, editTarget) before the request. The matching success callback or activity result then
 * uses that field to patch the shared items list and the presenter's cache in place, and falls
 * back to refreshList when the bean is no longer in the list. loadData relies on the RecyclerView
 * that initListeners looks up.
 */
package com.talvidor.marketmodule.screener.stocks.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.FacebookEventReporter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.screener.stocks.home.adapter.ScreenerListAdapter;
import com.talvidor.marketmodule.screener.stocks.home.adapter.itemview.ScreenerRuleCardItem;
import com.talvidor.marketmodule.screener.stocks.home.presenter.StockScreenerPresenter;
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class StockScreenerActivity extends MvpActivity<StockScreenerPresenter> implements OnLoadmoreListener,
    OnRefreshListener, ActivityResultListener, StockScreenerPresenter.StockScreenerView {
    public static final String TAG = "StockScreenerActivity";

    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ScreenerListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Defaults to "source_normal" and is passed to the adapter and to every jump URL built in
     * onScreenerClick.
     */
    public String source;
    private int retryCount = 0;
    /**
     * The same list instance is handed to the adapter, so each change here must be followed by the
     * matching notify call to keep the RecyclerView consistent.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * The bean being renamed; onUpdateSuccess applies newName to it once the server confirms.
     */
    private StockScreenerListBean bean;
    /**
     * The bean whose delete is in flight; onDeleteSuccess looks it up in items.
     */
    private StockScreenerListBean deleteBean;
    private String newName;
    /**
     * Set only by onEditClick and read in onResult for request code 1000.
     */
    private StockScreenerListBean editTarget;

    @Override
    protected StockScreenerPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * A separate factory so that subclasses can supply a different presenter, since
     * createPresenter only delegates here.
     */
    protected StockScreenerPresenter newPresenter() {
        return new StockScreenerPresenter();
    }

    @Override
    protected void initData() {
        source = getIntentExtra("source");
        if (CollectionUtils.isEmpty(source)) {
            source = "source_normal";
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Registers this activity so that onResult receives results from the edit and create
        // screens.
        addActivityResultListener(this);
        // Requires recyclerView to be set already, which happens in initListeners.
        adapter = new ScreenerListAdapter(this, items, source);
        recyclerView.setAdapter(adapter);
        presenter.loadScreeners();

        FacebookEventReporter.logContentView("02_screener","Screener");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stock_screener_home;
    }

    @Override
    protected void initListeners() {
        setActionBarTitle();
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        recyclerView = findViewById(R.id.stock_screen_rv);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setActionBarTitle() {
        setTitle(BaseApplication.getResString(R.string.Notice_Information_Rmd_1017));
    }

    public void onScreenerClick(StockScreenerListBean bean) {
        // Clears the "new matches" count locally and in the presenter cache before navigating, so
        // the badge is gone on return; nothing is redrawn when the count is already zero.
        if (bean.newlyCount > 0) {
            bean.newlyCount = 0;
            presenter.updateCachedScreener(bean);
            adapter.notifyDataSetChanged();
        }
        String strategyStr = StockScreenerConfManager.getInstance().normalizeSelectionJson(bean.strategyStr);
        // A bean without an id opens the rule page, and only when its normalized strategy is
        // non-empty; a bean with an id always opens the detail page, even with an empty strategy.
        if (CollectionUtils.isEmpty(bean.id)) {
            if (!TextUtils.isEmpty(strategyStr)) {
                JumpRouter.jump(this, ActionCollection.screenerRuleUrl(strategyStr, bean.name, "", source));
            }
        } else {
            JumpRouter.jump(this,
                ActionCollection.screenerDetailUrl(bean.id, strategyStr, bean.name, "", true, source));
        }
    }

    public void onDeleteClick(StockScreenerListBean bean) {
        LoadingDialogManager.showLoading(this, getString(R.string.Android_loading_str));
        this.deleteBean = bean;
        presenter.deleteScreener(deleteBean);
    }

    public void onRename(StockScreenerListBean bean, String name) {
        LoadingDialogManager.showLoading(this, getString(R.string.Android_loading_str));
        this.bean = bean;
        this.newName = name;
        // The request carries a clone with the new name, and the listed bean is renamed only in
        // onUpdateSuccess, so a failed update leaves the row unchanged.
        StockScreenerListBean destBean = bean.clone();
        destBean.name = name;
        presenter.updateScreener(destBean);
    }

    public void onEditClick(StockScreenerListBean bean) {
        // Only records the target; the edited result comes back through onResult with request code
        // 1000.
        this.editTarget = bean;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showContent() {
        // Ends a load-more immediately and marks it successful.
        refreshLayout.finishLoadmore(0, true);
    }

    @Override
    public void showLoadMoreFooter() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showLoadError() {
        // Marks only the refresh as failed, after a 200 ms delay; the load-more state is left as
        // it is.
        refreshLayout.finishRefresh(200, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshList();
        // Clears any earlier no-more-data state so that load-more can fire again on the refreshed
        // list.
        this.refreshLayout.resetNoMoreData();
    }

    @Override
    public void onBeforeLoad() {
        this.refreshLayout.autoRefresh();
    }

    @Override
    protected void onRetry() {
        presenter.loadScreeners();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onDeleteSuccess() {
        ToastHelper.showToast(BaseApplication.getResString(R.string.Android_stock_screener_delete_success));
        int index = -1;
        // indexOf matches by equals. If the bean is gone, for example after a reload replaced the
        // list, the whole list is refreshed instead of removing a row.
        if ((index = items.indexOf(deleteBean)) != -1) {
            items.remove(index);
            adapter.notifyItemRemoved(index);
            presenter.removeCachedScreener(deleteBean);
        } else {
            presenter.refreshList();
        }
        LoadingDialogManager.hideLoading();
    }

    @Override
    public void onDeleteFailed() {
        ToastHelper.showToast(BaseApplication.getResString(R.string.Android_stock_screener_delete_failed));
        LoadingDialogManager.hideLoading();
    }

    @Override
    public void onUpdateSuccess() {
        ToastHelper.showToast(BaseApplication.getResString(R.string.Android_stock_screener_modify_success));
        int index = -1;
        // The name is applied to the listed bean only when it is still present; otherwise the list
        // is reloaded to pick up the change.
        if ((index = items.indexOf(bean)) != -1) {
            bean.name = newName;
            presenter.updateCachedScreener(bean);
            adapter.notifyItemChanged(index);
        } else {
            presenter.refreshList();
        }
        LoadingDialogManager.hideLoading();
    }

    @Override
    public void onUpdateFailed() {
        ToastHelper.showToast(BaseApplication.getResString(R.string.Android_stock_screener_modify_failed));
        LoadingDialogManager.hideLoading();
    }

    @Override
    public void showScreeners(ArrayList<ListItem> data) {
        items.clear();
        // Re-adds the header card at index 0 on every load, ahead of the presenter's rows.
        items.add(new ScreenerRuleCardItem());
        items.addAll(data);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        hideLoading();
        refreshLayout.finishRefresh(0);
    }

    @Override
    public boolean isFirstPageLoad() {
        // True only while items is empty; once showScreeners has run, the header card alone makes
        // it false.
        return CollectionUtils.isEmpty(items);
    }

    @Override
    public void onSucceeded() {
        refreshLayout.finishRefresh(0);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the list untouched for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // an existing screener was edited
        if (requestCode == 1000) {
            Serializable serializable = data.getSerializableExtra("key_stock_screener");
            int index = items.indexOf(editTarget);
            if (index != -1 && serializable != null) {
                StockScreenerListBean newBean = (StockScreenerListBean) serializable;
                // Copies fields into the existing object rather than replacing it, so its position
                // and the editTarget reference stay valid for the cache update.
                editTarget.name = newBean.name;
                editTarget.strategyStr = newBean.strategyStr;
                editTarget.newlyCount = newBean.newlyCount;
                editTarget.total = newBean.total;
                adapter.notifyItemChanged(index);
                presenter.updateCachedScreener(editTarget);
            } else {
                presenter.refreshList();
            }
        // a new screener was created
        } else if (requestCode == 1001) {
            Serializable serializable = data.getSerializableExtra("key_stock_screener");
            if (serializable != null) {
                StockScreenerListBean newBean = (StockScreenerListBean) serializable;
                // Index 1 places the new screener directly below the header card, which must
                // already be at index 0; the header is also rebound, and the list scrolls to the
                // new row.
                items.add(1, newBean);
                adapter.notifyItemChanged(0);
                adapter.notifyItemInserted(1);
                layoutManager.scrollToPosition(1);
                presenter.addCachedScreener(newBean);
            } else {
                presenter.refreshList();
            }
        }
    }

    @Override
    protected int getShimmerImageResId() {
        return com.talvidor.resource.R.drawable.bg_market_secound_skeleton;
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected String getPageName() {
        // The page name reported by the base activity for this screen.
        return "MarketsScreener";
    }
}
