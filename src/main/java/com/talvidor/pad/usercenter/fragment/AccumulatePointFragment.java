/*
 * Shows the user's point total and a pageable list of point records. The total comes from the
 * "total_point" argument. The records come from an AccumulatePointModel that loadData creates,
 * registers this fragment on, and starts. Each result comes back through onLoadFinish, which
 * switches between the loading layout and the list and either replaces (first page) or appends
 * (later pages) the rows held by the inner PointAdapter. Paging is keyed on the id of the
 * adapter's last row. The model field stays null until loadData has run, so onRetry and onLoadmore
 * depend on that order.
 */
package com.talvidor.pad.usercenter.fragment;

import com.talvidor.core.utils.ToastHelper;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.menu.model.AccumulatePointModel;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.PointViewModel;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class AccumulatePointFragment extends PadBaseFragment implements com.scwang.smartrefresh.layout.listener.OnLoadmoreListener,
        BaseModel.ModelListener {
    private TextView totalPointsText;
    private RecyclerView recordList;
    /**
     * Created in loadData. onLoadFinish reads rows from this field's getPoints rather than from
     * its callback argument.
     */
    private AccumulatePointModel model;
    private WbSwipeRefreshLayout refreshLayout;
    private PointAdapter adapter;
    private LoadingLayout loadingLayout;
    /**
     * Raw argument text. A null or empty value is shown as "--".
     */
    private String totalPoint;

    protected boolean isPageTrackable() {
        return true;
    }

    @Override
    protected String getPageName() {
        // Also sent as the source page when a tap on the rules button is reported.
        return "MenuPointrecords";
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        totalPoint = getStringArgument("total_point");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accumulate_point;
    }

    @Override
    protected void initView() {
        loadingLayout = (LoadingLayout) findView(R.id.loading_layout);
        totalPointsText = (TextView) findView(R.id.tv_all_points);
        recordList = (RecyclerView) findView(R.id.rv_record_list);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.load_layout);
        // Pull-to-refresh, load-more and over-scroll drag are all switched off here, although
        // addListener still attaches the load-more listener.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        findView(R.id.action_bar_back).setOnClickListener((v) -> {
            goBack();
        });
        // The rules button first reports the tap, then routes to one of two web rule pages, chosen
        // by the region check. Each URL goes through ActionCollection.appendQuery with an empty
        // query.
        findView(R.id.action_bar_right_1).setOnClickListener((v) -> {
            TalvidorReportManager.reportShareDefault(getPageName(), SuperBaseActivity.lastPageName,
                    "PointsRules");
            if (DeviceUtils.isCnRegion()) {
                startRoute(ActionCollection.appendQuery(WebUrl.ACCUMULATE_POINT_CN.toUrl(false), ""));
            } else {
                startRoute(ActionCollection.appendQuery(WebUrl.ACCUMULATE_POINT_EN.toUrl(false), ""));
            }
        });
    }

    @Override
    protected void addListener() {
        refreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    protected void onLazyLoad() {
        // Records load when the page is first shown (the base's onLazyLoad runs loadData), not
        // when the view is built.
        super.onLazyLoad();
    }

    @Override
    protected void loadData() {
        // The total is set here rather than in initView, so it appears together with the first
        // records load.
        totalPointsText.setText(TextUtils.isEmpty(totalPoint) ? "--" : totalPoint);
        // The layout manager and a fresh adapter are built on each loadData call, so rows from any
        // earlier adapter are not carried over.
        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PointAdapter(getContext());
        recordList.setAdapter(adapter);
        // Hides the list behind the loading view until onLoadFinish answers.
        showLoading();
        model = new AccumulatePointModel();
        // Registered before load, so this fragment is already listening when the first result
        // arrives.
        model.register(this);
        model.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage,
            boolean hasNextPage) {
        // Only code 1 is treated as success. Every other code takes the failure branch below.
        if (code == 1) {
            hideLoading();
            // With hasNextPage set the list is marked finished, so the footer stops asking for further pages.
            if (hasNextPage) {
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMore();
            }
            if (isFirstPage) {
                List<PointViewModel> items = this.model.getPoints();
                // This check is needed because replaceData silently ignores an empty list. Without
                // it, an empty first page would leave the loading view hidden and the list blank
                // instead of showing the empty view.
                if (CollectionUtils.isEmpty(items)) {
                    showEmpty();
                } else {
                    adapter.replaceData(items);
                    refreshLayout.finishRefresh();
                }
            } else {
                // appendData skips a null or empty page, so the existing rows stay as they are.
                adapter.appendData(this.model.getPoints());
                refreshLayout.finishLoadMore(0, true);
            }
        } else {
            if (isFirstPage) {
                // A failed first load shows a toast and the error view only when no rows are on
                // screen. Rows that are already shown stay in place.
                if (adapter.isEmpty()) {
                    ToastHelper.showToast(BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Android_failure_retry));
                    showError();
                } else {
                    hideLoading();
                }
            } else {
                // A failed later page only ends the refresh indicator with a failure flag. Rows
                // already shown remain.
                refreshLayout.finishRefresh(false);
            }
        }
    }

    @Override
    protected void onRetry() {
        // Shows the loading view and asks the model to refresh. This uses the model built in
        // loadData.
        showLoading();
        model.refresh();
    }

    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Reads the adapter's live list. With no rows nothing is requested, because there is no
        // last id to page from.
        List<PointViewModel> items = adapter.getPoints();
        // For example, if the last row's id is 42, setLastId receives "42" and loadMore continues
        // after it.
        if (!items.isEmpty()) {
            // Continue paging after the id of the last loaded record
            model.setLastId("" + items.get(items.size() - 1).getId());
            model.loadMore();
        }
    }

    @Override
    public void showEmpty() {
        // Each of the state methods below toggles which one of refreshLayout and loadingLayout is
        // visible, so only one of the two is on screen at a time.
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmpty();
    }

    @Override
    public void showLoading() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Unlike showEmpty and showLoading, this does not make loadingLayout visible itself. It
        // relies on the showLoading call that comes before every load.
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.showError();
        // Wires the retry view and click to onRetry, which reloads through the model.
        bindRetryView(loadingLayout.findViewById(com.talvidor.core.R.id.state_retry));
        loadingLayout.setRetryClickListener((v) -> {
            onRetry();
        });
    }

    /**
     * Keeps its own row list, filled only through replaceData and appendData. Each row is drawn as
     * a date, a description, an optional symbol and a signed point value.
     */
    private static class PointAdapter extends RecyclerView.Adapter {
        private List<PointViewModel> points = new ArrayList<>();
        private Context context;

        PointAdapter(Context context) {
            this.context = context;
        }

        /**
         * Null or empty input is ignored, so rows already on screen are never cleared by an empty
         * page.
         */
        public void replaceData(List<PointViewModel> points) {
            if (CollectionUtils.isEmpty(points)) {
                return;
            }
            this.points.clear();
            this.points.addAll(points);
            notifyDataSetChanged();
        }

        public void appendData(List<PointViewModel> points) {
            if (CollectionUtils.isEmpty(points)) {
                return;
            }
            this.points.addAll(points);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * Every row uses one item layout. viewType is not consulted.
         */
        public CommonViewHolder createItemView(ViewGroup parent, int viewType) {
            return CommonViewHolder.create(context, R.layout.item_accumulate_point, parent);
        }

        public void bindItemView(CommonViewHolder holder, int position) {
            TextView dateText = (TextView) holder.findView(R.id.tv_date);
            TextView describeText = (TextView) holder.findView(R.id.tv_describe);
            TextView symbolText = (TextView) holder.findView(R.id.tv_symbol);
            TextView pointText = (TextView) holder.findView(R.id.tv_point);
            // When the entry is null, nothing is set, so the holder keeps whatever it showed
            // before.
            PointViewModel point = points.get(position);
            if (point != null) {
                // A missing operate time shows "--". Otherwise it is formatted with the default
                // pattern in the device's time zone.
                dateText.setText(point.getOperateTime() == null ?
                        "--" :
                        DateUtils2.formatDate(point.getOperateTime(),
                                DateUtils2.getDefaultPattern(),
                                TimeZone.getDefault()));
                describeText.setText(point.getDescribe());
                // The symbol view is shown only when describe2 is non-empty.
                if (CollectionUtils.isEmpty(point.getDescribe2())) {
                    symbolText.setVisibility(View.GONE);
                } else {
                    symbolText.setVisibility(View.VISIBLE);
                    symbolText.setText(point.getDescribe2());
                }
                // The sign comes from income, not from point. For example, income 1 with point 20
                // gives "+20", while income 0 with point 20 gives "-20". The text colour follows
                // the same income > 0 test.
                pointText.setText((point.getIncome() > 0 ? "+" : "-") + point.getPoint());
                pointText.setTextColor(ColorUtils.getColorBySign(context, point.getIncome() > 0));
            }
        }

        @Override
        public int getItemCount() {
            return points.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
            bindItemView((CommonViewHolder) holder, pos);
        }

        /**
         * onLoadFinish uses this to decide whether a failed first load shows the error view.
         */
        public boolean isEmpty() {
            return points.isEmpty();
        }

        /**
         * Returns the live list. onLoadmore reads its last element for the paging id.
         */
        public List<PointViewModel> getPoints() {
            return points;
        }
    }
}
