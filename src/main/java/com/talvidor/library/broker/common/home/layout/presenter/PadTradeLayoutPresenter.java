/*
 * Drives a tablet account home screen for one bound brokerage account. bindAccount works out the
 * account's broker family, creates an account-details model and an assets-summary model for that
 * family, and starts a LooperManager poll. Each timer tick reloads that pair. Results come back
 * through onLoadFinish and are pushed to the attached PadTradeLayoutView. Push events for the same
 * account force an immediate tick, a token expiry ends the current loop task, and operation
 * messages from OperationService go straight to the view. bindAccount must run before the
 * page-visibility methods, because it creates the timer they depend on, and onPageDestroy releases
 * everything.
 */
package com.talvidor.library.broker.common.home.layout.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.talvidor.commonmodule.utils.LooperManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.operation.OperationCallback;
import com.talvidor.core.framework.service.services.operation.OperationService;
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.home.debug.DebugLog;
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean;
import com.talvidor.library.broker.common.home.view.state.base.BaseState;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.broker.wbau.account.WBAUAccountDetailsModel;
import com.talvidor.library.broker.wbhk.model.WbHkAccountDetailsModel;
import com.talvidor.library.broker.wbjp.account.WBJPAccountDetailsModel;
import com.talvidor.library.broker.wbsg.account.WBSGAccountDetailsModel;
import com.talvidor.library.broker.talvidor.account.model.WbAUAssetsSummaryModel;
import com.talvidor.library.broker.talvidor.account.model.WbAccountDetailsModel;
import com.talvidor.library.broker.talvidor.account.model.WbAssetsSummaryModel;
import com.talvidor.library.broker.talvidor.account.model.WbHKAssetsSummaryModel;
import com.talvidor.library.broker.talvidor.account.model.WbJPAssetsSummaryModel;
import com.talvidor.library.broker.talvidor.account.model.WbSGAssetsSummaryModel;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountHomeInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;

/**
 * Acts as the model listener for every model it creates, since each one registers this presenter,
 * and as the OperationCallback for operation requests. One instance holds per-family model slots,
 * of which bindAccount normally fills only the pair for the bound account.
 */
@ScopedTypeAnnotation(value = TradePage.AccountHome)
public class PadTradeLayoutPresenter extends BasePresenter<PadTradeLayoutPresenter.PadTradeLayoutView>  implements BaseModel.ModelListener, OperationCallback  {
    /**
     * Details models, one slot per broker family. A slot stays null until bindAccount matches its
     * family, which is why every use checks for null first.
     */
    private WbAccountDetailsModel usAccountDetailsModel;
    private WbHkAccountDetailsModel hkAccountDetailsModel;
    private WBSGAccountDetailsModel sgAccountDetailsModel;
    private WBJPAccountDetailsModel jpAccountDetailsModel;
    private WBAUAccountDetailsModel auAccountDetailsModel;

    /**
     * Summary models, paired with the details slots above and created at the same point in
     * bindAccount.
     */
    private WbAssetsSummaryModel assetsSummaryModel;
    private WbHKAssetsSummaryModel hkAssetsSummaryModel;
    private WbSGAssetsSummaryModel sgAssetsSummaryModel;
    private WbJPAssetsSummaryModel jpAssetsSummaryModel;
    private WbAUAssetsSummaryModel auAssetsSummaryModel;

    /**
     * The last account accepted by bindAccount. The tick handler and the push listener both read
     * it, and the tick does nothing while it is null.
     */
    private AccountInfo accountInfo;
    /**
     * Within this presenter it is only ever cleared, at the start of each loadData call.
     */
    private AccountHomeInfo cachedResult;
    /**
     * Created on the first successful bindAccount and reset to null in onPageDestroy. While it is
     * null, loadData, onPageShown, onPageHidden and setLoopRunning do nothing.
     */
    private LooperManager loopTimer;

    /**
     * Writes the same string into whichever SG, JP and AU models exist, each through a different
     * member. The SG details and summary get currency and setAccountId, JP gets currency and
     * setAccountNo, and AU gets setAccountType and currencyCode. US and HK models ignore it. For
     * example, with only AU bound, setAccountId("X") sets the AU summary account type and the AU
     * details currencyCode to "X".
     */
    public void setAccountId(String accountId) {
        if(sgAccountDetailsModel!=null){
            sgAccountDetailsModel.currency = accountId;
        }

        if(sgAssetsSummaryModel!=null){
            sgAssetsSummaryModel.setAccountId(accountId);
        }

        if(jpAccountDetailsModel!=null){
            jpAccountDetailsModel.currency = accountId;
        }

        if(jpAssetsSummaryModel!=null){
            jpAssetsSummaryModel.setAccountNo(accountId);
        }

        if(auAssetsSummaryModel!=null){
            auAssetsSummaryModel.setAccountType(accountId);
        }

        if(auAccountDetailsModel!=null){
            auAccountDetailsModel.currencyCode = accountId;
        }

    }

