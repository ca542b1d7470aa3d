/*
 * Shows app version notes in a pull-to-refresh list with a load-more footer, driven by
 * NewFeaturePresenter. loadData shows the loading view and asks the presenter for features. The
 * presenter answers through the view callbacks (onBeforeLoad, showFeatures, onMessage,
 * onHasMoreData, onNoMoreData), while pull-to-refresh and reaching the end of the list call back
 * into the presenter. When a non-empty list arrives, the first entry's version is stored in
 * settings and the red-point flag is cleared. Loading is cancelled in onDestroy.
 */
package com.talvidor.pad.usercenter.fragment;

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
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class NewFeatureFragment extends PadBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, NewFeaturePresenter.NewFeatureView, LMRecyclerView.LoadMoreListener {

    private WbSwipeRefreshLayout refreshLayout;
    private LMRecyclerView recyclerView;
    private NewFeatureAdapter adapter;

    /**
     * Delegates to createPresenter, so each call builds a new NewFeaturePresenter.
     */
    protected MvpPresenter providePresenter() {
        return createPresenter();
    }

    protected NewFeaturePresenter createPresenter() {
        return new NewFeaturePresenter();
    }

    @Override
    public void onDestroy() {
        // The presenter's loading is cancelled after super.onDestroy. The cast assumes the
        // presenter field holds the NewFeaturePresenter from createPresenter.
        super.onDestroy();
        ((NewFeaturePresenter) presenter).cancelLoading();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_feature;
    }

    @Override
    protected void initView() {
        setTitle(BaseApplication.getFormattedString(R.string.GRZX_Setting_617_1002));
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipe_new_feature);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (LMRecyclerView) findView(R.id.rv_new_feature);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with null data. Rows arrive later through setData2 in showFeatures.
        adapter = new NewFeatureAdapter(recyclerView, null, R.layout.item_new_feature_view);
        recyclerView.setRecyclerAdapter(adapter);
        // The load-more footer is on from the start. Its state is then set to 3 by onHasMoreData
        // and to 4 by onNoMoreData.
        adapter.setHasLoadMore(true);
        findView(R.id.ll_new_feature_container).setBackground(null);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void loadData() {
        showLoading();
        ((NewFeaturePresenter) presenter).loadFeatures();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The null check skips the reload when no presenter is attached.
        if (presenter != null) {
            showLoading();
            ((NewFeaturePresenter) presenter).loadFeatures();
        }
    }

    @Override
    public void onMessage(String res) {
        // Any presenter message switches to the error view. The message text itself is not
        // displayed.
        showError();
    }

    @Override
    public void onBeforeLoad() {
        // Turns the swipe spinner on. showFeatures turns it off again on every result.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showFeatures(ArrayList<AppVersionDescBean> beans) {
        refreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        // An empty result, or no network connection at the moment of this callback, shows the
        // empty view even when beans did arrive.
        if (CollectionUtils.isEmpty(beans) || !NetStatusManager.getInstance().isConnected()) {
            showEmpty();
        } else {
            hideLoading();
            adapter.setData2(beans);
            adapter.notifyDataSetChanged();
            // Only the first entry's version is saved, and only when that entry is non-null with a
            // non-empty version. For example, a first entry with an empty version leaves both
            // settings untouched.
            if (beans.get(0) != null && !TextUtils.isEmpty(beans.get(0).version)) {
                // Remember the newest version seen and clear the red point
                SettingsRequestHelper.getInstance().putString("key_new_features_local_version",
                        beans.get(0).version);
                SettingsRequestHelper.getInstance().putBoolean("key_new_features_show_red_point",
                        false);
            }
        }
    }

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

    protected int getTitleBarVisibility() {
        return View.VISIBLE;
    }

    protected int getBottomBarVisibility() {
        return View.GONE;
    }

    @Override
    protected String getPageName() {
        return "MenuSettingsAboutwebullWhatsnew";
    }
}
