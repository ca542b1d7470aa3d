/*
 * Drives an option order details screen. The constructor picks a broker-specific order details
 * model and registers as its listener, and loadOrderDetails or refreshOrderDetails start a fetch.
 * onLoadFinish copies the result into orderDetail and pushes it to the attached view. After a
 * good, non-empty load, loadLegInfo shows the leg-in position of a combo order, either straight
 * from legInDetails or by loading a ticker or option position model whose callback feeds
 * showLegQuantity. orderDetail, legTickerPosition and positionInfo are shared state that
 * modifyOrder later hands to the order launcher, while cancel and ticker navigation are separate
 * calls made by the view.
 */
package com.talvidor.library.trade.entrust.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.broker.common.position.model.BaseOptionPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.TickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBAUTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBAuOptionPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBHKOptionPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBHKTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBSGOptionPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBSGTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBUSOptionPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.library.broker.talvidor.option.OptionOrderLauncher;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.model.BaseOptionOrderDetailsModel;
import com.talvidor.library.trade.entrust.model.WBAuOptionOrderDetailsModel;
import com.talvidor.library.trade.entrust.model.WBHKOptionOrderDetailsModel;
import com.talvidor.library.trade.entrust.model.WBSGOptionOrderDetailsModel;
import com.talvidor.library.trade.entrust.model.WBUSOptionOrderDetailsModel;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrderLeg;
import com.talvidor.library.tradenetwork.bean.summary.OrderRequest;
import com.talvidor.networkapi.http.ErrorMessageUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import retrofit2.Call;

import java.util.List;

