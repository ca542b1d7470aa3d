/*
 * Drives the screen that shows one combination order in detail. The constructor picks a details
 * model and a whole-combo cancel model by combo kind (ordinary or option) and by broker, plus a
 * model for cancelling one leg, and registers this presenter as listener on all three. loadDetails
 * and refreshDetails start fetches, and every result comes back through onLoadFinish. That method
 * tells the models apart by runtime type, turns order beans into CombinationOrderItem rows and
 * pushes them to the view. A successful parent or child cancel calls refreshDetails, so the list
 * reloads after each cancel.
 */
package com.talvidor.library.trade.order.talvidor.combination.details;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.library.tradenetwork.model.BaseTradeNetworkModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 组合委托详情
 * */

public class CombinationOrderDetailsPresenter extends BasePresenter<CombinationOrderDetailsPresenter.CombinationOrderDetailsView> implements BaseModel.ModelListener {
    /**
     * Fixed at construction; it chooses the option or ordinary model family and is also passed to
     * each child cancel, which uses it to choose its endpoint.
     */
    private final boolean isOptionCombo;
    private final BaseTradeNetworkModel detailsModel;
    private final BaseCombinationOrderCancelModel cancelModel;
    /**
     * Built the same way whatever isOptionCombo is; the option flag reaches this model per request
     * in cancelChildOrder instead.
     */
    private final BaseTradeNetworkModel childCancelModel;
    private final String comboId;
    private final AccountInfo tradeAccount;

    /**
     * All three models are created before any of them is registered, and registration happens once
     * here, so a presenter instance is bound to one combo for its lifetime.
     */
    public CombinationOrderDetailsPresenter(AccountInfo account, String comboId, boolean isOptionCombo) {
        this.isOptionCombo=isOptionCombo;
        this.comboId=comboId;
        long secAccountId = account.secAccountId;
        // Assigned before the create* calls below because each of them reads tradeAccount through
        // TradeHelper; if it were assigned later, the broker checks would see an unset field.
        tradeAccount=account;
        if(isOptionCombo) {
            detailsModel=createOptionDetailsModel(secAccountId,comboId);
            cancelModel=createOptionCancelModel(secAccountId,comboId);
        }else {
            detailsModel=createDetailsModel(secAccountId,comboId);
            cancelModel=createCancelModel(secAccountId,comboId);
        }
        // Registering makes onLoadFinish the single callback for all three models, which is why
        // that method dispatches on the model's type.
        detailsModel.register(this);
        cancelModel.register(this);
        childCancelModel=createChildCancelModel(secAccountId,comboId);
        childCancelModel.register(this);
    }

    /**
     * Singapore is tested first, then broker 9, and any other account falls back to the default
     * model, which gets only the account id; the order id and option flag reach it later through
     * setChildOrderInfo.
     */
    private BaseTradeNetworkModel createChildCancelModel(long secAccountId, String comboId) {
        if(TradeHelper.isSingaporeBroker(tradeAccount)){
            return new WBSGCombinationChildOrderCancelModel(secAccountId,comboId);
        }else if(TradeHelper.isBroker9(tradeAccount)){
            return new WBHKCombinationChildOrderCancelModel(secAccountId,comboId);
        }else{
            return new CombinationChildOrderCancelModel(secAccountId);
        }
    }

    /**
     * Same broker order as the other factories; the default model gets no comboId here, and
     * cancelOrder passes the comboId to cancelOrders instead.
     */
    private BaseCombinationOrderCancelModel createCancelModel(long secAccountId, String comboId) {
        if(TradeHelper.isSingaporeBroker(tradeAccount)){
            return new WBSGCombinationOrderCancelModel(secAccountId,comboId);
        }else if(TradeHelper.isBroker9(tradeAccount)){
            return new WBHKCombinationOrderCancelModel(secAccountId,comboId);
        }else{
            return new CombinationOrderCancelModel(secAccountId);
        }
    }

