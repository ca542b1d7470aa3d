/*
 * Serves as the view half of a day-trade presenter: the presenter calls the show methods to put up
 * message dialogs, confirmation dialogs, a toast or a subscription prompt, and user choices made
 * in those dialogs go back to the presenter. Each call back carries this fragment's context and
 * either the order fields from getTradeOrder or the fields the presenter passed in. Subclasses
 * supply the account and order fields through the two abstract getters. Most message dialogs use
 * an empty title. Order-related dialogs use the child fragment manager, while the cancel-all
 * dialog uses the activity's manager.
 */
package com.talvidor.library.broker.talvidor.order.daytrade;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.common.order.openorder.confirm.CancelAllOrderConfirmDialog;
import com.talvidor.library.broker.common.order.v2.TradeOrderBaseFragment;
import com.talvidor.library.broker.talvidor.order.daytrade.button.NoBidAskPermissionDialog;
import com.talvidor.library.broker.talvidor.order.daytrade.interceptor.DayTradeConfirmDialog;
import com.talvidor.library.broker.talvidor.order.daytrade.submit.DayTradePresenter;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.confirm.ShareCallback;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.bean.position.PositionBean;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 当日交易Fragment
 */
public abstract class BaseDayTradeSubmitFragment<T extends DayTradePresenter> extends TradeOrderBaseFragment<T> implements DayTradePresenter.DayTradeView {

