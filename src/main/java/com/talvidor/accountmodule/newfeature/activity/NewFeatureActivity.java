/*
 * Shows a paged, pull-to-refresh list of app version notes fetched by NewFeaturePresenter.
 * loadData and onRetry show the loading view and ask the presenter for features. The presenter
 * answers through the NewFeatureView callbacks, which stop the refresh spinner, bind the list or
 * fall back to onUnload, and set the adapter's load-more state. Swiping down calls
 * refreshFeatures, and reaching the end of the list calls loadNextPage. When a non-empty list
 * arrives while online, the first item's version is saved as the local version and the red-point
 * flag is cleared.
 */
package com.talvidor.accountmodule.newfeature.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.newfeature.adapter.NewFeatureAdapter;
import com.talvidor.accountmodule.newfeature.presenter.NewFeaturePresenter;
import com.talvidor.accountmodule.settings.prefs.SettingsRequestHelper;
import com.talvidor.commonmodule.networkinterface.actapi.beans.AppVersionDescBean;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class NewFeatureActivity extends MvpActivity implements SwipeRefreshLayout.OnRefreshListener, NewFeaturePresenter.NewFeatureView, LMRecyclerView.LoadMoreListener {

    private WbSwipeRefreshLayout swipeRefreshLayout;
    private LMRecyclerView recyclerView;
    private NewFeatureAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * This is a separate factory so a subclass can supply its own presenter; the casts below need
     * it to remain a NewFeaturePresenter.
     */
    protected NewFeaturePresenter newPresenter() {
        return new NewFeaturePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((NewFeaturePresenter) presenter).cancelLoading();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_feature;

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected String getPageName() {
        return "MenuSettingsAboutwebullWhatsnew";
    }

    /**
     * Builds the views here; the adapter starts with no data and with load-more switched on, so
     * the first page comes from loadData.
     */
    @Override
    protected void initListeners() {
        setTitle(BaseApplication.getFormattedString(R.string.GRZX_Setting_617_1002));
        swipeRefreshLayout = findViewById(R.id.swipe_new_feature);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.rv_new_feature);
        recyclerView.setLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NewFeatureAdapter(recyclerView, null, R.layout.item_new_feature_view);
        recyclerView.setRecyclerAdapter(adapter);
        adapter.setHasLoadMore(true);
    }

    @Override
    protected void loadData() {
        showLoading();
        ((NewFeaturePresenter) presenter).loadFeatures();
    }

    /**
     * The presenter may be null here, so the reload only runs when one exists.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        if (presenter != null) {
            showLoading();
            ((NewFeaturePresenter) presenter).loadFeatures();
        }
    }

    /**
     * The message text is ignored; any message switches to the error view.
     */
    @Override
    public void onMessage(String resultDto) {
        showError();
    }

    @Override
    public void onBeforeLoad() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showFeatures(ArrayList<AppVersionDescBean> appVersionDescBeans) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        // An offline device is treated like an empty result, even if items arrived, and goes to
        // onUnload.
        if (CollectionUtils.isEmpty(appVersionDescBeans) || !NetStatusManager.getInstance().isConnected()) {
            onUnload();
        } else {
            hideLoading();
            adapter.setData2(appVersionDescBeans);
            adapter.notifyDataSetChanged();
            // Storing the first element's version and clearing the red-point flag marks these
            // notes as seen; a null first element or an empty version leaves both keys unchanged.
            if (appVersionDescBeans.get(0) != null && !TextUtils.isEmpty(appVersionDescBeans.get(0).version)) {
                SettingsRequestHelper.getInstance().putString("key_new_features_local_version", appVersionDescBeans.get(0).version);
                SettingsRequestHelper.getInstance().putBoolean("key_new_features_show_red_point", false);
            }
        }
    }

    /**
     * State 3 follows a page with more to come and state 4 follows the last page; their meaning
     * lives in LoadMoreRecyclerAdapter.
     */
    @Override
    public void onHasMoreData() {
        adapter.setLoadMoreState(3);
    }

    @Override
    public void onNoMoreData() {
        adapter.setLoadMoreState(4);
    }


    @Override
    public void onRefresh() {
        ((NewFeaturePresenter) presenter).refreshFeatures();
    }

    @Override
    public void loadMore() {
        ((NewFeaturePresenter) presenter).loadNextPage();
    }
}
