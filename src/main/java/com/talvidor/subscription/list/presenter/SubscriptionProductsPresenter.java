/*
 * Drives a subscription products screen from two sources: a SubscriptionProductsModel whose load
 * results reach onLoadFinish, and an operation message requested once at construction, whose
 * result reaches onMessageLoaded or onMessageEmpty. When the open API flag is on, an
 * HkOpenApiPermissionModel is also built, and its callback tells the view the flow succeeded. The
 * screen calls loadProducts, refreshProducts and cancelProducts, which only forward to the
 * products model and, for loading, show a spinner first.
 */
package com.talvidor.subscription.list.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.services.operation.OperationCallback;
import com.talvidor.core.framework.service.services.operation.OperationService;
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.subscription.list.item.ProductItem;
import com.talvidor.subscription.list.billing.OpenApiUtils;
import com.talvidor.subscription.list.model.HkOpenApiPermissionModel;
import com.talvidor.subscription.list.model.SubscriptionProductsModel;

import java.util.List;

import kotlin.Unit;

public class SubscriptionProductsPresenter extends BasePresenter<SubscriptionProductsPresenter.SubscriptionProductsView> implements BaseModel.ModelListener, OperationCallback {

    private HkOpenApiPermissionModel hkPermissionModel;

    private final SubscriptionProductsModel productsModel;
    private final OperationService operationService;

    public SubscriptionProductsPresenter() {
        // The permission model exists only when the flag is on at construction, so it may stay
        // null and loadHkPermission must guard against that.
        if (OpenApiUtils.isOpenApiEnabled()) {
            hkPermissionModel = new HkOpenApiPermissionModel(this::onHkPermissionCheck);
        }
        productsModel = new SubscriptionProductsModel(this);
        operationService = ServiceKt.getService(OperationService.class);
        if (operationService != null) {
            // The request is sent only when the service lookup returned one; its answer comes back
            // through the OperationCallback methods of this presenter.
            operationService.requestOperation(18, null, null, null, this);
        }
    }

    /**
     * Kotlin-style callback for the permission model, which routes to onPermissionDenied and
     * returns null as its Unit result.
     */
    private Unit onHkPermissionCheck() {
        onPermissionDenied();
        return null;
    }

    public void loadHkPermission() {
        // The flag is read again here as well as the null check, so turning it off after
        // construction stops the load.
        if (OpenApiUtils.isOpenApiEnabled() && hkPermissionModel != null) {
            hkPermissionModel.load();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String msg, boolean empty, boolean isFirstPage, boolean hasMore) {
        // Only products model results are handled; the permission model reports through its own
        // callback, not through this listener.
        if (model == productsModel) {
            SubscriptionProductsView view = getView();
            if ((view == null) || !view.isActivityAlive()) {
                return;
            }
            if (1 == status) {
                view.showProducts(productsModel.getProductItems(), productsModel.getItemIds());
            } else {
                // Online failures show the error state, while offline failures only hide the
                // spinner.
                if (NetStatusManager.getInstance().isConnected()) {
                    view.showError();
                } else {
                    view.hideLoading();
                }
            }
        }
    }

    @Override
    public void onMessageClosed() {

    }

    public void loadProducts() {
        if ((getView() != null) && getView().isActivityAlive()) {
            getView().showLoading();
        }

        productsModel.load();
    }

    public void refreshProducts() {
        productsModel.refresh();
    }

    public void cancelProducts() {
        productsModel.cancel();
    }

    @Override
    public void onMessageLoaded(OperationMessage operationData) {
        SubscriptionProductsView view = getView();
        // Unlike the load paths, these operation callbacks check only for a view, not that its
        // activity is alive.
        if (view != null) {
            view.showOperation(operationService, operationData);
        }
    }

    @Override
    public void onMessageEmpty() {
        SubscriptionProductsView view = getView();
        if (view != null) {
            view.showOperationReady();
        }
    }

    /**
     * A permission denial is shown to the view as success, and only while its activity is alive.
     */
    private void onPermissionDenied() {
        SubscriptionProductsView view = getView();
        if ((view != null) && view.isActivityAlive()) {
            view.onSucceeded();
        }
    }

    public interface SubscriptionProductsView extends ActivityCallbacks {

        void showOperation(OperationService service, OperationMessage operationData);


        void showProducts(List<ProductItem> productItems, List<String> itemIds);

        void showOperationReady();

        void onSucceeded();
    }
}
