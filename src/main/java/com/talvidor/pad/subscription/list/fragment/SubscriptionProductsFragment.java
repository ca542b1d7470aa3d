/*
 * Pad page listing subscription products. Its action bar offers back, Open API, purchase history
 * and help. Products are requested at setup and again on login, on network recovery, on retry, on
 * pull-to-refresh, and on an OK result for request 256. The presenter answers through
 * showProducts, showOperation and onSucceeded. initData uses views found in initViews, so
 * initViews must run first. onDestroy cancels the product load and undoes the login and network
 * registrations made in addListener.
 */
package com.talvidor.pad.subscription.list.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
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

public class SubscriptionProductsFragment extends PadBaseFragment implements
        OnRefreshListener,
        ActivityResultListener,
        SubscriptionProductsPresenter.SubscriptionProductsView {
    private WbSwipeRefreshLayout refreshLayout;
    private SubscriptionActionBar actionBar;
    private LinearLayout netErrorLayout;
    private RecyclerView recyclerView;
    private FrameLayout operateLayout;

    private SubscriptionProductsAdapter adapter;
    /**
     * Only onLogin acts, by reloading products; cancel, logout and register are ignored.
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            refreshProducts();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onRegister() {

        }
    };
    /**
     * Kept as one final instance because removeListener in onDestroy must receive the same object
     * that addListener registered. Writing the method reference again would make a new listener.
     */
    private final NetworkChangeListener networkListener = this::onNetworkChanged;

    @Override
    protected MvpPresenter createPresenter() {
        // Override point for the presenter. Every cast to SubscriptionProductsPresenter here
        // relies on it.
        return newPresenter();
    }

    @Override
    public void hideActionBar() {
        super.hideActionBar();
        // Besides the base hiding, the action bar view itself is set GONE.
        getActionBar().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SubscriptionProductsPresenter) presenter).cancelProducts();
        // Login cleanup is skipped when no login service exists, matching the guarded registration
        // in addListener.
        LoginService service = ServiceKt.getService(LoginService.class);
        if (service != null) {
            service.removeLoginListener(loginListener);
        }
        NetStatusManager.getInstance().removeListener(networkListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription_products;
    }

    @Override
    protected void initViews() {
        actionBar = (SubscriptionActionBar) findView(R.id.subscriptionActionBar);
        operateLayout = (FrameLayout) findView(R.id.operateLayout);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        netErrorLayout = (LinearLayout) findView(R.id.ll_net_error);

        operateLayout = (FrameLayout) findView(R.id.operateLayout);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        netErrorLayout = (LinearLayout) findView(R.id.ll_net_error);
    }

    @Override
    protected void initData() {
        // Depends on recyclerView having been found in initViews.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with null data; showProducts replaces it later.
        adapter = new SubscriptionProductsAdapter(null, R.layout.item_subscription_products_view, "Market_quote_list");
        // Region id 2 adds a footer below the products; every other region gets none.
        if (UserRegionId.getInstance().getRegionId() == 2) {
            View footView = getLayoutInflater().inflate(R.layout.item_subscription_products_footer, null);
            adapter.addFooterView(footView);
        }
        recyclerView.setAdapter(adapter);

        // Requests products first, then calls loadHkPermission through loadCachedProducts.
        refreshProducts();
        loadCachedProducts();
    }

    /**
     * Common entry for the initial load, login, network recovery and retry. It calls loadProducts,
     * unlike pull-to-refresh.
     */
    private void refreshProducts() {
        ((SubscriptionProductsPresenter) presenter).loadProducts();
    }

    @Override
    protected void addListener() {
        // The string is formatted with an empty argument array.
        actionBar.setTitle(ResourceKt.getFormattedString(R.string.Menu_Pg_Chc_1005, new Object[0]));
        actionBar.setHelpBtnVisible(true);

        actionBar.setListener(new SubscriptionActionBar.Listener() {
            @Override
            public void onBackClick() {
                goBack();
            }

            @Override
            public void onApiClick() {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Opens the Open API page only while the fragment is attached to an activity.
                    startActivity(new Intent(activity, OpenApiProductsActivity.class));
                }
            }

            @Override
            public void onHistoryClick() {
                // Logged-in users are tracked and routed to the history page. Logged-out users
                // trigger refreshAccount and stay here. Without a login service the tap does
                // nothing.
                LoginService service = ServiceKt.getService(LoginService.class);
                if (service != null) {
                    if (service.isLoggedIn()) {
                        SubscriptionTrackHelper.trackEvent(
                                StatisticsTypes.StatisticsKey.ON_CLICK_EVENT,
                                "SUBSCRIPTION_PRODUCT_LIST",
                                "PURCHASE_HISTORY_NEW"
                        );
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            JumpRouter.jump(activity, "subscription.history");
                        }
                    } else {
                        service.refreshAccount();
                    }
                }
            }

            @Override
            public void onHelpClick() {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Opens the help URL that JumpUrlUtils builds for this page's help key.
                    JumpRouter.jump(activity, JumpUrlUtils.buildHelpUrl("DY-101"));
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
        ImageLoader.addScrollListener(recyclerView);
        LoginService service = ServiceKt.getService(LoginService.class);
        if (service != null) {
            // The login listener is added only when the service exists; onDestroy removes it under
            // the same check.
            service.addLoginListener(loginListener);
        }
        // addListener returns the current network type, which is applied at once, as on the history
        // page.
        onNetworkChanged(NetStatusManager.getInstance().addListener(networkListener));
        // register listener
        addActivityResultListener(this);
    }

    /**
     * Subclasses can return their own presenter here.
     */
    protected SubscriptionProductsPresenter newPresenter() {
        return new SubscriptionProductsPresenter();
    }

    private void loadCachedProducts() {
        ((SubscriptionProductsPresenter) presenter).loadHkPermission();
    }

    /**
     * Pull-to-refresh calls the presenter's refreshProducts, a different method from the
     * loadProducts used by the private refreshProducts.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((SubscriptionProductsPresenter) presenter).refreshProducts();
    }

    @Override
    public void onBeforeLoad() {
        // Called before a load; showProducts turns the spinner off again.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showProducts(List<ProductItem> items, List<String> skuIds) {
        refreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);

        // Items are shown only when the list is non-empty and the device is connected; otherwise
        // onUnload runs after the list has been made visible.
        if (!CollectionUtils.isEmpty(items) && NetStatusManager.getInstance().isConnected()) {
            hideLoading();
            adapter.replaceData((Collection) items);
            // The SKU ids are passed to the adapter along with the items, and then the whole list
            // is redrawn.
            adapter.setSkus(skuIds);
            adapter.notifyDataSetChanged();
        } else {
            onUnload();
        }
    }

    @Override
    public void showOperation(OperationService factory, OperationMessage data) {

        // A message view is built only when the message has content and the fragment has a
        // context; otherwise the operation area is hidden. addView appends, so views from earlier
        // calls remain in the layout.
        if (data != null && data.getContent() != null && getContext() != null) {
            AbstractOperationMessageView messageView = factory.createMessageView(requireContext(), this::onOperationClick, data);
            operateLayout.setVisibility(View.VISIBLE);
            operateLayout.addView(messageView);
        } else {
            showOperationReady();
        }
    }

    /**
     * Tapping the message hides the whole operation area.
     */
    private void onOperationClick(View clickView) {
        showOperationReady();
    }

    @Override
    public void showOperationReady() {
        operateLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSucceeded() {
        // A successful presenter result makes the Open API button visible.
        actionBar.setOpenApiBtnVisible(true);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Only request code 256 with that result reloads products. After
        // that, this fragment unregisters itself, so it ignores later results.
        if (-1 == resultCode) {
            switch (requestCode) {
                case 256:
                    ((SubscriptionProductsPresenter) presenter).refreshProducts();
                    removeActivityResultListener(this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRetry() {
        // Retry uses the same product request as the initial load.
        refreshProducts();
    }

    public void onNetworkChanged(int networkType) {
        // The previous error view is removed first, so repeated offline events never stack views.
        netErrorLayout.removeAllViews();
        // 2: no network, 1: network available
        if (networkType == 2) {
            recyclerView.setVisibility(View.INVISIBLE);
            netErrorLayout.addView(NetStatusManager.getInstance().createNetErrorView(getContext()));
        } else if (networkType == 1 && presenter != null) {
            refreshProducts();
        }
    }

    protected void onPageStop() {
    }

    @Override
    protected String getPageName() {
        return "MenuAdvancedquotes";
    }

    /**
     * Top inset passed to the base fragment.
     */
    protected int getTopInset() {
        return 8;
    }
}