    /**
     * Ordinary combo details; each variant receives both the account id and the comboId it
     * fetches.
     */
    private BaseTradeNetworkModel createDetailsModel(long secAccountId, String comboId) {
        if(TradeHelper.isSingaporeBroker(tradeAccount)){
            return new WBSGCombinationOrderDetailsModel(secAccountId,comboId);
        }else if(TradeHelper.isBroker9(tradeAccount)){
            return new WBHKCombinationOrderDetailsModel(secAccountId,comboId);
        }else{
            return new CombinationOrderDetailsModel(secAccountId,comboId);
        }
    }

    /**
     * Option counterpart of createCancelModel; the default model again gets only the account id,
     * and cancelOrder later supplies the leg order ids.
     */
    private BaseCombinationOrderCancelModel createOptionCancelModel(long secAccountId, String comboId) {
        if(TradeHelper.isSingaporeBroker(tradeAccount)){
            return new WBSGOptionCombinationOrderCancelModel(secAccountId,comboId);
        }else if(TradeHelper.isBroker9(tradeAccount)){
            return new WBHKOptionCombinationOrderCancelModel(secAccountId,comboId);
        }else{
            return new OptionCombinationOrderCancelModel(secAccountId);
        }
    }

    /**
     * Option counterpart of createDetailsModel, chosen by the same broker tests.
     */
    private BaseTradeNetworkModel createOptionDetailsModel(long secAccountId, String comboId) {
        if(TradeHelper.isSingaporeBroker(tradeAccount)){
            return new WBSGOptionCombinationOrderDetailsModel(secAccountId,comboId);
        }else if(TradeHelper.isBroker9(tradeAccount)){
            return new WBHKOptionCombinationOrderDetailsModel(secAccountId,comboId);
        }else{
            return new OptionCombinationOrderDetailsModel(secAccountId,comboId);
        }
    }

    /**
     * Results arrive in onLoadFinish rather than as a return value.
     */
    public void loadDetails() {
        detailsModel.load();
    }

    /**
     * Also called after each successful cancel so the rows show the updated leg states.
     */
    public void refreshDetails() {
        detailsModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int status, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Results that arrive after the view has gone are dropped without any processing.
        CombinationOrderDetailsView view = getView();
        if (view == null) {
            return;
        }
        List<Order2> orders=null;
        List<ComboOrder> comboOrders=null;
        // Ordinary combo details: the list is read from the matching concrete details model and
        // converted with convertOrders.
        if (baseModel instanceof CombinationOrderDetailsModel
                || baseModel instanceof WBSGCombinationOrderDetailsModel
                || baseModel instanceof WBHKCombinationOrderDetailsModel) {
            if (baseModel instanceof CombinationOrderDetailsModel) {
                orders = ((CombinationOrderDetailsModel) detailsModel).getOrders();
            }else{
                if(baseModel instanceof WBSGCombinationOrderDetailsModel) {
                    orders = ((WBSGCombinationOrderDetailsModel) detailsModel).getOrders();
                }else{
                    orders = ((WBHKCombinationOrderDetailsModel) detailsModel).getOrders();
                }
            }
            // Status 1 means success. An empty list on success still shows the full error state.
            // On failure, a non-empty list means earlier data is still held, so the view only gets
            // the message through showLoadError instead of the full error state.
            if (status == 1) {
                if (CollectionUtils.isEmpty(orders)) {
                    view.showError();
                }else {
                    getView().showOrders(convertOrders(orders));
                    getView().hideLoading();
                }
            } else {
                if (CollectionUtils.isEmpty(orders)) {
                    view.showError();
                } else {
                    view.showLoadError(message);
                }
            }
        }else if(baseModel instanceof OptionCombinationOrderDetailsModel
                ||baseModel instanceof WBSGOptionCombinationOrderDetailsModel
                ||baseModel instanceof WBHKOptionCombinationOrderDetailsModel){
            //期权组合详情
            if(baseModel instanceof OptionCombinationOrderDetailsModel){
                comboOrders=((OptionCombinationOrderDetailsModel)detailsModel).getOrderDetails();
            }else{
                if(baseModel instanceof WBSGOptionCombinationOrderDetailsModel){
                    comboOrders=((WBSGOptionCombinationOrderDetailsModel)detailsModel).getOrderDetails();
                }else{
                    comboOrders=((WBHKOptionCombinationOrderDetailsModel)detailsModel).getOrderDetails();
                }
            }
            // The same four outcomes as the ordinary branch apply here, but rows are built with
            // convertOptionOrders.
            if (status == 1) {
                if (CollectionUtils.isEmpty(comboOrders)) {
                    view.showError();
                }else {
                    getView().showOrders(convertOptionOrders(comboOrders));
                    getView().hideLoading();
                }
            } else {
                if (CollectionUtils.isEmpty(comboOrders)) {
                    view.showError();
                } else {
                    view.showLoadError(message);
                }
            }
        } else if(baseModel instanceof CombinationChildOrderCancelModel
                ||baseModel instanceof WBSGCombinationChildOrderCancelModel
                ||baseModel instanceof WBHKCombinationChildOrderCancelModel) {
            // A child cancel that succeeds notifies the view and reloads the details; a failed one
            // only passes the message on.
            if (status == 1) {
                getView().onChildCancelSuccess();
                refreshDetails();
            } else {
                getView().showChildCancelError(message);
            }
        } else if (baseModel instanceof BaseCombinationOrderCancelModel) {
            if (status == 1) {
                getView().onCancelSuccess();
                refreshDetails();
            } else {
                getView().showCancelError(message);
            }
        }
    }