    @Override
    public void showSubscriptionHint(TickerBase tickerBase) {
        // 判断是否有盘口权限，没有权限需要领取权限
        if (tickerBase != null
                && ColorUtils.isValidRegionId(tickerBase.getRegionId())) {
            // Only reached for a non-null ticker in a valid region. A null ticker, an invalid
            // region, a missing service, or a service reporting neither down state all fall
            // through to the no-permission dialog at the end.
            ISubscriptionService subscriptionService = ServiceRegistry.getInstance()
                    .getService(ISubscriptionService.class);
            if (subscriptionService != null) {
                // 港股行情特殊处理
                if (subscriptionService.hksIpDown()) {
                    // 限制IP地址提示文字
                    HkSubscriptionHelper.showHkIpDownTip(getContext());
                    // Returning here skips the no-permission dialog, so only the IP tip is shown.
                    return;
                } else if (subscriptionService.hkDidDown()) {
                    // 限制DID设备提示设备
                    HkSubscriptionHelper.showHkDidDownTip(getContext(), new ISubscriptionService.SwtichHkDeviceListener() {
                        @Override
                        public void onSwtichHkDevicet(boolean switchSuccess) {
                            if (switchSuccess && getActivity() != null) {
                                // After a successful device switch the subscription check is run
                                // once more, delayed by 5000L.
                                TaskExecutor.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The fragment may have lost its activity during the
                                            // delay, so the activity is checked again before the
                                            // presenter is used; any exception from the check is
                                            // printed and swallowed.
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            presenter.checkSubscription();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 5000L);
                            }
                        }
                    });
                    return;
                }
            }
        }
        // tickerBase can be null here, because a null ticker also falls through to this line.
        NoBidAskPermissionDialog.newInstance(tickerBase).showDialog(getChildFragmentManager());
    }

    @Override
    public void showSellCloseConfirm(String tag, boolean showConfirmDialog) {
        // Unlike the other presenter calls in this class, this one checks for a null presenter and
        // does nothing in that case.
        if (presenter != null)
            presenter.submitReversePosition(getContext(), getTradeOrder(), tag, showConfirmDialog);
    }

    public void submitOrder(SubmitRequest request, String tag) {
        // Reads the current order fields from getTradeOrder, so the subclass must be able to build
        // them whenever a submit is triggered.
        presenter.submitOrder(getContext(), request, getTradeOrder(), tag);
    }

    @Override
    public void showCloseDialog(PositionBean positionBean, String message) {
        presenter.placeCloseOrder(getContext(), positionBean, getTradeOrder(), message);
    }

    @Override
    public void showNoPositionBuy() {
        DialogHelper.showSimpleDialog(
                getContext(),
                "",
                getString(R.string.JY_XD_12_1029)
        );
    }

    @Override
    public void showCancelableOrders(List<Order2> orders) {
        if (CollectionUtils.isEmpty(orders)) {
            DialogHelper.showSimpleDialog(
                    getContext(),
                    "",
                    getString(R.string.JY_XD_12_1034)
            );
        } else {
            // The orders are copied into a new ArrayList before being handed to the dialog. The
            // dialog is shown on the activity's fragment manager, so getActivity() must be
            // non-null at this point.
            CancelAllOrderConfirmDialog.newInstance(
                    getAccountInfo(),
                    new ArrayList<>(orders)
            ).show(getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public void showCannotCloseOut() {
        DialogHelper.showSimpleDialog(
                getContext(),
                "",
                getString(R.string.JY_XD_12_1028)
        );
    }

    @Override
    public void showBidUnavailable() {
        DialogHelper.showSimpleDialog(
                getContext(),
                "",
                getString(R.string.JY_XD_Quick_Trade_1044)
        );
    }

    @Override
    public void showAskUnavailable() {
        DialogHelper.showSimpleDialog(
                getContext(),
                "",
                getString(R.string.JY_XD_Quick_Trade_1045)
        );
    }

    @Override
    public void showCannotCloseOutSell() {
        DialogHelper.showSimpleDialog(
                getContext(),
                "",
                getString(R.string.JY_XD_Quick_Trade_1055)
        );
    }

    @Override
    public void showNoPositionSell() {
        DialogHelper.showSimpleDialog(
                getContext(),
                "",
                getString(R.string.JY_XD_Quick_Trade_1052)
        );
    }

    @Override
    public void showError(String message) {
        DialogHelper.showSimpleDialog(
                getContext(),
                "",
                message
        );
    }

    /**
     * The context and needConfirm arguments are not read. The dialog is built from the subclass's
     * account and the given fields, and it is sized to this fragment's root view width, so
     * getView() must be non-null.
     */
    @Override
    public void showConfirm(Context context, OrderFields orderFields, TradeOrder tradeOrder, boolean needConfirm) {
        // for day trade
        DayTradeConfirmDialog.createOrderConfirmDialog(
                getAccountInfo(),
                orderFields,
                tradeOrder,
                getView().getWidth()
        ).setShareCallback(new ShareCallback() {
            @Override
            public void onShare(Bitmap logo, String name, String symbol, String price, String hashcode) {
                // Sharing from the confirm dialog only shows a toast; the bitmap and text
                // arguments are ignored.
                ToastHelper.showToast(R.string.Margin_Status_Rqst_1012);
            }
        }).show(getChildFragmentManager());
    }

    @Override
    public void showRepeatOrderDialog(String content, OrderFields orderFields) {
        DialogHelper.showActivityDialog(getActivity(), "", content,
                getString(R.string.JY_XD_12_1050),
                getString(R.string.JY_XD_12_1049), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (presenter == null) {
                    return;
                }
                // A new serial id is set before resubmitting, so the repeated order goes out under
                // a fresh id. submitSingleOrder then runs with false and an empty string.
                presenter.setSerialId(new SerialIdGenerator().toHexString());
                presenter.submitSingleOrder(getContext(), orderFields, false, "");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Hands out the child manager, so dialogs opened for this view are attached to this fragment.
     */
    @Override
    public FragmentManager getRealFragmentManager() {
        return getChildFragmentManager();
    }

    public void onSubmitFinish() {
    }

    /**
     * Account used by the cancel-all dialog and the order confirmation dialog.
     */
    public abstract AccountInfo getAccountInfo();

    /**
     * Order fields passed to the submit, reverse-position and close calls in this class.
     */
    public abstract OrderFields getTradeOrder();
}