public class OptionOrderDetailsPresenter extends BasePresenter<OptionOrderDetailsPresenter.OptionOrderDetailsView>
        implements BaseModel.ModelListener {

    /**
     * Account the order belongs to; it selects the broker-specific models here and in the leg
     * position loaders, and is passed to the cancel and modify calls.
     */
    protected AccountInfo account;
    private final String orderId;
    /**
     * Chosen once in the constructor from the account's broker; this presenter is its registered
     * listener, so its results arrive in onLoadFinish.
     */
    private final BaseOptionOrderDetailsModel orderDetailsModel;

    /**
     * Last successfully loaded combo order: null until a non-empty load, and left unchanged when a
     * later load fails, which lets onLoadFinish tell a first-load error from a refresh error.
     */
    public ComboOrder orderDetail;

    /**
     * True when the loaded order has more than one entry in orders; for example two legs give true
     * and one leg gives false.
     */
    private boolean multipleOrders;
    /**
     * Created in loadOptionPosition and registered through a lambda rather than this presenter, so
     * its results go to onOptionPositionLoaded instead of onLoadFinish.
     */
    private BaseOptionPositionDetailsModel optionPositionModel;
    /**
     * Created in loadTickerPosition and set back to null in onTickerPositionLoaded once its result
     * has been read.
     */
    private BaseTickerPositionDetailsModel tickerPositionModel;
    /**
     * Stock or ETF position whose id equals legPositionId, kept for modifyOrder; set only when the
     * ticker position load returns a matching id.
     */
    private Position legTickerPosition;
    /**
     * Option position detail from the last option position load, kept for modifyOrder; it is
     * stored even when none of its positions match legPositionId.
     */
    public OptionPositionDetail positionInfo;

    public OptionOrderDetailsPresenter(AccountInfo account, String orderId) {
        this.account = account;
        this.orderId = orderId;

        // The broker checks run in this order, so an account matching more than one takes the
        // first branch; any other account falls back to the US model.
        if(TradeHelper.isBroker9(account)){
            orderDetailsModel = new WBHKOptionOrderDetailsModel(account, orderId);
        }else if(TradeHelper.isSingaporeBroker(account)){
            orderDetailsModel = new WBSGOptionOrderDetailsModel(account, orderId);
        }else if(TradeHelper.isAuBroker(account)){
            orderDetailsModel = new WBAuOptionOrderDetailsModel(account, orderId);
        }else{
            orderDetailsModel = new WBUSOptionOrderDetailsModel(account, orderId);
        }

        // Registering here, before any load can be started, routes the model's results to
        // onLoadFinish.
        orderDetailsModel.register(this);
    }

    /**
     * Starts the initial fetch; its result is delivered through onLoadFinish.
     */
    public void loadOrderDetails() {
        orderDetailsModel.load();
    }

    /**
     * Re-fetches through the same model; if it fails while orderDetail is already set, the view
     * gets a load-failure message instead of the error page.
     */
    public void refreshOrderDetails() {
        orderDetailsModel.refresh();
    }

    public void submitCancel() {

        // Each cancel request carries a fresh serial id from SerialIdGenerator together with the
        // account and order id.
        com.talvidor.library.broker.talvidor.option.api.OptionApis.cancelOptionOrder(this.account, this.orderId, new SerialIdGenerator().toHexString(),  new ApiCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Void response) {

                OptionOrderDetailsView mView = getView();
                // The view may have been detached before the response arrives; the result is then
                // dropped.
                if (mView == null) {
                    return;
                }

                mView.submitCancelSuccessful();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                OptionOrderDetailsView mView = getView();
                if (mView == null) {
                    return;
                }
                // The order-not-found code gets its own view callback; any other code is turned
                // into a readable message from code and msg using the application context.
                if(TextUtils.equals(errorResponse.code, "trade.saxo.cancel.OrderNotFound")){
                    mView.submitCancelFailureOrderNotExist();
                }
                else{
                    mView.submitCancelFailure(ErrorMessageUtils.getErrorMessage(errorResponse.code,errorResponse.msg,BaseApplication.instance));
                }
            }
        } );
    }

    public void openTickerDetail(Activity activity) {
        // Navigation uses the first leg's ticker ids, titles and expiry, with an empty string as
        // the last argument; nothing happens before a load or when the order has no legs.
        if (orderDetail != null && !CollectionUtils.isEmpty(orderDetail.orders)) {
            JumpRouter.jump(activity, ActionCollection.getOptionDetailAction(orderDetail.orders.get(0).tickerId,
                                                                 orderDetail.orders.get(0).belongTickerId,
                                                                 orderDetail.orders.get(0).getSubTitle(),
                                                                 orderDetail.orders.get(0).getTitle(),
                                                                 orderDetail.orders.get(0).optionExpireDate,
                                                                 ""));
        }
    }

    public void modifyOrder(Activity activity, int requestCode) {
        // Tracks the modify event and opens the order screen with the loaded order;
        // legTickerPosition and positionInfo may still be null if their loads have not returned or
        // found no match.
        if (orderDetail != null) {
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("orderdetail_modify");
            OptionOrderLauncher.openOrderForModify(activity, account, orderDetail, legTickerPosition, positionInfo, requestCode);
        }
    }

    public boolean isMultipleOrders() {
        return multipleOrders;
    }

    public String getOptionStrategy() {
        // Returns an empty string rather than null before any order is loaded.
        return orderDetail != null ? orderDetail.optionStrategy : "";
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        OptionOrderDetailsView mView = getView();
        if (mView == null) {
            return;
        }

        // The refresh indicator is stopped for every result, success or failure.
        mView.finishRefresh();

        // Code 1 is success. Empty results are never shown; the view is told to unload instead,
        // and only a non-empty result fills orderDetail.
        if (code == 1) {
            if (isEmpty == false) {
                orderDetail = orderDetailsModel.getOrderDetail();
                this.multipleOrders = orderDetail != null && !CollectionUtils.isEmpty(orderDetail.orders) && orderDetail.orders.size() > 1;
                // Runs before the view is filled, so on the Singapore, Broker9 and AU-enabled path
                // showLegInfo reaches the view ahead of showOrderDetail; the other paths report
                // later through the position model callbacks.
                loadLegInfo();

                mView.hideLoading();
                mView.showOrderDetail(orderDetailsModel.getViewModel(), orderDetailsModel.getOrderItems(), orderDetailsModel.getOrderDetail());
                mView.setSubmitEnabled(orderDetailsModel.isCancellable());
                mView.setEditable(orderDetailsModel.isModifiable());

                // Order info needs a first leg with a non-empty tickerId.
                if(orderDetail != null && !CollectionUtils.isEmpty(orderDetail.orders) && !CollectionUtils.isEmpty(orderDetail.orders.get(0).tickerId)){
                    mView.showOrderInfo(orderDetail);
                }
                // Several legs are listed with the underlying stockPrice and ticker; a single leg
                // gets the single-order layout.
                if (multipleOrders) {
                    mView.showOrderLegs(orderDetail.orders, orderDetail.stockPrice, orderDetail.ticker);
                } else {
                    mView.showSingleOrder();
                }
                mView.showOrderMessage(orderDetailsModel.getFailedReason());
                mView.showOrderStatus(orderDetailsModel.getCategoryText());
            } else {
                mView.onUnload();
            }
        } else {
            // A failure with no earlier data shows the error page; after an earlier success,
            // orderDetail is kept and showLoadFailure receives the message.
            if (orderDetail == null) {
                mView.showError();
            } else {
                mView.showLoadFailure(msg);
            }
        }
    }

    /**
     * Shows the position behind the leg-in side of a combo order. It returns early with no order,
     * no legPositionId, or when legInOrLegOut is LO, compared case-insensitively. Singapore,
     * Broker9 and AU-enabled accounts show the first legInDetails entry directly; other accounts
     * load an option or ticker position depending on isLegInFromOption.
     */
    private void loadLegInfo() {
        // 未平仓的组合单，显示子腿的头寸信息；
        if (orderDetail == null || TextUtils.isEmpty(orderDetail.legPositionId) || "LO".equalsIgnoreCase(orderDetail.legInOrLegOut)) {
            return;
        }

        if (TradeHelper.isSingaporeBroker(this.account) || TradeHelper.isBroker9(this.account) || TradeHelper.isAuBrokerEnabledForAccount(account)) {
            // 新加坡（public） 腿信息显示有区别
            if (CollectionUtils.isEmpty(orderDetail.legInDetails)) return;
            // Only the first legInDetails entry is used, and its action, quantity and symbol must
            // all be non-empty or nothing is shown.
            OrderRequest legDetail = orderDetail.legInDetails.get(0);

            if (legDetail == null || TextUtils.isEmpty(legDetail.action) || TextUtils.isEmpty(legDetail.quantity) ||
                    TextUtils.isEmpty(legDetail.symbol)) {
                return;
            }

            showLegStrategy(orderDetail.legInStrategy, legDetail.quantity, legDetail.symbol, legDetail.action, legDetail.tickerType);
        } else {
            if (orderDetail.isLegInFromOption()) {
                // 子腿为期权
                loadOptionPosition();
            } else {
                // 子腿为股票、ETF
                loadTickerPosition();
            }
        }
    }

    /**
     * Loads the stock or ETF position for legPositionId and the order's ticker, choosing the model
     * by broker with isArmsBroker checked first. The WBHK model takes the ticker id before the
     * position id, unlike the others. Nothing loads without an attached view or an order ticker.
     */
    private void loadTickerPosition() {
        OptionOrderDetailsView view = getView();
        if (view == null || orderDetail.ticker == null) return;

        if(TradeHelper.isArmsBroker(this.account)){
            tickerPositionModel = new TickerPositionDetailsModel(account.secAccountId, orderDetail.legPositionId, orderDetail.ticker.getTickerId());
        }else if(TradeHelper.isBroker9(this.account)){
            tickerPositionModel = new WBHKTickerPositionDetailsModel(account.secAccountId, orderDetail.ticker.getTickerId(), orderDetail.legPositionId);
        }else if(TradeHelper.isSingaporeBroker(this.account)){
            tickerPositionModel = new WBSGTickerPositionDetailsModel(account.secAccountId, orderDetail.legPositionId, orderDetail.ticker.getTickerId());
        }else if (TradeHelper.isAuBroker(this.account)) {
            tickerPositionModel = new WBAUTickerPositionDetailsModel(account.secAccountId, orderDetail.legPositionId, orderDetail.ticker.getTickerId());
        }
        // The lambda forwards to onTickerPositionLoaded, so this model's results stay apart from
        // onLoadFinish.
        tickerPositionModel.register((model, code, msg, isEmpty, isFirstPage, hasNextPage) -> onTickerPositionLoaded(model, code, msg, isEmpty, isFirstPage, hasNextPage));
        tickerPositionModel.load();
    }

    /**
     * Handles the ticker position result and drops the model reference once it is read. A missing
     * position, one without a ticker, or one whose id differs from legPositionId is ignored.
     * Otherwise it becomes legTickerPosition, and its signed size and display symbol go to
     * showLegQuantity as a non-option leg.
     */
    private void onTickerPositionLoaded(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (model instanceof BaseTickerPositionDetailsModel) {
            BaseTickerPositionDetailsModel positionModel = (BaseTickerPositionDetailsModel) model;
            Position position = positionModel.getDetails();
            tickerPositionModel = null;

            //ticker position has been cleaned
            if (position == null || position.ticker == null || !orderDetail.legPositionId.equals(position.id)) {
                return;
            }

            legTickerPosition = position;
            showLegQuantity(orderDetail.legInStrategy, orderDetail.action, orderDetail.orders, position.position, position.ticker.getDisSymbol(), null, false);
        }
    }

    /**
     * Computes the signed leg quantity shown to the user. The sign comes from the position size
     * when it parses to non-zero, with negative meaning sell; otherwise it comes from isSellLeg.
     * The size is orderDetail.quantity, parsed with 1 as the fallback, and stock legs are
     * multiplied by 100. For example, position -200 with quantity 3 on a stock leg gives -300, and
     * position 0 on an option leg with quantity 2 gives 2, since isSellLeg never reports a sell
     * for options.
     */
    private void showLegQuantity(String strategy, String action, List<ComboOrderLeg> legs, String quantityStr, String title, String subTitle, boolean isOption) {
        OptionOrderDetailsView view = getView();
        if (view == null) {
            return;
        }

        boolean isSell = false;
        if(NumberUtils.parseDouble(quantityStr) != 0){
            isSell = NumberUtils.parseDouble(quantityStr) < 0;
        } else {
            isSell = isSellLeg(strategy, action, isOption, legs);
        }

        int originalQty = NumberUtils.parseInt(orderDetail.quantity, 1);
        int quantity = isSell ? -Math.abs(originalQty) : Math.abs(originalQty);
        if (!isOption) {
            quantity = quantity * 100;
        }

        view.showLegOrderQuantity(orderDetail.legInStrategy, String.valueOf(quantity), title, subTitle, isOption);

    }

    /**
     * Hands the leg quantity, symbol and action to showLegInfo together with
     * orderDetail.legInStrategy and no subtitle, provided a view is attached.
     */
    private void showLegStrategy(String strategy, String quantity, String symbol, String action, String tickerType) {
        OptionOrderDetailsView view = getView();
        if (view == null) {
            return;
        }

        view.showLegInfo(orderDetail.legInStrategy, quantity, symbol, null, action);
    }

    /**
     * Fallback direction used when the position size parses to zero. A stock leg under the
     * CoveredStock strategy is a sell unless the action is BUY, compared case-insensitively; every
     * other case counts as a buy.
     */
    private boolean isSellLeg(String strategy, String action, boolean isOption , List<ComboOrderLeg> legs) {
        if (!isOption && strategy.equals("CoveredStock")) {
            // 备兑正股：非买入方向即为卖出
            return !action.equalsIgnoreCase("BUY");
        } else {
            return false;
        }
    }

    /**
     * Loads the option position detail for legPositionId with the model for the account's broker,
     * with isArmsBroker checked first; those accounts use the WBUS model. Results go to
     * onOptionPositionLoaded.
     */
    private void loadOptionPosition() {
        OptionOrderDetailsView view = getView();
        if (view == null) {
            return;
        }

        if(TradeHelper.isArmsBroker(this.account)){
            optionPositionModel = new WBUSOptionPositionDetailsModel(account.secAccountId, orderDetail.legPositionId, 1, null);
        }else if(TradeHelper.isBroker9(this.account)){
            optionPositionModel = new WBHKOptionPositionDetailsModel(account.secAccountId, orderDetail.legPositionId, 1, null);
        }else if(TradeHelper.isSingaporeBroker(this.account)){
            optionPositionModel = new WBSGOptionPositionDetailsModel(account.secAccountId, orderDetail.legPositionId, 1, null);
        }else if (TradeHelper.isAuBroker(this.account)) {
            optionPositionModel = new WBAuOptionPositionDetailsModel(account.secAccountId, orderDetail.legPositionId, 1, null);
        }

        optionPositionModel.register((model, code, msg, isEmpty, isFirstPage, hasNextPage) -> onOptionPositionLoaded(model, code, msg, isEmpty, isFirstPage, hasNextPage));
        optionPositionModel.load();
    }

    /**
     * Stores the loaded detail in positionInfo, then scans its positions for the first one whose
     * id equals legPositionId and shows it as an option leg with its own quantity, title and
     * subtitle. When nothing matches, nothing is shown.
     */
    private void onOptionPositionLoaded(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (model instanceof BaseOptionPositionDetailsModel) {
            BaseOptionPositionDetailsModel positionModel = (BaseOptionPositionDetailsModel) model;
            OptionPositionDetail detail = positionModel.getDetail();
            if (detail == null) {
                return;
            }

            positionInfo = detail;
            List<OptionPosition> optionPositions = positionInfo.positions;
            if (optionPositions == null || optionPositions.isEmpty()) {
                return;
            }

            for (OptionPosition optionPosition : optionPositions) {
                if (orderDetail.legPositionId.equals(optionPosition.id)) {
                    showLegQuantity(orderDetail.legInStrategy, orderDetail.action, orderDetail.orders, optionPosition.quantity, optionPosition.getTitle(), optionPosition.getSubTitle(), true);

                    break;
                }
            }
        }
    }

    /**
     * Callbacks the presenter drives; every call to them in this class follows a check that
     * getView() returned a non-null view.
     */
    public interface OptionOrderDetailsView extends ActivityCallbacks {
        void showOrderStatus(String text);

        void submitCancelSuccessful();

        void submitCancelFailureOrderNotExist();

        void submitCancelFailure(String message);

        void finishRefresh();

        void showOrderDetail(EntrustDetailInfo detailInfo, List<OrderDetailItem> detailItems, ComboOrder orderDetail);

        void setEditable(boolean isModifiable);

        void setSubmitEnabled(boolean isCancellable);

        void showOrderLegs(List<ComboOrderLeg> orders, String stockPrice, TickerBase ticker);

        void showOrderMessage(String failedReason);

        void showSingleOrder();

        void showLoadFailure(String msg);

        void showLegInfo(String legStrategy, String legQty, String tickerSymbol, String subTitle, String action);

        void showLegOrderQuantity(String strategy, String quantity, String title, String subTitle, boolean isOption);

        void showOrderInfo(ComboOrder orderDetail);
    }
}
