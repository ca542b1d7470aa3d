/*
 * Confirmation screen for a combination order request that start passes in through the Intent.
 * initData reads the account and the request, decides modify mode and hands all three to
 * ComboOrderSubmitViewModel. loadData then sets the title and tip by combination type and lists
 * the chosen orders through CombinationOrderAdapter. Submitting shows a non-cancellable loading
 * dialog and asks the view model to send the order. On success with a non-empty order id, the id
 * is returned as RESULT_OK and the screen finishes; on failure, only the loading dialog is hidden.
 */
package com.talvidor.library.trade.order.talvidor.combination.confirm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradeEvent;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.order.common.views.confirm.TalvidorOrderConfirmWaringDescItemLayout;
import com.talvidor.library.trade.order.viewmodel.ComboOrderSubmitViewModel;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Locale;

@ScopedTypeAnnotation(value = TradePage.Combination_Confirm)
public class CombinationOrderConfirmActivity extends TradeBaseActivity implements View.OnClickListener,
        TalvidorOrderConfirmWaringDescItemLayout.OnCheckStatusChangeListener {

    /**
     * True only when the request has no new orders but has modify orders; it decides which list is
     * shown and is passed to the view model.
     */
    private boolean isModify = false;

    private ComboOrderRequest request;

    private ComboOrderSubmitViewModel viewModel;

    //组合单类型的标题
    private TextView orderTypeTitle;
    private RecyclerView recyclerView;
    //组合单类型的备注
    private TextView orderTypeTips;
    private TextView submitButton;


    /**
     * The extra keys here must match the ones initData reads back. The new order id comes back to
     * the caller's onActivityResult under this requestCode.
     */
    public static void start(Activity activity, AccountInfo accountInfo, ComboOrderRequest request, int requestCode) {
        Intent intent = new Intent(activity, CombinationOrderConfirmActivity.class);
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("place_order_combination_request", request);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_XD_ZHDD_DDQR_1001);

    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(ComboOrderSubmitViewModel.class);
        AccountInfo accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
        request = (ComboOrderRequest) getIntent().getSerializableExtra("place_order_combination_request");
        // For example, empty newOrders with two modifyOrders gives true, while a request holding
        // both kinds gives false and shows the new orders.
        isModify = request != null && CollectionUtils.isEmpty(request.newOrders) && !CollectionUtils.isEmpty(request.modifyOrders);
        viewModel.setRequest(accountInfo, request, isModify);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_combination_order_confirm;
    }

    @Override
    protected void initListeners() {
        // View lookups happen here rather than in a view-setup hook. initObservers and loadData
        // dereference these fields, so they need this method to have run first.
        orderTypeTitle = findViewById(R.id.tvOrderTypeTitle);
        recyclerView = findViewById(R.id.recyclerView);
        orderTypeTips = findViewById(R.id.tvOrderTypeTips);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void initObservers() {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The request is logged as JSON before the null check, so a missing request is still
        // recorded.
        TradeEventTracker.track(this, EventType.Event, "init, isModify:" + isModify + ", mRequest:" + JSON.toJSONString(request));
        // Without a request there is nothing to show or submit, so the screen closes at once.
        if (request == null) {
            finish();
            return;
        }
        // A null combinationType would make this String switch throw. Types not listed leave the
        // title and tip at their layout defaults.
        switch (request.combinationType) {
            case "OCO":
                orderTypeTitle.setText(String.format(Locale.getDefault(), "%s: %s", getString(R.string.JY_XD_ZHDD_1003), getString(R.string.JY_XD_ZHDD_1006)));
                orderTypeTips.setText(R.string.JY_XD_ZHDD_DDQR_1009);
                break;
            case "OTO":
                orderTypeTitle.setText(String.format(Locale.getDefault(), "%s: %s", getString(R.string.JY_XD_ZHDD_1003), getString(R.string.JY_XD_ZHDD_1008)));
                orderTypeTips.setText(R.string.JY_XD_ZHDD_DDQR_1008);
                break;
            case "OTOCO":
                orderTypeTitle.setText(String.format(Locale.getDefault(), "%s: %s", getString(R.string.JY_XD_ZHDD_1003), getString(R.string.JY_XD_ZHDD_1010)));
                orderTypeTips.setText(R.string.JY_XD_ZHDD_DDQR_1007);
                break;
            case "STOP_LOSS_PROFIT":
                orderTypeTitle.setText(String.format(Locale.getDefault(), "%s: %s", getString(R.string.JY_XD_ZHDD_1003), getString(R.string.JY_XD_ZHDD_1004)));
                // The stop-loss/profit tip depends on whether a MASTER order sits in either list.
                if (containsMasterOrder(request)) {
                    orderTypeTips.setText(R.string.JY_XD_ZHDD_DDQR_1005);
                } else {
                    orderTypeTips.setText(R.string.JY_XD_ZHDD_DDQR_1011);
                }
                break;
        }
        // The adapter gets the same list that isModify selected, so the rows match what the view
        // model will submit.
        CombinationOrderAdapter orderAdapter = new CombinationOrderAdapter(this, request.combinationType, isModify ? request.modifyOrders : request.newOrders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration adds 8dp spacing between rows, and showing the first divider also puts a
        // gap above the first row.
        SpacingItemDecoration divider = new SpacingItemDecoration(this, ScreenUtils.dpToPx(this, 8.0F));
        divider.setShowFirstDivider(true);
        divider.setDividerColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc101));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(orderAdapter);

        submitButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609), 4f, 4f, 4f, 4f));
    }

    /**
     * Scans new orders first and then modify orders, skipping null entries and returning true at
     * the first MASTER found.
     */
    private boolean containsMasterOrder(ComboOrderRequest request) {
        if (!CollectionUtils.isEmpty(request.newOrders)) {
            for (TradeOrder order : request.newOrders) {
                if (order != null && "MASTER".equals(order.comboType)) {
                    return true;
                }
            }
        }
        if (!CollectionUtils.isEmpty(request.modifyOrders)) {
            for (TradeOrder order : request.modifyOrders) {
                if (order != null && "MASTER".equals(order.comboType)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            LoadingDialogManager.showLoadingNotCancelable(this, R.string.Android_auth_submiting);
            TradeEventTracker.track(this, EventType.Click, "submit modify order");
            // The callbacks return null because the view model's callback types expect a return
            // value.
            viewModel.submitComboOrder(this, orderId -> {
                submitSuccessful(orderId);
                return null;
            }, () -> {
                submitFailure();
                return null;
            });
        }
    }


    private void submitSuccessful(String orderId) {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(R.string.Margin_Status_Rqst_1012);
        // With an empty order id, the loading dialog is hidden and the toast shown, but no result
        // is set and the screen stays open.
        if (!TextUtils.isEmpty(orderId)) {
            TradeEventTracker.track(this, EventType.Response, TradeEvent.AddStockOrder.getDesc() + orderId);
            Intent intent = new Intent();
            intent.putExtra("combo_order_id", orderId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void submitFailure() {
        LoadingDialogManager.hideLoading();
    }

    @Override
    public void onCheckStatusChanged(CompoundButton buttonView, boolean isChecked) {
        // Any check change enables submit, whether the box was checked or unchecked.
        submitButton.setEnabled(true);
    }

    @Override
    public void hideLoading(int type) {
        // The loading type is ignored; every call hides the shared loading dialog.
        LoadingDialogManager.hideLoading();
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }
}
