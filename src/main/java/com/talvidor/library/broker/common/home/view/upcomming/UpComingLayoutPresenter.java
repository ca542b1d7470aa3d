/*
 * Fetches account details for the upcoming-amounts screen from one of five broker-specific models
 * and hands the result to the view. The constructor picks the model by running the broker checks
 * in a fixed order and registers itself as that model's listener. loadAccountDetails repeats the
 * same checks to trigger the load. The model reports back through onLoadFinish, which dispatches
 * on the model's class and either pushes that model's data to the matching view method or reports
 * a failure.
 */
package com.talvidor.library.broker.common.home.view.upcomming;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.common.home.debug.DebugLog;
import com.talvidor.library.broker.wbau.account.WBAUAccountDetailsModel;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.broker.wbhk.model.WbHkAccountDetailsModel;
import com.talvidor.library.broker.wbjp.account.WBJPAccountDetailsModel;
import com.talvidor.library.broker.wbsg.account.WBSGAccountDetailsModel;
import com.talvidor.library.broker.talvidor.account.model.WbAccountDetailsModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

class UpComingLayoutPresenter extends BasePresenter<UpComingLayoutPresenter.UpComingLayoutView> implements BaseModel.ModelListener {
    /**
     * Set once at construction; both the model choice and the load dispatch depend on it.
     */
    private AccountInfo accountInfo;
    /**
     * At most one of these five models is created, for the first broker check that matches; the
     * rest stay null.
     */
    private WbAccountDetailsModel talvidorModel;
    private WbHkAccountDetailsModel hkModel;
    private WBSGAccountDetailsModel sgModel;
    private WBJPAccountDetailsModel jpModel;
    private WBAUAccountDetailsModel auModel;
    public UpComingLayoutPresenter(AccountInfo accountInfo){
        this.accountInfo = accountInfo;
        // The checks run in the order arms, broker9, Singapore, group13, AU, and an account that
        // matches several takes the first. The null guards always pass here because the fields are
        // fresh.
        if (TradeHelper.isArmsBroker(accountInfo)){
            if (talvidorModel == null){
                talvidorModel = new WbAccountDetailsModel(accountInfo);
                // Registering makes this presenter receive onLoadFinish from this model.
                talvidorModel.register(this);
            }
        } else if(TradeHelper.isBroker9(accountInfo)){
            if (hkModel == null){
                hkModel = new WbHkAccountDetailsModel(accountInfo);
                hkModel.register(this);
            }
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            if (sgModel == null) {
                sgModel = new WBSGAccountDetailsModel(accountInfo);
                sgModel.register(this);
            }
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            if (jpModel == null) {
                jpModel = new WBJPAccountDetailsModel(accountInfo);
                jpModel.register(this);
            }
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            if (auModel == null) {
                auModel = new WBAUAccountDetailsModel(accountInfo);
                auModel.register(this);
            }
        }
    }

    public void loadAccountDetails() {
        // Uses the same check order as the constructor, so it reaches the model that was created.
        // The null guards skip loading when no check matched at construction.
        if (TradeHelper.isArmsBroker(accountInfo)){
            if (talvidorModel != null) {
                talvidorModel.load();
            }
        } else if (TradeHelper.isBroker9(accountInfo)){
            if (hkModel != null) {
                hkModel.load();
            }
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            if (sgModel != null) {
                sgModel.load();
            }
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            if (jpModel != null) {
                jpModel.load();
            }
        }
        else if (TradeHelper.isAuBroker(accountInfo)) {
            if (auModel != null) {
                auModel.load();
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int retCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Returns early when no view is attached, so late results are dropped instead of reaching
        // a detached view.
        if ( getView() == null){
            return;
        }
        DebugLog.log("onLoadFinish 几次: " );
        // Dispatches on the reporting model's class and reads the data from the matching field.
        // That field holds the same instance, because only that model was registered.
        if (model instanceof WbAccountDetailsModel) {
            DebugLog.log("WbAccountDetailsModel返回数据: " );
            // A retCode of 1 counts as success. Any other value goes to onLoadFailed, and msg and
            // the paging flags are not used.
            if (retCode == 1){
                getView().showUsData(talvidorModel.getViewModel());
            } else {
                getView().onLoadFailed();
            }

        } else if(model instanceof WbHkAccountDetailsModel) {
            DebugLog.log("WbHkAccountDetailsModel 返回数据: " );
            if (retCode == 1){
                getView().showHkData(hkModel.getAccountDetails());
            } else {
                getView().onLoadFailed();
            }
        } else if (model instanceof WBSGAccountDetailsModel){
            DebugLog.log("WbHkAccountDetailsModel 返回数据: " );
            if (retCode == 1){
                getView().showSgData(sgModel.getAccountDetails());
            } else {
                getView().onLoadFailed();
            }
        } else if (model instanceof WBJPAccountDetailsModel){
            DebugLog.log("WbHkAccountDetailsModel 返回数据: " );
            if (retCode == 1){
                getView().showJpData(jpModel.getAccountData());
            } else {
                getView().onLoadFailed();
            }
        } else if (model instanceof WBAUAccountDetailsModel){
            DebugLog.log("WbHkAccountDetailsModel 返回数据: " );
            if (retCode == 1){
                getView().showAuData(auModel.getAccountDetails());
            } else {
                getView().onLoadFailed();
            }
        }
    }

    /**
     * Defines the main functions on the view side
     */
    public interface UpComingLayoutView {
        /**
         * Every show method except showUsData takes the HK account-details view-model type.
         */
        void showHkData(AccountDetailsViewModel accountDetailsViewModel);
        void showUsData(com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel accountDetailsViewModel);
        void showSgData(AccountDetailsViewModel accountDetailsViewModel);
        void showJpData(AccountDetailsViewModel accountDetailsViewModel);
        void showAuData(AccountDetailsViewModel accountDetailsViewModel);
        void onLoadFailed();
    }
}