    //取消子订单
    public void cancelChildOrder(String orderId) {
        // A null id sends nothing. Nothing is sent either when childCancelModel matches none of
        // the three types below.
        if (orderId == null) {
            return;
        }
        // Each variant gets its parameters through its own setter before load. The broker variants
        // also receive the comboId; the default model receives only the order id and the option
        // flag.
        if(childCancelModel instanceof WBSGCombinationChildOrderCancelModel) {
            ((WBSGCombinationChildOrderCancelModel)childCancelModel).setCancelParams(comboId,orderId, isOptionCombo);
            childCancelModel.load();
        }else if(childCancelModel instanceof WBHKCombinationChildOrderCancelModel) {
            ((WBHKCombinationChildOrderCancelModel)childCancelModel).setCancelParams(comboId,orderId, isOptionCombo);
            childCancelModel.load();
        }
        else if(childCancelModel instanceof CombinationChildOrderCancelModel) {
            ((CombinationChildOrderCancelModel)childCancelModel).setChildOrderInfo(orderId,isOptionCombo);
            childCancelModel.load();
        }
    }

    //取消母订单
    public void cancelOrder() {
        // An option combo is cancelled by listing the order id of every leg from the loaded
        // details, so it depends on a load having happened first. An ordinary combo is cancelled
        // by its comboId alone.
        if(isOptionCombo){
            cancelModel.cancelOrders(getOrderIds());
        }else {
            cancelModel.cancelOrders(comboId);
        }
    }

    /**
     * Returns null when the presenter was built for an option combo, because none of the three
     * ordinary details types matches.
     */
    public ArrayList<Order2> getOrders() {
        if(detailsModel instanceof CombinationOrderDetailsModel) {
            return ((CombinationOrderDetailsModel)detailsModel).getOrders();
        }
        if(detailsModel instanceof WBSGCombinationOrderDetailsModel) {
            return ((WBSGCombinationOrderDetailsModel)detailsModel).getOrders();
        }
        if(detailsModel instanceof WBHKCombinationOrderDetailsModel) {
            return ((WBHKCombinationOrderDetailsModel)detailsModel).getOrders();
        }
        return null;
    }

    /**
     * Mirror of getOrders for option combos; returns null when the presenter was built for an
     * ordinary combo.
     */
    public ArrayList<ComboOrder> getOptionOrders() {
        if(detailsModel instanceof OptionCombinationOrderDetailsModel) {
            return ((OptionCombinationOrderDetailsModel)detailsModel).getOrderDetails();
        }
        if(detailsModel instanceof WBHKOptionCombinationOrderDetailsModel) {
            return ((WBHKOptionCombinationOrderDetailsModel)detailsModel).getOrderDetails();
        }
        if(detailsModel instanceof WBSGOptionCombinationOrderDetailsModel) {
            return ((WBSGOptionCombinationOrderDetailsModel)detailsModel).getOrderDetails();
        }
        return null;
    }

