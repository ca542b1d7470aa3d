/*
 * Gates an option page on OPRA market data permission. On each resume it asks the subscription
 * service asynchronously, and onPermissonGet then locks or unlocks the view. When permission is
 * granted it starts an NbNeedPopModel load. In onLoadFinish, that load calls onNoHardware if the
 * model reports true. With skipSubscription set, neither the check nor the product details page is
 * used.
 */
package com.talvidor.ticker.detailsub.presenter.option;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.homepage.model.NbNeedPopModel;

public class TickerOptionPresenterV2 extends BasePresenter<TickerOptionPresenterV2.TickerOptionView> implements ISubscriptionService.DatalevelListener,
        BaseModel.ModelListener {

    public interface TickerOptionView extends ActivityCallbacks {
        void onNoHardware();
        void setOpraLocked(boolean locked);
    }

    private String tickerId;
    private ISubscriptionService mSubscriptionService;
    private NbNeedPopModel needPopModel;
    /**
     * When true, onResume skips the OPRA check and showOpraDetails does nothing, but
     * isOpraAvailable still queries the service.
     */
    private boolean skipSubscription;

    public TickerOptionPresenterV2(String tickerId, boolean skipSubscription) {
        this.tickerId = tickerId;
        this.skipSubscription = skipSubscription;
        mSubscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    }

    public boolean isOpraAvailable() {
        // Synchronous query, unlike the callback form used in onResume.
        return mSubscriptionService.isUserSubscribed("OPRA");
    }

    @Override
    protected void onResume(LifecycleOwner owner) {
        super.onResume(owner);

        if (!skipSubscription) {
            // Passes this presenter as the callback, so the result arrives in onPermissonGet.
            mSubscriptionService.isUserSubscribed("OPRA", this);
        }
    }

    public void showOpraDetails(Context context) {
        if (!skipSubscription) {
            mSubscriptionService.showProductDetails(context, "opra-derivative");
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        TickerOptionView view = getView();
        if (view == null) {
            return;
        }
        if (baseModel instanceof NbNeedPopModel) {
            // A null result is treated as false.
            Boolean needHardwareSub = ((NbNeedPopModel) baseModel).getNeedPop();
            if (needHardwareSub != null && needHardwareSub) {
                getView().onNoHardware();
            }
        }
    }

    @Override
    public void onPermissonGet(boolean hasPermission, boolean isSubscription, boolean isExpired) {
        if (getView() != null) {
            getView().setOpraLocked(!hasPermission);
            if (hasPermission) {
                try {
                    // Each grant creates and loads a new model, replacing the field. Exceptions
                    // while creating or loading it are logged and otherwise ignored.
                    needPopModel = new NbNeedPopModel();
                    needPopModel.register(this);
                    needPopModel.load();
                } catch (Exception e) {
                    Logger2.error("TickerOption onPermissonGet", e.getLocalizedMessage());
                }
            }
        }
    }
}
