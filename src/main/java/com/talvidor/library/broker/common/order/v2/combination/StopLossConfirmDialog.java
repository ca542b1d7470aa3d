/*
 * The setters fill fields that initView passes to the view model, so they must be called before
 * the view is built. Submitting shows a loading dialog that each of the view model's callbacks
 * hides. On success the dialog closes and then passes the id on.
 */
package com.talvidor.library.broker.common.order.v2.combination;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.talvidor.combination.confirm.CombinationOrderAdapter;
import com.talvidor.library.trade.order.viewmodel.ComboOrderSubmitViewModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Bottom confirm step for an order placed with a take-profit and/or stop-loss order. It lists
 * the child orders and submits the whole group as a "STOP_LOSS_PROFIT" combo order; on success
 * the combo id goes to the confirm listener and the dialog closes. Arguments come through
 * StopLossConfirmDialogLauncher.
 */
public class StopLossConfirmDialog extends BaseBottomV7Dialog {

    public interface OnConfirmListener {
        void onConfirm(String orderId);
    }

    /**
     * These four fields reach the view model only once, in initView; setting them later leaves the
     * request unchanged.
     */
    private AccountInfo accountInfo;
    private OrderFields fieldsObjV2;
    private TradeOrder lmtProfitOrder;
    private TradeOrder stopLossOrder;
    /**
     * Read only when a submit succeeds, so it may be set any time before then.
     */
    private OnConfirmListener onConfirm;

    private ComboOrderSubmitViewModel viewModel;

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setFieldsObjV2(OrderFields fieldsObjV2) {
        this.fieldsObjV2 = fieldsObjV2;
    }

    public void setLmtProfitOrder(TradeOrder lmtProfitOrder) {
        this.lmtProfitOrder = lmtProfitOrder;
    }

    public void setStopLossOrder(TradeOrder stopLossOrder) {
        this.stopLossOrder = stopLossOrder;
    }

    /**
     * Returns this so it can be chained onto the dialog's creation.
     */
    public StopLossConfirmDialog setOnConfirm(OnConfirmListener onConfirm) {
        this.onConfirm = onConfirm;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_stop_loss_confirm;
    }

    @Override
    public void initView(View root) {
        // Runs before the fields are read below, so values it gives this dialog are part of the
        // request.
        StopLossConfirmDialogLauncher.bind(this);
        // Scoped to this dialog, so the view model outlives a recreated view.
        viewModel = new ViewModelProvider(this).get(ComboOrderSubmitViewModel.class);
        viewModel.setStopLossProfitRequest(accountInfo, fieldsObjV2, lmtProfitOrder, stopLossOrder);

        TextView title = root.findViewById(R.id.tvOrderTypeTitle);
        // Joins the two strings as "first: second" in the device locale.
        title.setText(String.format(Locale.getDefault(), "%s: %s", getString(R.string.JY_XD_ZHDD_1003), getString(R.string.JY_XD_ZHDD_1004)));
        TextView tips = root.findViewById(R.id.tvOrderTypeTips);
        tips.setText(R.string.JY_XD_ZHDD_DDQR_1005);

        // Only the child orders are listed; the main order is the one on the form behind.
        ArrayList<TradeOrder> orders = new ArrayList<>();
        // Either child order may be null: with only a stop-loss the list has one row, and with
        // neither it is empty.
        if (lmtProfitOrder != null) {
            orders.add(lmtProfitOrder);
        }
        if (stopLossOrder != null) {
            orders.add(stopLossOrder);
        }
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new CombinationOrderAdapter(getContext(), "STOP_LOSS_PROFIT", orders));

        root.findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // The loading dialog needs the activity, so without one the tap does nothing.
        if (getActivity() == null) {
            return;
        }
        // Not cancelable, so the user cannot leave while the request runs; both callbacks hide it.
        LoadingDialogManager.showLoadingNotCancelable(getActivity(), R.string.Android_auth_submiting);
        viewModel.submitComboOrder(getContext(), orderId -> {
            LoadingDialogManager.hideLoading();
            // Allowing state loss lets a late result still close the dialog after its state is
            // saved.
            dismissAllowingStateLoss();
            if (onConfirm != null) {
                onConfirm.onConfirm(orderId);
            }
            return null;
        }, () -> {
            // On failure only the loading goes away; the dialog stays open for another try.
            LoadingDialogManager.hideLoading();
            return null;
        });
    }
}
