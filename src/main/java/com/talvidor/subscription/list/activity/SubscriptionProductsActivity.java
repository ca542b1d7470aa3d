/*
 * Shows the list of subscription products with a custom action bar, an optional operation banner,
 * and pull-to-refresh, all driven by SubscriptionProductsPresenter. loadData builds the adapter,
 * loads products and then asks for the region-specific permission. The presenter answers through
 * SubscriptionProductsView methods. Login, network status, resume and activity results each
 * trigger a reload or refresh. The login and network listeners are registered in initObservers and
 * removed in onDestroy.
 */
package com.talvidor.subscription.list.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.operation.AbstractOperationMessageView;
import com.talvidor.core.framework.service.services.operation.OperationService;
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.core.networkapi.netstatus.NetworkChangeListener;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.subscription.hk.OpenApiProductsActivity;
import com.talvidor.subscription.list.adapter.SubscriptionProductsAdapter;
import com.talvidor.subscription.list.billing.SubscriptionTrackHelper;
import com.talvidor.subscription.list.item.ProductItem;
import com.talvidor.subscription.list.presenter.SubscriptionProductsPresenter;
import com.talvidor.subscription.view.SubscriptionActionBar;
import com.talvidor.subscriptionmodule.R;

import java.util.Collection;
import java.util.List;

