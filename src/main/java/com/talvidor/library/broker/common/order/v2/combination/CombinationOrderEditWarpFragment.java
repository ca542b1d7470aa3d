/*
 * Trade fragment for editing one leg of a combination order, with a step bar for moving between
 * legs. The activity extras arrive nested under "intent_super_data". initArguments turns them into
 * a TradeOrder list, converting Order2 beans in modify mode, and seeds the inherited ticker, order
 * type and action from the leg at editIndex. Once the views exist, a pre-check model loads day and
 * overnight buying power, which is written over each account balance the base class reports.
 * submitEdit either opens a confirm screen (modify) or hands the edited leg back to the caller as
 * the activity result (place).
 */
package com.talvidor.library.broker.common.order.v2.combination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewStub;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.library.broker.common.order.v2.NormalTradeFragment;
import com.talvidor.library.broker.common.order.v2.fragment.BaseOrderTypeFragment;
import com.talvidor.library.broker.common.order.v2.fragment.CombinationOrderEditFragment;
import com.talvidor.library.broker.common.order.v2.fragment.NormalOrderFragment;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeItem;
import com.talvidor.library.trade.order.talvidor.combination.edit.confirm.CombinationOrderChildEditConfirmActivity;
import com.talvidor.library.trade.order.talvidor.combination.edit.model.CombinationOrderEditPreCheckModel;
import com.talvidor.library.trade.views.stepview.OrderStepView;
import com.talvidor.library.trade.views.stepview.StepItem;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CombinationOrderEditWarpFragment extends NormalTradeFragment implements BaseModel.ModelListener {
    /**
     * The leg being edited. It is replaced on a step click, and its ticker is overwritten by
     * onTickerChanged.
     */
    private TradeOrder currentOrder;
    /**
     * All legs in step order. In modify mode it is filled from converted Order2 beans; in place
     * mode it is replaced by the list from the arguments.
     */
    private ArrayList<TradeOrder> orderList = new ArrayList<>();
    private String comboOrderType;
    private int editIndex;
    private CombinationOrderEditPreCheckModel preCheckModel;
    /**
     * Both buying power texts stay empty until a pre-check succeeds; applyPreCheckBuyingPower
     * ignores them unless they parse as numbers.
     */
    private String buyingPowerText;
    private String overnightBuyingPowerText;
    /**
     * The last balance from onAccountUpdated, kept so that pre-check values arriving later can
     * still be applied to it.
     */
    private AccountBalance pendingOrder;
    @Override
    protected BaseOrderTypeFragment createFragment(String currentTag){
        return createNormalOrderFragment(currentTag);
    }
    /**
     * The whole extras bundle is nested under one key rather than copied key by key.
     */
    public static CombinationOrderEditWarpFragment create(Bundle extras) {
        CombinationOrderEditWarpFragment fragment = new CombinationOrderEditWarpFragment();
        Bundle args = new Bundle();
        args.putBundle("intent_super_data", extras);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        comboOrderType = superData.getString("combo_order_type");
        // Index of the leg to edit, also used by the step adapter as the initially selected step.
        editIndex = superData.getInt("combo_order_edit_index", -1);
        if(isModify){
            ArrayList<Order2> orderList2 = (ArrayList<Order2>)superData.getSerializable("order_info");
            if(!CollectionUtils.isEmpty(orderList2)) {
                for (Order2 order2 : orderList2) {
                    // Null beans are skipped, so positions here match the passed list only when it
                    // holds no nulls.
                    if (order2 == null) continue;
                    orderList.add(OrderTypeUtils.buildOrderRequestFromBean(order2, accountInfo));
                }
            }
        }else{
            orderList = (ArrayList<TradeOrder>) superData.getSerializable("place_order_info");
            // A missing list becomes empty, so later loops and the step adapter still see a list.
            if(orderList == null){
                orderList = new ArrayList<>();
            }
        }
        // The chosen leg's ticker, order type and action are copied into the inherited fields so
        // the base fragment opens on this leg.
        currentOrder = orderList.get(editIndex);

        ticker = currentOrder.ticker;
        orderType = currentOrder.orderType;
        action = currentOrder.action;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The step view is inflated before the pre-check request starts.
        initStepView();
        loadPreCheck();
    }

    @Override
    protected void stopBootTrace() {
        // Adds the combo type and the modify flag as attributes of the trace the activity started
        // in startBootTrace.
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("comboOrderType", comboOrderType);
        attrs.put("isModify",String.valueOf(isModify));
        Tracer.putAttributes("combo_order_boot",attrs);
    }

    protected NormalOrderFragment createNormalOrderFragment(String currentTag) {
        // The child fragment is built from the current leg, and hasMultipleLegs tells it whether
        // other legs exist.
        return CombinationOrderEditFragment.newInstance(accountInfo,currentOrder, isModify,hasMultipleLegs());
    }

    @Override
    protected void updateOrderTypeList(boolean firstLaunch) {
        List<OrderTypeItem> orderTypeItems = new ArrayList<>();
        // OCO and OTOCO legs get the manager's type list without its MKT entry, with the selection
        // shifted to match. With [LMT, MKT, STP] MKT sits at offset 1: selection 2 (STP) becomes
        // 1, selection 1 (MKT) falls back to 0 (LMT), and selection 0 is kept.
        if(TextUtils.equals(currentOrder.comboType,"OCO")||TextUtils.equals(currentOrder.comboType,"OTOCO")){
            if (orderTypeManager.getOrderTypes() != null) {
                orderTypeItems.addAll(orderTypeManager.getOrderTypes());
            }
            int position = orderTypeManager.getSelectedIndex();
            int offset = -1;
            for (int i = 0; i < orderTypeItems.size(); i++) {
                if("MKT".equals(orderTypeItems.get(i).value)){
                    offset = i;
                    break;
                }
            }
            // market orders are not offered for OCO / OTOCO legs
            if(offset != -1){
                orderTypeItems.remove(offset);
                if (position == offset) {
                    position = 0;
                } else if (position > offset) {
                    position = position - 1;
                }
            }
            // Step clicks pass true here, so they use the same setter as the first launch.
            if (firstLaunch) {
                orderTypeSelectLayout.setData3(orderTypeItems, position);
            } else {
                orderTypeSelectLayout.setDataSilently(orderTypeItems, position);
            }
        }else {
            super.updateOrderTypeList(firstLaunch);
        }
    }

    /**
     * The texts are cleared first so values from an earlier leg or ticker are not applied while
     * the new request runs. A new model is created and registered on each call.
     */
    private void loadPreCheck() {
        buyingPowerText = "";
        overnightBuyingPowerText = "";
        if(isModify){
            preCheckModel = new CombinationOrderEditPreCheckModel(accountInfo.secAccountId, currentOrder.orderId);
        }else{
            // In place mode the request carries every other leg: with 3 legs and editIndex 1, legs
            // 0 and 2 are sent.
            ComboOrderRequest request = new ComboOrderRequest();
            for (int i=0; i<orderList.size();i++){
                if(i!=editIndex) {
                    request.newOrders.add(orderList.get(i));
                }
            }
            preCheckModel = new CombinationOrderEditPreCheckModel(accountInfo.secAccountId, request.newOrders);
        }
        preCheckModel.register(this);
        preCheckModel.load();

    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only status 1 updates the texts; any other status leaves them empty.
        if (status == 1) {
            if (model instanceof CombinationOrderEditPreCheckModel) {
                buyingPowerText = preCheckModel.getAvailableDtbp();
                overnightBuyingPowerText = preCheckModel.getAvailableOnbp();
                // If a balance already arrived before the pre-check finished, it is patched and
                // pushed through onAccountUpdated again.
                if (pendingOrder != null) {
                    applyPreCheckBuyingPower(pendingOrder);
                    onAccountUpdated(pendingOrder);
                }
            }
        }
    }

    /**
     * The super method runs twice: first with the balance as reported, then with the same object
     * after the pre-check values have been written into it in place.
     */
    @Override
    public void onAccountUpdated(AccountBalance result) {
        super.onAccountUpdated(result);

        pendingOrder = result;
        applyPreCheckBuyingPower(pendingOrder);
        super.onAccountUpdated(pendingOrder);
    }

    /**
     * The day value fills both buyingPower and dayBuyingPower; empty or non-numeric texts leave
     * the balance fields untouched.
     */
    private void applyPreCheckBuyingPower(AccountBalance balance) {
        if (NumberUtils.isValidNumber(buyingPowerText)) {
            balance.buyingPower = buyingPowerText;
            balance.dayBuyingPower = buyingPowerText;
        }
        if (NumberUtils.isValidNumber(overnightBuyingPowerText)) {
            balance.overnightBuyingPower = overnightBuyingPowerText;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The user cannot change the order type of a leg here.
        orderTypeSelectLayout.setEnableChange(false);
    }
    private void initStepView() {
        // A ViewStub replaces itself when inflated, so this must run only once; it is called from
        // initViews.
        OrderStepView orderStepView = (OrderStepView) ((ViewStub) findViewById(R.id.combination_order_step_view_stub)).inflate();
        orderStepView.setAdapter(new OrderStepAdapter(getContext(),comboOrderType, orderList, editIndex));
        orderStepView.setOnItemClickListener(this::onStepClicked);
    }

    /**
     * editIndex and currentOrder move to the clicked leg before onTickerChanged runs, so that
     * method writes the ticker onto the new leg and reloads the pre-check for it. preOrder is the
     * clicked leg, compared against the leg that was current.
     */
    private void onStepClicked(int position, StepItem stepItem) {
        TradeEventTracker.track(this, EventType.Click,"switch index, index:" + position);
        editIndex = position;
        TradeOrder preOrder = orderList.get(position);
        boolean equal = TextUtils.equals(preOrder.ticker.getTickerId(),currentOrder.ticker.getTickerId());
        currentOrder = orderList.get(position);
        if(!equal){
            onTickerChanged(preOrder.ticker);
        }
        if(orderTypeFragment instanceof CombinationOrderEditFragment){
            ((CombinationOrderEditFragment)orderTypeFragment).applyTradeOrder(currentOrder,hasMultipleLegs());
        }
        // The action, the type selection and the filtered type list are refreshed from the new
        // leg.
        actionSelectLayout.setData(currentOrder.action);
        orderTypeManager.setSelectedType(currentOrder.orderType);
        updateOrderTypeList(true);
    }

    @Override
    public void onTickerChanged(TickerBase tickerBase) {
        super.onTickerChanged(tickerBase);
        currentOrder.ticker = tickerBase;
        // Buying power is requested again after each ticker change.
        loadPreCheck();
    }

    /**
     * OCO counts as multi-leg with more than 1 leg, OTOCO with more than 2: OTOCO with 3 legs
     * gives true, with 2 gives false. Any other combo type gives false.
     */
    private boolean hasMultipleLegs(){
        return currentOrder!=null && ((TextUtils.equals(currentOrder.comboType,"OCO")&&orderList.size()>1)||((TextUtils.equals(currentOrder.comboType,"OTOCO")&&orderList.size()>2)));
    }
    @Override
    protected boolean isCancelButtonShown(){
        return false;
    }
    @Override
    protected boolean needCrypto(){
        return false;
    }

    @Override
    protected boolean shouldRequestTradeInfo() {
        return false;
    }

    @Override
    protected boolean isComboChild(){
        return true;
    }
    /**
     * The new order takes its combo id and combo type from the current leg, since the form fields
     * do not carry them.
     */
    public void submitEdit(OrderFields fields){
        TradeOrder tradeOrder = OrderTypeUtils.buildOrderRequest(fields);
        tradeOrder.comboId = currentOrder.comboId;
        tradeOrder.comboType = currentOrder.comboType;
        if(isModify){
            goToConfirm(tradeOrder);
        }else{
            TradeEventTracker.track(this, EventType.Click,"submit edit");
            Intent intent = new Intent();
            intent.putExtra("combo_order_edit_index", editIndex);
            intent.putExtra("place_order_info", tradeOrder);
            // A time-in-force change on an OCO or OTOCO leg is flagged, so the caller can react
            // for the other legs.
            if(("OCO".equals(tradeOrder.comboType)||"OTOCO".equals(tradeOrder.comboType))&& !TextUtils.equals(currentOrder.timeInForce,fields.mTimeInForce)){
                intent.putExtra("place_order_time_in_force_change", true);
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
    private void goToConfirm(TradeOrder fields) {
        TradeEventTracker.track(this, EventType.Open,TradePage.OrderConfirm.getPage());
        //回到确认页
        CombinationOrderChildEditConfirmActivity.start(getActivity(),accountInfo,fields,8484);
    }

    @Override
    public void onResult(int requestCode, int resultCode, final Intent data) {
        //接收子订单编辑的回调;
        super.onResult(requestCode, resultCode, data);
        // A successful confirm closes this screen too, returning RESULT_OK with no data to the
        // activity's caller.
        if (requestCode == 8484 && resultCode == Activity.RESULT_OK) {
            //修改成功
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
