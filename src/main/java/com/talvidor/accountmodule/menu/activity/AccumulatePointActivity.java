/*
 * Shows the user's points total, read from the intent extra total_point, above a paged list of
 * point records loaded by AccumulatePointModel. loadData builds the adapter, shows loading and
 * starts the first load, and the model answers through onLoadFinish. That callback fills or
 * extends PointAdapter and sets the footer's load-more state. Reaching the list's end calls
 * onLoadmore, which passes the last record's id as the start of the next page. showLoading,
 * hideLoading, showError and onUnload switch between the refresh layout that holds the list and
 * pointLoadingLayout, which shows loading, empty or error states.
 */
package com.talvidor.accountmodule.menu.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.menu.model.AccumulatePointModel;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.PointViewModel;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class AccumulatePointActivity extends BaseActivity implements OnLoadmoreListener, BaseModel.ModelListener {
    private TextView totalPointView;
    private RecyclerView recyclerView;
    private PointAdapter adapter;
    private LoadingLayout pointLoadingLayout;
    private WbSwipeRefreshLayout refreshLayout;
    private AccumulatePointModel model;
    /**
     * Raw extra string, shown as is, or as "--" when null or empty.
     */
    private String totalPoint;
    /**
     * False until the first showLoading. The first call shows the base skeleton from
     * getShimmerImageResId, and later calls use pointLoadingLayout.
     */
    private boolean initialLoadDone = false;

    @Override
    protected void initData() {
        totalPoint = getIntentExtra("total_point");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_accumulate_point;
    }

    @Override
    protected void initListeners() {
        pointLoadingLayout = findViewById(R.id.loading_layout);
        totalPointView = (TextView) findViewById(R.id.tv_all_points);
        recyclerView = (RecyclerView) findViewById(R.id.rv_record_list);
        refreshLayout = (WbSwipeRefreshLayout) findViewById(R.id.load_layout);
        // Pull-to-refresh and overscroll effects are turned off, so the only gesture left is
        // load-more at the bottom, which onLoadFinish enables.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);

        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.action_bar_right_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalvidorReportManager.reportShareDefault(AccumulatePointActivity.this.getPageName(),
                        SuperBaseActivity.lastPageName,
                        "PointsRules");

                // The rules page opens in a web view, with the CN URL for Chinese and the EN URL
                // otherwise, and an empty title.
                if (DeviceUtils.isChinese()) {
                    JumpRouter.jump(AccumulatePointActivity.this,
                            ActionCollection.getWebViewAction(WebUrl.ACCUMULATE_POINT_CN.toUrl(false), ""));
                } else {
                    JumpRouter.jump(AccumulatePointActivity.this,
                            ActionCollection.getWebViewAction(WebUrl.ACCUMULATE_POINT_EN.toUrl(false), ""));
                }
            }
        });
    }

    @Override
    protected void initObservers() {
        refreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // The base action bar is hidden; the layout's own back and right buttons are wired in
        // initListeners.
        hideActionBar();
    }

    @Override
    protected void loadData() {
        totalPointView.setText((TextUtils.isEmpty(totalPoint)) ? "--" : (totalPoint));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PointAdapter(this);
        recyclerView.setAdapter(adapter);

        // Called before any other showLoading, so it takes the skeleton path.
        showLoading();
        model = new AccumulatePointModel();
        // The activity registers before load so that onLoadFinish gets this load's result.
        model.register(this);
        model.load();
    }

    @Override
    protected int getShimmerImageResId() {
        return R.drawable.bg_user_accumulate_point_skeleton;
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        List<PointViewModel> items = adapter.getItems();
        // With no records yet there is no id to page from, so no request is made.
        if (!items.isEmpty()) {
            // 以最后一条记录的id作为下一页的起点
            model.setLastId(items.get(items.size() - 1).getId() + "");
            model.loadMore();
        }
    }

    @Override
    public void onUnload() {
        // Empty state: the list is hidden and pointLoadingLayout shows its empty view.
        refreshLayout.setVisibility(View.GONE);
        pointLoadingLayout.setVisibility(View.VISIBLE);
        pointLoadingLayout.showEmpty();
    }

    @Override
    public void showLoading() {
        // 首次加载使用骨架图，之后使用LoadingLayout
        if (initialLoadDone) {
            refreshLayout.setVisibility(View.GONE);
            pointLoadingLayout.setVisibility(View.VISIBLE);
            pointLoadingLayout.showLoading();
        } else {
            // The first call shows the skeleton from getShimmerImageResId and sets the flag, so
            // every later call goes to the branch above.
            super.showLoading();
            initialLoadDone = true;
        }
    }

    @Override
    public void hideLoading() {
        // Shows the list again and hides pointLoadingLayout after either kind of loading.
        super.hideLoading();
        refreshLayout.setVisibility(View.VISIBLE);
        pointLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        refreshLayout.setVisibility(View.GONE);
        pointLoadingLayout.showError();
        // The base class styles the retry button, and a tap on it goes to onRetry.
        setRetryButtonBackground(pointLoadingLayout.findViewById(com.talvidor.core.R.id.state_retry));
        pointLoadingLayout.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    @Override
    protected boolean isLegacyReport() {
        return true;
    }

    @Override
    protected void onRetry() {
        // By now the flag is set, so this showLoading uses pointLoadingLayout rather than the
        // skeleton.
        showLoading();
        model.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNext) {
        // Only code == 1 updates the list. Any other value goes to the retry handling below.
        if (code == 1) {
            hideLoading();
            // When more pages exist, the no-more-data footer is cleared and load-more is turned
            // on; otherwise the footer marks the end.
            if (hasNext) {
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
            // The first page replaces the list, or shows the empty state when the model returns no
            // points.
            if (isFirstPage) {
                List<PointViewModel> points = model.getPoints();
                if (CollectionUtils.isEmpty(points)) {
                    onUnload();
                } else {
                    adapter.setItems(points);
                    refreshLayout.resetNoMoreData();
                }
            } else {
                // Later pages are appended, and finishLoadmore(0, true) ends the footer's spinner
                // at once as a success.
                adapter.addItems(model.getPoints());
                refreshLayout.finishLoadmore(0, true);
            }
        } else {
            if (isFirstPage) {
                // A failed first page sends the formatted failure-retry string to onSchemeNavigate
                // only while no records are shown.
                if (adapter.isEmpty()) {
                    onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                }
            } else {
                // A failed later page ends the footer's spinner as a failure and keeps the rows
                // already shown.
                refreshLayout.finishLoadmore(false);
            }
        }
    }

    @Override
    protected String getPageName() {
        return "MenuPointrecords";
    }

    private static class PointAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<PointViewModel> items = new ArrayList<>();

        PointAdapter(Context context) {
            this.context = context;
        }

        /**
         * A null or empty argument is ignored, so the items already shown remain.
         */
        public void setItems(List<PointViewModel> datas) {
            if (!CollectionUtils.isEmpty(datas)) {
                items.clear();
                items.addAll(datas);
                notifyDataSetChanged();
            }
        }

        public void addItems(List<PointViewModel> datas) {
            if (!CollectionUtils.isEmpty(datas)) {
                items.addAll(datas);
                notifyDataSetChanged();
            }
        }

        /**
         * Not an adapter override; onCreateViewHolder calls it, and onBindViewHolder calls
         * bindHolder the same way.
         */
        public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
            return CommonViewHolder.create(context, R.layout.item_accumulate_point, parent);
        }

        public void bindHolder(CommonViewHolder holder, int position) {
            TextView tvDate = (TextView) holder.findView(R.id.tv_date);
            TextView tvDescribe = (TextView) holder.findView(R.id.tv_describe);
            TextView tvSymbol = (TextView) holder.findView(R.id.tv_symbol);
            TextView tvPoint = (TextView) holder.findView(R.id.tv_point);

            PointViewModel point = items.get(position);
            // A null entry leaves the holder's views as they were last bound.
            if (point != null) {
                // A missing time shows "--"; otherwise DateUtils2 formats it with its date pattern
                // in the device's default time zone.
                tvDate.setText((null == point.getOperateTime()) ? "--" : DateUtils2.formatDate(point.getOperateTime(),
                        DateUtils2.getDatePattern(), TimeZone.getDefault()));
                tvDescribe.setText(point.getDescribe());
                // The symbol view is shown only when describe2 is non-empty.
                if (CollectionUtils.isEmpty(point.getDescribe2())) {
                    tvSymbol.setVisibility(View.GONE);
                } else {
                    tvSymbol.setVisibility(View.VISIBLE);
                    tvSymbol.setText(point.getDescribe2());
                }
                // The sign depends on income, not on the point value: income 1 with point 5 gives
                // "+5", and income 0 with point 5 gives "-5". The same test picks the color.
                tvPoint.setText(((point.getIncome() > 0) ? "+" : "-") + point.getPoint());
                tvPoint.setTextColor(
                        ColorUtils.getChangeColor(context, point.getIncome() > 0));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public boolean isEmpty() {
            return items.isEmpty();
        }

        /**
         * Returns the adapter's live list; onLoadmore reads its last element.
         */
        public List<PointViewModel> getItems() {
            return items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CommonViewHolder) holder, position);
        }
    }
}