public class SubscriptionProductsActivity extends MvpActivity implements OnRefreshListener, ActivityResultListener,
        SubscriptionProductsPresenter.SubscriptionProductsView {
    private SubscriptionActionBar actionBar;
    private FrameLayout operateLayout;
    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout netErrorLayout;
    private SubscriptionProductsAdapter adapter;
    /**
     * Starts false so that the onResume that follows first creation does not refresh again;
     * loadData has already loaded products.
     */
    private boolean hasResumed;
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            // Reloads products after a login, since what the list shows can depend on the account.
            // The other login events are ignored.
            loadProducts();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onRegister() {

        }

        @Override
        public void onLogout() {

        }
    };
    private final NetworkChangeListener netStatusListener = this::onNetStatusChanged;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subscription_products;
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // Hides the framework's own action bar because the layout supplies its own
        // SubscriptionActionBar, which is wired up in initObservers.
        getCustomActionBar().setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        actionBar = findViewById(R.id.subscriptionActionBar);
        operateLayout = findViewById(R.id.operateLayout);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerview);
        netErrorLayout = findViewById(R.id.ll_net_error);
    }

    @Override
    protected void initObservers() {
        // Passes an empty argument array, so the string resource is used without format
        // substitution.
        actionBar.setTitle(ResourceKt.getFormattedString(R.string.Menu_Pg_Chc_1005, new Object[0]));
        actionBar.setHelpBtnVisible(true);
        actionBar.setListener(new SubscriptionActionBar.Listener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onApiClick() {
                TalvidorReportManager.reportPageClick(getPageName(), "click", ReportParams.from("content_type", "openApi_icon"));
                startActivity(new Intent(SubscriptionProductsActivity.this, OpenApiProductsActivity.class));
            }

            @Override
            public void onHistoryClick() {
                // With no LoginService registered, the click does nothing. A logged-out user gets
                // refreshAccount instead of the history page, and only a logged-in user is tracked
                // and routed to "subscription.history".
                LoginService loginService = ServiceKt.getService(LoginService.class);
                if (loginService != null) {
                    if (loginService.isLoggedIn()) {
                        SubscriptionTrackHelper.trackEvent(StatisticsTypes.StatisticsKey.ON_CLICK_EVENT, "SUBSCRIPTION_PRODUCT_LIST", "PURCHASE_HISTORY_NEW");
                        JumpRouter.jump(SubscriptionProductsActivity.this, "subscription.history");
                    } else {
                        loginService.refreshAccount();
                    }
                }
            }

            @Override
            public void onHelpClick() {
                JumpRouter.jump(SubscriptionProductsActivity.this, JumpUrlUtils.getHelpUrl("DY-101"));
            }
        });

        refreshLayout.setOnRefreshListener(this);
        // Lets the image loader react to list scrolling, for example to pause loading during
        // flings.
        ImageLoader.addScrollListener(recyclerView);
        LoginService loginService = ServiceKt.getService(LoginService.class);
        if (loginService != null) {
            // Registered here and removed in onDestroy; this must stay paired because the service
            // outlives the activity.
            loginService.addLoginListener(loginListener);
        }
        // Applies the current network status right away through the same handler that later status
        // changes use.
        onNetStatusChanged(NetStatusManager.getInstance().addListener(netStatusListener));
    }

    @Override
    protected void loadData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubscriptionProductsAdapter(null, R.layout.item_subscription_products_view, getPageName());
        // The footer is added only when the user region id is 2 and before the adapter is
        // attached; other regions get a list with no footer.
        if (UserRegionId.getInstance().getRegionId() == 2) {
            View footerView = getLayoutInflater().inflate(R.layout.item_subscription_products_footer, null);
            adapter.addFooterView(footerView);
        }
        recyclerView.setAdapter(adapter);
        loadProducts();
        // Requests the permission data right after the product load starts, and the two requests
        // run independently in the presenter.
        onBeforeLoad();
    }


    private void loadProducts() {
        ((SubscriptionProductsPresenter) presenter).loadProducts();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((SubscriptionProductsPresenter) presenter).refreshProducts();
    }

    public void onBeforeLoad() {
        ((SubscriptionProductsPresenter) presenter).loadHkPermission();
    }

    protected SubscriptionProductsPresenter newPresenter() {
        return new SubscriptionProductsPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume, when hasResumed is still false, and refreshes on every later
        // return to the screen. The presenter check guards against resume callbacks that arrive
        // before it exists.
        if (presenter != null && hasResumed) {
            ((SubscriptionProductsPresenter) presenter).refreshProducts();
        }
        hasResumed = true;
    }

    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }


    @Override
    public void showProducts(List<ProductItem> products, List<String> boughtSkus) {
        refreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        // Empty products or no connection both fall back to the base class's onUnload. Otherwise
        // the list, the SKUs already bought and a full redraw are pushed to the adapter.
        if (CollectionUtils.isEmpty(products) || !NetStatusManager.getInstance().isConnected()) {
            onUnload();
        } else {
            hideLoading();
            // The raw Collection cast satisfies the adapter's setList signature without copying
            // the list.
            adapter.setList((Collection) products);
            adapter.setSkus(boughtSkus);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showOperation(OperationService operationController, OperationMessage data) {

        // A missing message or content hides the banner container.
        if (data == null || data.getContent() == null) {
            showOperationReady();
        } else {
            // The close callback only hides the container; the message view stays attached to
            // operateLayout.
            AbstractOperationMessageView view = operationController.createMessageView(this, this::onOperationCloseClick, data);
            operateLayout.setVisibility(View.VISIBLE);
            operateLayout.addView(view);
        }
    }

    private void onOperationCloseClick(View view) {
        showOperationReady();
    }

    @Override
    public void showOperationReady() {
        operateLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSucceeded() {
        // Shows the open-API button in the action bar only once the presenter reports success, and
        // the button's click opens OpenApiProductsActivity.
        actionBar.setOpenApiBtnVisible(true);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request code 256 with RESULT_OK, refreshing products and then
        // unregistering this listener so that later results are ignored.
        if (RESULT_OK == resultCode && requestCode == 256) {
            ((SubscriptionProductsPresenter) presenter).refreshProducts();
            removeActivityResultListener(this);
        }
    }

    @Override
    protected String getPageName() {
        return "Market_quote_list";
    }

    @Override
    protected String getSkinTag() {
        return "zx008";
    }

    @Override
    protected void onRetry() {
        loadProducts();
    }

    public void onNetStatusChanged(int newStatus) {
        netErrorLayout.removeAllViews();
        // Status 2 hides the list behind an error view and status 1 reloads products if a
        // presenter exists. Other values only clear the error container.
        if (newStatus == 2) {
            recyclerView.setVisibility(View.INVISIBLE);
            netErrorLayout.addView(NetStatusManager.getInstance().createNetErrorView(this));
        } else if (newStatus == 1) {
            if (presenter != null) {
                loadProducts();
            }
        }
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((SubscriptionProductsPresenter) presenter).cancelProducts();
        LoginService loginService = ServiceKt.getService(LoginService.class);
        if (loginService != null) {
            loginService.removeLoginListener(loginListener);
        }
        NetStatusManager.getInstance().removeListener(netStatusListener);
    }
}