    /**
     * Example: legs with order ids a, b and c give {a, b, c}. An empty list gives a zero-length
     * array, and an ordinary combo presenter gives null.
     */
    private String[] getOrderIds() {
        List<ComboOrder> orders = getOptionOrders();
        if (orders == null) {
            return null;
        }
        int size = orders.size();
        String[] ids = new String[size];
        for (int i = 0; i < size; i++) {
            ids[i] = orders.get(i).orderId;
        }
        return ids;
    }

    /**
     * Null input returns null. Null entries are skipped, so the result can be shorter than the
     * input. Every other field is copied one to one, including trailingStopStep.
     */
    private List<CombinationOrderItem> convertOrders(List<Order2> orders) {
        if(orders == null) {
            return null;
        }
        List<CombinationOrderItem> list = new ArrayList<>(orders.size());
        for(Order2 order : orders) {
            if(order == null) {
                continue;
            }
            CombinationOrderItem item=new CombinationOrderItem();
            item.orderId=order.orderId;
            item.comboType=order.comboType;
            item.action=order.action;
            item.orderType=order.orderType;
            item.auxPrice=order.auxPrice;
            item.canModify=order.canModify;
            item.avgFilledPrice=order.avgFilledPrice;
            item.canCancel=order.canCancel;
            item.filledQuantity=order.filledQuantity;
            item.lmtPrice=order.lmtPrice;
            item.outsideRegularTradingHour=order.outsideRegularTradingHour;
            item.statusCode=order.statusCode;
            item.statusStr=order.statusStr;
            item.ticker=order.ticker;
            item.timeInForce=order.timeInForce;
            item.totalQuantity=order.totalQuantity;
            item.trailingStopStep=order.trailingStopStep;
            list.add(item);
        }
        return list;
    }

    /**
     * Same mapping as convertOrders but from ComboOrder. Here status fills statusCode and quantity
     * fills totalQuantity, and trailingStopStep is left unset.
     */
    private List<CombinationOrderItem> convertOptionOrders(List<ComboOrder> orders) {
        if(orders == null) {
            return null;
        }
        List<CombinationOrderItem> list = new ArrayList<>(orders.size());
        for(ComboOrder order : orders) {
            if(order == null) {
                continue;
            }
            CombinationOrderItem item=new CombinationOrderItem();
            item.orderId=order.orderId;
            item.comboType=order.comboType;
            item.action=order.action;
            item.orderType=order.orderType;
            item.auxPrice=order.auxPrice;
            item.canModify=order.canModify;
            item.avgFilledPrice=order.avgFilledPrice;
            item.canCancel=order.canCancel;
            item.filledQuantity=order.filledQuantity;
            item.lmtPrice=order.lmtPrice;
            item.outsideRegularTradingHour=order.outsideRegularTradingHour;
            item.statusCode=order.status;
            item.statusStr=order.statusStr;
            item.ticker=order.ticker;
            try {
                // item.ticker is the same object that the ComboOrder holds, so setting the name
                // and display symbol from the first leg's title and subtitle also changes it in
                // the model's list. A missing or empty leg list throws inside the try and is
                // swallowed, which leaves the ticker as it was received.
                if(item.ticker != null) {
                    String name = order.orders.get(0).getTitle();
                    String symbol = order.orders.get(0).getSubTitle();
                    item.ticker.setName(name);
                    item.ticker.setDisSymbol(symbol);
                }
            }catch (Exception ex) {}
            item.timeInForce=order.timeInForce;
            item.totalQuantity=order.quantity;
            list.add(item);
        }
        return list;
    }

    /**
     * onChildCancelSuccess is called after a child cancel succeeds; onCancelSuccess is called after a
     * parent cancel succeeds.
     */
    public interface CombinationOrderDetailsView extends ActivityCallbacks {
        /**
         * Receives rows already converted from either bean type, so the view does not depend on
         * which kind of combo was loaded.
         */
        void showOrders(List<CombinationOrderItem> orders);

        void showLoadError(String msg);

        void onCancelSuccess();

        void showCancelError(String msg);

        void showChildCancelError(String msg);

        void onChildCancelSuccess();
    }
}
