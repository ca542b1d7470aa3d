/*
 * Shows the orders about to be cancelled in a bottom sheet and cancels all of them on confirm.
 * newInstance stores the account and the order list as serializable arguments, and initView reads
 * them back, builds one confirmation row per non-null order and wires the submit button.
 * Submitting collects the order ids, shows a loading indicator and runs a CancelAllOrderModel. The
 * model reports back to orderLoadCallback, which shows a toast on full success or a simple dialog
 * on partial failure, then closes the sheet.
 */
package com.talvidor.library.broker.common.order.openorder.confirm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.ListDividerDecoration;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.talvidor.order.batch.CancelAllOrderModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ScopedTypeAnnotation(TradePage.CancelAllOrderConfirmDialog)
public class CancelAllOrderConfirmDialog extends BaseBottomV7Dialog {
    private AccountInfo accountInfo;
    private ArrayList<Order2> orderList;

    private RecyclerView recyclerView;
    private SubmitButton submitButton;
    private CancelAllOrderConfirmAdapter adapter;

    /**
     * Passes the orders through the Bundle, so the list and the account must be serializable; the
     * keys match the ones read in initView.
     */
    public static CancelAllOrderConfirmDialog newInstance(AccountInfo accountInfo, ArrayList<Order2> orders) {
        CancelAllOrderConfirmDialog dialog = new CancelAllOrderConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_info", accountInfo);
        bundle.putSerializable("intent_key_order_list", orders);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_cancel_all_dialog_confirm;
    }

    @Override
    public int getDialogHeight() {
        // three fifths of the screen height
        int result = ScreenUtils.getScreenHeight(getContext());
        // Multiplying before dividing keeps integer precision, e.g. a 2400 px screen gives 2400 *
        // 3 / 5 = 1440 px.
        result = result * 3 / 5;
        return result;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            accountInfo = (AccountInfo) getArguments().getSerializable("account_info");
            orderList = (ArrayList<Order2>) getArguments().getSerializable("intent_key_order_list");
        }
        // With missing arguments or no orders, the view is left unbound: no adapter and no submit
        // listener, only a tracked error event.
        if (accountInfo == null || CollectionUtils.isEmpty(orderList)) {
            TradeEventTracker.track(this, EventType.Click, "params error");
            return;
        }
        recyclerView = view.findViewById(R.id.recycler_view);
        submitButton = view.findViewById(R.id.tv_submit);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration.Builder(getContext())
                .setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc103))
                .setHeight(1)
                .applyDefaults()
                .build());
        adapter = new CancelAllOrderConfirmAdapter();
        recyclerView.setAdapter(adapter);
        // buildConfirmItems also removes null entries from orderList, so the list later sent to
        // cancelOrders holds only the orders shown.
        adapter.setItems(buildConfirmItems());
        adapter.notifyDataSetChanged();

        submitButton.applyEmptyStyle();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TradeEventTracker.track(CancelAllOrderConfirmDialog.this, EventType.Click, "submit cancel order");
                cancelOrders(getContext(), orderList);
            }
        });
    }

    /**
     * Walks orderList with an explicit iterator so null entries can be removed in place while rows
     * are built in the same order.
     */
    private List<CancelAllOrderConfirmItem> buildConfirmItems() {
        List<CancelAllOrderConfirmItem> item = new ArrayList<>();
        Iterator<Order2> iterator = orderList.iterator();
        while (iterator.hasNext()) {
            Order2 order2 = iterator.next();
            // null orders are dropped from the list as well
            if (order2 == null) {
                iterator.remove();
                continue;
            }
            CancelAllOrderConfirmItem confirmItem = new CancelAllOrderConfirmItem();
            confirmItem.price = OrderTypeUtils.getOrderPriceText(getContext(), accountInfo, order2);
            confirmItem.tickerBase = order2.ticker;
            // Shows filled over total quantity, each run through NumberUtils.formatNumber and
            // joined by a slash.
            confirmItem.quantityStr = String.format("%s/%s", NumberUtils.formatNumber(order2.filledQuantity), NumberUtils.formatNumber(order2.totalQuantity));

            confirmItem.actionText = TradeOrderUtils.getSideText(getContext(), order2.action);
            confirmItem.actionColor = TradeOrderUtils.getSideColorDefault(getContext(), order2.action);
            confirmItem.orderType = TradeHelper.getOrderTypeName(getContext(), order2.orderType);

            item.add(confirmItem);
        }
        return item;
    }

    /**
     * Sends one batch request with the id of every non-null order; orderLoadCallback dismisses the
     * loading indicator shown here, whatever the result code.
     */
    public void cancelOrders(Context context, List<Order2> orderList) {
        LoadingDialogManager.showLoading(ContextUtils.getActivity(context), "");
        List<String> orderIds = new ArrayList<>();
        for (Order2 order : orderList) {
            if (order != null) {
                orderIds.add(order.orderId);
            }
        }

        CancelAllOrderModel model = new CancelAllOrderModel(accountInfo, orderIds, false);
        // The listener is registered before load so the completion reaches orderLoadCallback.
        model.register(orderLoadCallback);
        model.load();
    }

    private BaseModel.ModelListener orderLoadCallback = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            LoadingDialogManager.dismissLoading();
            // Code 1 is treated as success; any other code shows the returned message as a toast
            // and leaves the sheet open.
            if (code == 1) {
                if (baseModel instanceof CancelAllOrderModel) {
                    // Partial failure gets a blocking dialog and full success a toast; either way
                    // the sheet is dismissed afterwards.
                    if (((CancelAllOrderModel) baseModel).hasFailedOrders()) {
                        DialogHelper.showSimpleDialog(getContext(), "", getResources().getString(R.string.JY_XD_Quick_Trade_1060));
                    } else {
                        ToastHelper.showToast(R.string.JY_XD_Quick_Trade_1048);
                    }
                    dismiss();
                } else {
                    // A result from any other model type is only logged, and the sheet stays open.
                    Logger2.log("CancelAllOrderConfirmDialog", "model is not ListCanCancelOrdersModel:" + baseModel.toString());
                }
            } else {
                ToastHelper.showToast(message);
            }
        }
    };

    @Override
    public boolean isFixedHeight() {
        return true;
    }
}
