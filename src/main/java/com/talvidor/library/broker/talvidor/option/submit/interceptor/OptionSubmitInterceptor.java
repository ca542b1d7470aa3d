package com.talvidor.library.broker.talvidor.option.submit.interceptor;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorCallback;
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 期权下单提交前的最后一个拦截器
 * The last step before an option order goes on to be checked, confirmed and placed. The confirm
 * dialog and the submit itself belong to the caller once the chain passes; this step only makes
 * sure that a second tap does not start them again while a confirm dialog of the page is still
 * showing, and records the order's type and price on the option quote it was entered against.
 */
public class OptionSubmitInterceptor implements OrderInterceptor {

    private static final String TAG = "OptionSubmitInterceptor";

    /**
     * Tags the order pages and the chart order layout show their confirm dialogs under.
     */
    private static final String[] CONFIRM_DIALOG_TAGS = {
            "OptionOrderConfirmDialogV2", "OptionComboOrderConfirmDialog", "optionOrderConfirm"
    };

    /**
     * The page's order; used when the chain carries none.
     */
    private final OrderFields fields;
    /**
     * The option quote the order was entered against; may be null.
     */
    private final TickerOptionBean optionBean;
    /**
     * Width of the page the confirm dialog is sized to, -1 outside an order page.
     */
    private final int dialogWidth;
    /**
     * The manager the page's confirm dialogs are shown in; without it nothing is looked up.
     */
    private final FragmentManager fragmentManager;

    public OptionSubmitInterceptor(OrderFields fields, TickerOptionBean optionBean, int dialogWidth, FragmentManager fragmentManager) {
        this.fields = fields;
        this.optionBean = optionBean;
        this.dialogWidth = dialogWidth;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void intercept(Context context, InterceptorChain chain, InterceptorCallback callback) {
        if (callback == null) return;

        OrderFields order = chain.getOrder() != null ? chain.getOrder() : fields;
        if (order == null) {
            Logger2.error(TAG, "fieldsObj is null");
            callback.onResult(false, null);
            return;
        }

        // A confirm dialog of this page is still open: the order is already on its way, so this
        // tap neither confirms nor submits it a second time.
        if (isConfirmShowing()) {
            Logger2.d(TAG, "confirm dialog already showing, dialogWidth:" + dialogWidth);
            callback.onResult(false, order);
            return;
        }

        if (optionBean != null) {
            optionBean.setUserInputOrderType(order.mOrderType);
            optionBean.setUserInputOrderPrice(order.mLmtPrice);
        }
        chain.proceed(context, order, callback);
    }

    private boolean isConfirmShowing() {
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return false;
        }
        for (String tag : CONFIRM_DIALOG_TAGS) {
            if (fragmentManager.findFragmentByTag(tag) != null) {
                return true;
            }
        }
        return false;
    }
}