    /**
     * Reads the details models in the order SG, JP, AU and returns the currency field of the first
     * one that exists. It returns null for US or HK accounts, or before any bind.
     */
    public String getAccountId() {
        if(sgAccountDetailsModel!=null){
           return sgAccountDetailsModel.currency;
        }
        if(jpAccountDetailsModel!=null){
            return jpAccountDetailsModel.currency;
        }
        if(auAccountDetailsModel!=null){
            return auAccountDetailsModel.currencyCode;
        }


        return null;
    }

    /**
     * Runs on every timer tick. It exits when no view is attached or no account is bound, and
     * otherwise reloads the model pair for the account's broker family.
     */
    private final LooperManager.RefreshTimerListener loopCallback = new LooperManager.RefreshTimerListener() {
        @Override
        public void onTick() {
            if (!isViewAttached()) {
                return;
            }
            if (accountInfo == null) {
                return;
            }

          DebugLog.log("轮询发起请求 " + System.currentTimeMillis());
            // The TradeHelper checks run in the same order as in bindAccount, so a tick always
            // picks the same branch that created the models. AU details use refresh() where the
            // other families use load().
            if (TradeHelper.isArmsBroker(accountInfo)) {
                if (usAccountDetailsModel != null) {
                    usAccountDetailsModel.load();
                }
                if (assetsSummaryModel != null) {
                    DebugLog.log("轮询发起请求 mWbAssetsSummaryModel");
                    assetsSummaryModel.refresh();
                }
            } else if (TradeHelper.isBroker9(accountInfo)) {
                if (hkAccountDetailsModel != null) {
                    hkAccountDetailsModel.load();
                }
                if (hkAssetsSummaryModel != null) {
                    DebugLog.log("轮询发起请求 mHkAssetsSummaryModel");
                    hkAssetsSummaryModel.refresh();
                }
            } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
                if (sgAccountDetailsModel != null) {
                    sgAccountDetailsModel.load();
                }
                if (sgAssetsSummaryModel != null) {
                    DebugLog.log("轮询发起请求 mHkAssetsSummaryModel");
                    sgAssetsSummaryModel.refresh();
                }
            } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
                if (jpAccountDetailsModel != null) {
                    jpAccountDetailsModel.load();
                }
                if (jpAssetsSummaryModel != null) {
                    DebugLog.log("轮询发起请求 mHkAssetsSummaryModel");
                    jpAssetsSummaryModel.refresh();
                }
            }else if(TradeHelper.isAuBroker(accountInfo)){

                if (auAccountDetailsModel != null) {
                    auAccountDetailsModel.refresh();
                }

                if (auAssetsSummaryModel != null) {
                    DebugLog.log("轮询发起请求 mHkAssetsSummaryModel");
                    auAssetsSummaryModel.refresh();
                }
            }

        }

        @Override
        protected void onStop() {
            super.onStop();
        }
    };
    private boolean pending = false;

    /**
     * A token expiry only ends the current loop task through finishTask. The timer itself keeps
     * its start or stop state.
     */
    private final TradeStatusListener orderChangeListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo lockInfo) {
            if (loopCallback != null) {
                loopCallback.finishTask();
            }
        }
    };
    /**
     * After a successful trade login it selects tab 1 on the attached view. A cancelled login
     * changes nothing.
     */
    protected TradeLoginListener tradeListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            if (getView() != null) {
                getView().selectTab(1);
            }
        }
        @Override
        public void onLoginCancel() {

        }
    };

    /**
     * Both listeners are added to singletons here and removed only in onPageDestroy, so that call
     * is what releases this presenter from them.
     */
    public PadTradeLayoutPresenter(){
        TradeTokenStore.getInstance().addListener(orderChangeListener);
        TradeLoginManager.getInstance().addListener(tradeListener);

    }

    /**
     * Subscribed per brokerId in bindAccount. Events whose secAccountId differs from the bound
     * account's are dropped. Matching events call refreshNow instead of loading models directly,
     * so the reload still passes the tick's view and account checks.
     */
    private final PushListener accountChangeListener = new PushListener() {
        @Override
        public void onOrderPush(AccountStateEvent accountStateEvent) {
            if (accountStateEvent.secAccountId != accountInfo.secAccountId) {
                return;
            }
            if (loopTimer != null) {
                loopTimer.refreshNow();
            }
        }

        @Override
        public void onPositionPush(PositionInfo event) {
            if (event.secAccountId != accountInfo.secAccountId) {
                return;
            }
            if (loopTimer != null) {
                loopTimer.refreshNow();
            }
        }
    };

    /**
     * Returns early when no view is attached, so it must come after attachView. Models are created
     * only into empty slots, so rebinding an account of the same family keeps the models built
     * with the first account. Details models register as listeners only after their initial
     * currency is set.
     */
    public void bindAccount(AccountInfo accountInfo) {
        if (getView() == null || accountInfo == null) {
            return;
        }
        this.accountInfo = accountInfo;

        if (TradeHelper.isArmsBroker(this.accountInfo)) {
            if (usAccountDetailsModel == null) {
                usAccountDetailsModel = new WbAccountDetailsModel(this.accountInfo);
                usAccountDetailsModel.register(this);
            }
            if (assetsSummaryModel == null) {
                assetsSummaryModel = new WbAssetsSummaryModel(this.accountInfo);
                assetsSummaryModel.register(this);
            }
        } else if (TradeHelper.isBroker9(this.accountInfo)) {
            if( hkAccountDetailsModel == null) {
                hkAccountDetailsModel = new WbHkAccountDetailsModel(this.accountInfo);
                hkAccountDetailsModel.register(this);
            }
            if (hkAssetsSummaryModel == null) {
                hkAssetsSummaryModel = new WbHKAssetsSummaryModel(this.accountInfo);
                hkAssetsSummaryModel.register(this);
            }
        } else if (TradeHelper.isSingaporeBroker(this.accountInfo)) {

            if (sgAccountDetailsModel == null) {
                sgAccountDetailsModel = new WBSGAccountDetailsModel(this.accountInfo);
                // SG details start with the currency code for id 213, while JP and AU start with
                // DEFAULT_CURRENCY_ID. setAccountId can overwrite any of these later.
                sgAccountDetailsModel.currency = CurrencyUtils.getCurrencyCode(213);
                sgAccountDetailsModel.register(this);
            }
            if (sgAssetsSummaryModel == null) {
                sgAssetsSummaryModel = new WbSGAssetsSummaryModel(this.accountInfo);
                sgAssetsSummaryModel.register(this);
            }

        } else if(TradeHelper.isBrokerGroup13(this.accountInfo)){
            if (jpAccountDetailsModel == null) {
                jpAccountDetailsModel = new WBJPAccountDetailsModel(this.accountInfo);
                jpAccountDetailsModel.currency = CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID);
                jpAccountDetailsModel.register(this);
            }
            if (jpAssetsSummaryModel == null) {
                jpAssetsSummaryModel = new WbJPAssetsSummaryModel(this.accountInfo);
                jpAssetsSummaryModel.register(this);
            }
        }else if (TradeHelper.isAuBroker(this.accountInfo)) {

            if (auAccountDetailsModel == null) {
                auAccountDetailsModel = new WBAUAccountDetailsModel(this.accountInfo);
                auAccountDetailsModel.currencyCode = CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID);
                auAccountDetailsModel.register(this);
            }
            if (auAssetsSummaryModel == null) {
                auAssetsSummaryModel = new WbAUAssetsSummaryModel(this.accountInfo);
                // Only in the ZA region does the AU summary get an initial account type, the
                // default currency code. Elsewhere the account type stays unset until
                // setAccountId.
                if(BaseApplication.instance.isZaRegion()){
                    auAssetsSummaryModel.setAccountType(CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID));
                }
                auAssetsSummaryModel.register(this);
            }


        }
        // Runs only on the first successful bind, since a later bind finds loopTimer already set.
        // The timer period comes from getPushRefreshFreqMillis, the push subscription uses this
        // first account's brokerId, and the operation request reports back through
        // onMessageLoaded, onMessageEmpty and onMessageClosed.
        if (loopTimer == null) { 
            //轮询定时器初始化
            loopTimer = new LooperManager(loopCallback, TradeHelper.getPushRefreshFreqMillis());
            TradeSubscriptionManager.getInstance().subscribe(this.accountInfo.brokerId, accountChangeListener);
            OperationService service = ServiceRegistry.getInstance().getService(OperationService.class);
            if (service != null) {
                service.requestOperation(6, this.accountInfo.brokerId, null, null, this);
            }
        }
    }


    /**
     * Clears cachedResult and starts polling. It has no effect on polling until bindAccount has
     * created the timer.
     */
    public void loadData() {
        //指示还没返回结果
        DebugLog.log("  ******   " + "加载数据");
        cachedResult = null;
        //开始轮询账户信息
        if (loopTimer != null) {
            Log.d("tradedev","开始loop");
            loopTimer.start();
        }
    }

    /**
     * 可见
     */
    public void onPageShown() {
        //开始轮询账户信息
        if (loopTimer != null) {
            Log.d("tradedev","交易首页 可见   " + TradeHelper.getPushRefreshFreqMillis() + " " + isAccountActive(accountInfo));
            // Polling resumes only for accounts whose page type is "active". For any other state
            // the timer stays as it was.
            if(isAccountActive(accountInfo))loadData();
        }
    }

    /**
     * 不可见
     */
    public void onPageHidden() {
        //停止轮询账户信息
        if (loopTimer != null) {
            Log.d("tradedev","交易首页 不可见 stop");
            // Stops the timer and also ends the current loop task, the same call the summary
            // handler and token-expiry listener make.
            loopTimer.stop();
            loopCallback.finishTask();
        }
    }
    /**
     * 页面销毁
     */
    public void onPageDestroy() {
        Log.d("tradedev","交易首页 onFinish 结束轮询");
        // Nulling the timer makes the visibility and loop methods no-ops afterwards, and lets a
        // later bindAccount build a fresh timer and subscription.
        if (loopTimer != null) {
            loopTimer.stop();
            loopTimer = null;
        }
        if (this.accountInfo != null) {
            // Unsubscribes using the brokerId of the currently bound account, the same key that
            // bindAccount subscribed with when the account was first bound.
            TradeSubscriptionManager.getInstance().unsubscribe(this.accountInfo.brokerId, accountChangeListener);
        }
        OperationService service = ServiceRegistry.getInstance().getService(OperationService.class);
        if (service != null) {
            // Removes this presenter as an operation listener, then sends the same operation
            // request as bindAccount, again naming this presenter as the callback.
            service.unregisterListener(this);
            if (accountInfo != null) {
                service.requestOperation(6, accountInfo.brokerId, null, null, PadTradeLayoutPresenter.this);
            }
        }
        // Removes the two listeners the constructor registered.
        TradeTokenStore.getInstance().removeListener(orderChangeListener);
        TradeLoginManager.getInstance().removeListener(tradeListener);
    }

    /**
     * Starts or stops the timer directly. It skips loadData's active-account check and
     * cachedResult reset, and onPageHidden's finishTask.
     */
    public void setLoopRunning(boolean running) {
        if (loopTimer == null) return;
        if (running) {
            loopTimer.start();
        } else {
            loopTimer.stop();
        }
    }


    /**
     * Results are dropped when no view is attached. Dispatch is by the reporting model's class,
     * summary types first and then details types, and each branch reads data from this presenter's
     * own field rather than from m. A failed summary changes nothing on screen, while a failed
     * details load shows showLoadError. For example, an HK summary result with errorCode 0 leaves
     * the view untouched but still ends the loop task.
     */
    @Override
    public void onLoadFinish(BaseModel m, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (getView() == null) return;

        DebugLog.log("onLoadFinish 几次: " );
        // An errorCode of 1 counts as success. Summary results always call finishTask, success
        // or not, so the loop can issue its next round. Details results do not call it.
        if (m instanceof  WbAssetsSummaryModel) {
            DebugLog.log("轮询的 资产结果:" );
            if (errorCode == 1) {
                // A null summary on success leaves the previous summary on screen.
                AssetsTradeHomeBean assetsViewModel = assetsSummaryModel.getAssetsViewModel();
                if (assetsViewModel != null) {
                    getView().showAssetsSummary(assetsViewModel);
                }

            }
            loopCallback.finishTask();

        }else if(m instanceof WbHKAssetsSummaryModel){
            if (errorCode == 1) {
                AssetsTradeHomeBean assetsViewModel = hkAssetsSummaryModel.getSummary();
                if (assetsViewModel != null) {
                    getView().showAssetsSummary(assetsViewModel);
                }

            }
            loopCallback.finishTask();
        }else if(m instanceof WbSGAssetsSummaryModel){
            if (errorCode == 1) {
                AssetsTradeHomeBean assetsViewModel = sgAssetsSummaryModel.getAssetsSummary();
                if (assetsViewModel != null) {
                    getView().showAssetsSummary(assetsViewModel);
                }

            }
            loopCallback.finishTask();
        }else if(m instanceof WbJPAssetsSummaryModel){
            if (errorCode == 1) {
                AssetsTradeHomeBean assetsViewModel = jpAssetsSummaryModel.getAssetsSummary();
                if (assetsViewModel != null) {
                    getView().showAssetsSummary(assetsViewModel);
                }

            }
            loopCallback.finishTask();
        }else if(m instanceof WbAUAssetsSummaryModel){
            if (errorCode == 1) {
                AssetsTradeHomeBean assetsViewModel = auAssetsSummaryModel.getAssetsSummary();
                if (assetsViewModel != null) {
                    getView().showAssetsSummary(assetsViewModel);
                }

            }
            loopCallback.finishTask();
        }
        else if (m instanceof WbAccountDetailsModel) {
            DebugLog.log("WbAccountDetailsModel返回数据: " );
            if (errorCode == 1) {
                // US details use getViewModel and setData, whose parameter is the
                // AccountDetailsViewModel from the account.viewmodel package. The other families
                // pass the wbhk account2 AccountDetailsViewModel to their own setter.
                getView().setData(usAccountDetailsModel.getViewModel());
            } else {
                getView().showLoadError();
            }
        } else if (m instanceof WbHkAccountDetailsModel) {

            DebugLog.log("WbHkAccountDetailsModel 返回数据: " );
            if (errorCode == 1) {
                getView().setHKData(hkAccountDetailsModel.getAccountDetails());
            } else {
                getView().showLoadError();
            }
        } else if (m instanceof WBSGAccountDetailsModel) {
            DebugLog.log("WBSGAccountDetailsModel 返回数据: " );
            if (errorCode == 1) {
                getView().setSGData(sgAccountDetailsModel.getAccountDetails());
            } else {
                getView().showLoadError();
            }
        }else if (m instanceof WBJPAccountDetailsModel) {
            DebugLog.log("WBSGAccountDetailsModel 返回数据: " );
            if (errorCode == 1) {
                getView().setJPData(jpAccountDetailsModel.getAccountData());
            } else {
                getView().showLoadError();
            }
        }else if (m instanceof WBAUAccountDetailsModel) {
            DebugLog.log("WBAUAccountDetailsModel 返回数据: " );
            if (errorCode == 1) {
                getView().setAUData(auAccountDetailsModel.getAccountDetails());
            } else {
                getView().showLoadError();
            }
        }
    }


    @Override
    public void attachView(PadTradeLayoutView mvpView) {
        super.attachView(mvpView);

    }

    @Override
    public void detachView() {

        super.detachView();
    }

    /**
     * Operation messages are ignored when no view is attached. Otherwise a loaded message is
     * shown, an empty result shows loading, and a close hides loading.
     */
    @Override
    public void onMessageLoaded(OperationMessage data) {
        PadTradeLayoutView view = getView();
        if (view != null) {
            view.showOperation(data);
        }
    }

    @Override
    public void onMessageEmpty() {
        PadTradeLayoutView view = getView();
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onMessageClosed() {
        PadTradeLayoutView view = getView();
        if (view != null) {
            view.hideLoading();
        }
    }
    /**
     * Returns true only when BaseState.getPageType gives exactly "active". An empty or null page
     * type, or a null account, gives false.
     */
    public boolean isAccountActive(AccountInfo accountInfo) {
        String value = BaseState.getPageType(accountInfo);
        if (TextUtils.isEmpty(value) || accountInfo == null) {
            return false;
        }
        return "active".equals(value);
    }
    /**
     * Screen contract the presenter drives: one details setter per broker family, a shared summary
     * display, error and loading states, operation messages and tab selection. The presenter calls
     * each method only after a null check on the view.
     */
    public interface PadTradeLayoutView {
        void setData(com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel data);
        void setHKData(AccountDetailsViewModel data);
        void setSGData(AccountDetailsViewModel data);
        void showAssetsSummary(AssetsTradeHomeBean assetsViewModel);
        void showLoadError();
        void showLoading();

        void hideLoading();

        void showOperation(OperationMessage data);

        void selectTab(int tabType);
        void setJPData(AccountDetailsViewModel data);
        void setAUData(AccountDetailsViewModel data);

    }


}
