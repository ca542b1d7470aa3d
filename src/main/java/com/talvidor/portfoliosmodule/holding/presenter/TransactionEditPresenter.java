/*
 * Drives a screen that adds, edits or deletes one ticker's transaction within a portfolio. It
 * reads the form from the ShareViewHost and sends it through model objects whose results all come
 * back to onLoadFinish. The presenter holds the selected local portfolioId and tickerId, and
 * getCurrentPortfolio maps that id to a PortfolioInfo whose server id goes into each request. A
 * save or update first checks whether the ticker exists locally in that portfolio. If not, it
 * inserts the ticker into the local store and sends it to the server through PositionInsertModel;
 * on success it marks the ticker added and reruns the pending save or update.
 */
package com.talvidor.portfoliosmodule.holding.presenter;

import android.app.Activity;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerRemoteBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TransactionRemoteBean;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.CashEditData;
import com.talvidor.portfoliosmodule.holding.data.HoldingDetailInfo;
import com.talvidor.portfoliosmodule.holding.data.PortfolioChooseData;
import com.talvidor.portfoliosmodule.holding.event.CashChangedEvent;
import com.talvidor.portfoliosmodule.holding.model.PositionInsertModel;
import com.talvidor.portfoliosmodule.holding.model.RealTimeTickerModel;
import com.talvidor.portfoliosmodule.holding.model.TradingAddModel;
import com.talvidor.portfoliosmodule.holding.model.TradingDelModel;
import com.talvidor.portfoliosmodule.holding.view.ShareViewHost;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TransactionEditPresenter extends BasePresenter<ShareViewHost> implements BaseModel.ModelListener {
    /**
     * Local id of the selected portfolio, 0 until set; getCurrentPortfolio falls back to the first
     * portfolio when no portfolio has this id.
     */
    public int portfolioId = 0;
    public int tickerId = 0;
    /**
     * Only the value 4 changes behaviour: after a successful add, the share detail page is opened.
     */
    public int sourceType;
    /**
     * Ticker metadata copied into the local position by insertPositionLocal and into the header by
     * applyTickerInfo; both dereference it, so it must be set before either runs.
     */
    public TickerKey tickerInfo;
    /**
     * Form state pushed to the trade view; onLoadFinish fills its price from the live quote when
     * the price is empty.
     */
    public CashEditData positionData = new CashEditData();
    private PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    /**
     * Fetched from the registry by the same class as portfolioService; used for the local ticker
     * insert, the sort order lookup and marking the ticker as added.
     */
    private PortfolioService tickerService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    private TradingAddModel addModel;
    private TradingDelModel deleteModel;
    private RealTimeTickerModel realTimeTickerModel;
    private PositionInsertModel positionInsertModel;
    /**
     * Trading id of an update that was interrupted by a position insert; onLoadFinish clears it
     * and resumes updateTransaction with it.
     */
    private String pendingTradingId;

    /**
     * Registers as listener on every model, so each result, success or error, arrives in
     * onLoadFinish.
     */
    public TransactionEditPresenter() {
        Logger.info("jdoe: TransactionEditPresenter struct function...");
        addModel = new TradingAddModel();
        addModel.register(this);
        deleteModel = new TradingDelModel();
        deleteModel.register(this);
        realTimeTickerModel = new RealTimeTickerModel();
        realTimeTickerModel.register(this);
        positionInsertModel = new PositionInsertModel();
        positionInsertModel.register(this);
    }

    /**
     * 根据修改过的数据更新界面数据
     */
    public void updateEditData(int traddingType, String amount, String priceString, String date, int portfolioId1, String commission) {
        // The fields go into positionData and the trade view is redrawn before portfolioId
        // changes, so the selector refresh afterwards reflects the new portfolio.
        this.positionData.type = traddingType;
        this.positionData.amount = amount;
        this.positionData.priceString = priceString;
        this.positionData.commisitionString = commission;
        this.positionData.date = date;
        getView().getTradeView().setData(this.positionData);
        this.portfolioId = portfolioId1;
        refreshPortfolioSelector();
    }

    /**
     * The result arrives in onLoadFinish, which fills the header and, if the form has none, the
     * price.
     */
    public void loadRealTimeTicker(String tickerId) {
        realTimeTickerModel.setTickerId(tickerId);
        realTimeTickerModel.load();
    }

    /**
     * 编辑的时候修改提交中的字段处理
     */
    public void saveTransaction() {
        if (getView() == null) {
            return;
        }
        PortfolioInfo info = getCurrentPortfolio();
        if (info == null) {
            return;
        }
        // Without the ticker in this portfolio locally, the position is inserted first; after the
        // server insert succeeds, onLoadFinish calls saveTransaction again, which then reaches the
        // request below.
        if (!hasLocalPosition()) {
            saveOrInsertPosition(info.getServerId());
            return;
        }
        LoadingDialogManager.showLoading(getView().getHostActivity(), getView().getHostContext().getString(R.string.Android_loading_str));
        // Values are read from the trade view widgets rather than positionData, so whatever is
        // currently typed in the form is what gets sent.
        TransactionRemoteBean remoteBean = new TransactionRemoteBean();
        remoteBean.setPortfolioId(info.getServerId());
        remoteBean.setTickerId(tickerId);
        remoteBean.setAmount(getView().getTradeView().sharesEdit.getText().toString());
        remoteBean.setInCash(getView().isPortfolioEnabled());
        remoteBean.setPrice(getView().getTradeView().priceEdit.getText().toString());
        remoteBean.setDate(getView().getTradeView().getDateString());
        // An empty commission field is sent as "0.00".
        remoteBean.setCommission(CollectionUtils.isEmpty(getView().getTradeView().commissionEdit.getText().toString()) ? "0.00" : getView().getTradeView().commissionEdit.getText().toString());
        remoteBean.setType(getView().getTradeView().getTraddingType());
        addModel.setTransaction(remoteBean);
        // Success ends in the TradingAddModel branch of onLoadFinish; failure shows the model's
        // message as a toast.
        addModel.load();
    }

    /**
     * 更新交易记录
     *
     * @param tradingId 交易记录id
     */
    public void updateTransaction(String tradingId) {
        if (getView() == null) {
            return;
        }
        PortfolioInfo info = getCurrentPortfolio();
        if (info == null) {
            return;
        }
        // Remembers the trading id so that, once the position insert succeeds, onLoadFinish
        // resumes this update instead of starting a plain save.
        if (!hasLocalPosition()) {
            pendingTradingId = tradingId;
            saveOrInsertPosition(info.getServerId());
            return;
        }
        LoadingDialogManager.showLoading(getView().getHostActivity(), getView().getHostContext().getString(R.string.Android_loading_str));
        TransactionRemoteBean remoteBean = new TransactionRemoteBean();
        // Same request as saveTransaction plus the trading id, sent through the same add model, so
        // success takes the same TradingAddModel branch.
        remoteBean.setTradingId(tradingId);
        remoteBean.setPortfolioId(info.getServerId());
        remoteBean.setTickerId(tickerId);
        remoteBean.setAmount(getView().getTradeView().sharesEdit.getText().toString());
        remoteBean.setInCash(getView().isPortfolioEnabled());
        remoteBean.setPrice(getView().getTradeView().priceEdit.getText().toString());
        remoteBean.setDate(getView().getTradeView().getDateString());
        remoteBean.setCommission(CollectionUtils.isEmpty(getView().getTradeView().commissionEdit.getText().toString()) ? "0.00" : getView().getTradeView().commissionEdit.getText().toString());
        remoteBean.setType(getView().getTradeView().getTraddingType());
        addModel.setTransaction(remoteBean);
        addModel.load();
    }

    /**
     * True only when a current portfolio exists and the service finds a ticker for portfolioId and
     * tickerId; tickerId is passed as text, e.g. 1234 becomes "1234".
     */
    private boolean hasLocalPosition() {
        PortfolioInfo info = getCurrentPortfolio();
        if (info == null) {
            return false;
        }
        PortfolioTicker naviTicker = ServiceRegistry.getInstance().getService(PortfolioService.class).getPortfolioTicker(portfolioId, tickerId + "");
        if (naviTicker == null) {
            return false;
        }
        return true;
    }

    /**
     * 删除transaction记录
     */
    private void deleteTransaction(String tradingId) {
        if (getView() == null) {
            return;
        }
        PortfolioInfo info = getCurrentPortfolio();
        if (info == null) {
            return;
        }
        // Portfolio server id, ticker id and trading id identify the record; success finishes the
        // screen through the TradingDelModel branch of onLoadFinish.
        LoadingDialogManager.showLoading(getView().getHostActivity(), getView().getHostContext().getString(R.string.Android_loading_str));
        deleteModel.setPortfolioId(info.getServerId());
        deleteModel.setTickerId(tickerId);
        deleteModel.setTradingId(tradingId);
        deleteModel.load();
    }

    /**
     * 若position已在本地存在直接保存交易数据,若不存在则在本地插入,并同步接口
     *
     * @param accountId 选中的组合对应的accountId
     */
    public void saveOrInsertPosition(String accountId) {
        if (getView() == null) {
            return;
        }
        // When the ticker already exists locally, this goes straight to saveTransaction, which
        // passes its own local check and sends the request.
        PortfolioTicker naviTicker = ServiceRegistry.getInstance().getService(PortfolioService.class).getPortfolioTicker(portfolioId, tickerId + "");
        if (naviTicker != null) {
            saveTransaction();
            return;
        }
        /*
         * 若没有在本地插入,则先插入本地
         */
        insertPositionLocal(accountId);
    }

    /**
     * 本地插入position
     */
    public void insertPositionLocal(String accountId) {
        // Builds the local position from tickerInfo under the local portfolioId.
        PortfolioTicker naviTicker = new PortfolioTicker();
        naviTicker.setSymbol(tickerInfo.getSymbol());
        naviTicker.setSymbolExchange(tickerInfo.getExchangeCode());
        naviTicker.setSymbolFullName(tickerInfo.getName());
        naviTicker.setPortfolioId(portfolioId);
        naviTicker.setTickerId(tickerId + "");
        naviTicker.setDisExchangeCode(tickerInfo.getDisExchangeCode());
        naviTicker.setDisSymbol(tickerInfo.getDisSymbol());
        naviTicker.setTickerType(tickerInfo.getTickerType());
        naviTicker.setRegionID(String.valueOf(tickerInfo.getRegionId()));
        naviTicker.setTradable(tickerInfo.getExchangeTrade());
        // A negative row id means the local insert failed; then only an error is logged, with no
        // loading dialog and no server call.
        long rowId = tickerService.insertTicker(naviTicker, false);
        if (rowId >= 0) {
            LoadingDialogManager.showLoading(getView().getHostActivity(), getView().getHostContext().getString(R.string.Android_loading_str));
            TickerRemoteBean remoteBean = new TickerRemoteBean();
            // The server id is read from the ticker after the local insert.
            remoteBean.setId(naviTicker.getServerId());
            PortfolioInfo info = getCurrentPortfolio();
            if (info != null) {
                remoteBean.setPortfolioId(info.getServerId());
            }
            remoteBean.setTickerId(tickerId);
            /**
             * 默认插入到最前面
             */
            int minOrder = tickerService.getMinSortOrder(portfolioId);
            int newSortOrder = 0;
            if ((minOrder - 256) < Integer.MIN_VALUE) {
                if ((minOrder - 1) >= Integer.MIN_VALUE) {
                    newSortOrder = (minOrder - 1);
                } else {
                    //最小排序Order已经是系统值
                    newSortOrder = Integer.MIN_VALUE;
                }
            } else {
                newSortOrder = (minOrder - 256);
            }
            remoteBean.setSortOrder(newSortOrder);
            remoteBean.setTickerType(naviTicker.getTickerType());
            remoteBean.setRegionOrder(naviTicker.getRegionOrder());
            // The server insert runs only after the local insert has succeeded. Its success marks
            // the ticker as added and continues with the pending save or update.
            positionInsertModel.setAccountId(accountId);
            positionInsertModel.setTickerBean(remoteBean);
            positionInsertModel.load();
        } else {
            Logger.error("jdoe: insert position to local db error..");
        }
    }


    /**
     * Returns an empty list when the registry has no portfolio service.
     */
    public List<PortfolioInfo> getPortfolios() {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (portfolioService != null) {
            return portfolioService.getPortfolios();
        }
        return new ArrayList<>();
    }

    /**
     * Matches portfolioId first; otherwise getCurrentPortfolioIndex yields 0, so the first
     * portfolio is returned, and null comes back only when there are no portfolios.
     */
    public PortfolioInfo getCurrentPortfolio() {
        for (PortfolioInfo info : getPortfolios()) {
            if (info.getId() == portfolioId)
                return info;
        }

        int portfolioIndex = getCurrentPortfolioIndex();

        List<PortfolioInfo> infoList = getPortfolios();
        if (!CollectionUtils.isEmpty(infoList) && portfolioIndex >= 0 && portfolioIndex < infoList.size()) {
            return getPortfolios().get(portfolioIndex);
        }
        return null;
    }

    /**
     * Returns 0 both for a match at the first position and when nothing matches.
     */
    public int getCurrentPortfolioIndex() {
        for (int i = 0; i < getPortfolios().size(); i++) {
            if (portfolioId == getPortfolios().get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 根据投资组合名称查找本地数据
     */
    public int getPortfolioIdByName(String portfolioName) {
        // Returns the id of the first portfolio with this name, or 0 when none matches, which is
        // also the value portfolioId starts with.
        List<PortfolioInfo> list = ServiceRegistry.getInstance().getService(PortfolioService.class).findPortfoliosByName(portfolioName);
        if (!list.isEmpty()) {
            return list.get(0).getId();
        } else {
            return 0;
        }
    }

    public PortfolioTicker findPositionItem(int portfolioId, String tickerId) {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        return portfolioService.getPortfolioTicker(portfolioId, tickerId);
    }

    /**
     * A symbol name that is already present is kept; the exchange code and ticker name are always
     * overwritten from tickerInfo.
     */
    public void applyTickerInfo(HoldingDetailInfo info) {

        if (CollectionUtils.isEmpty(info.symbolName)) {
            info.symbolName = tickerInfo.getDisSymbol();
        }
        info.exchangeCode = tickerInfo.getExchangeCode();
        info.tickerName = tickerInfo.getName();
        getView().getHeaderView().setData(info);
    }


    public void refreshEditView() {
        getView().getTradeView().setData(this.positionData);
    }


    /**
     * Confirming runs deleteTransaction; cancelling does nothing.
     */
    public void showDeleteConfirm(String tradingId) {
        int titleId = R.string.Android_dialog_delete_share_transaction_title;
        int msgId = R.string.Android_dialog_delete_all_transaction_message;
        String title = getView().getHostContext().getString(titleId);
        String msg = getView().getHostContext().getString(msgId);
        DialogHelper.showDialogWithResult(getView().getHostContext(), title, msg, getView().getHostContext().getString(R.string.Android_btn_delete), getView().getHostContext().getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteTransaction(tradingId);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * The current index comes from getCurrentPortfolioIndex, so an unmatched portfolioId
     * highlights the first entry.
     */
    public void refreshPortfolioSelector() {
        PortfolioChooseData chooseData = new PortfolioChooseData();
        chooseData.currentIndex = getCurrentPortfolioIndex();
        chooseData.portfolios = getPortfolios();
        chooseData.currentPorfolioId = portfolioId;
        getView().getPortfolioView().setData(chooseData);
    }

    /**
     * Changes the selection and redraws the selector; the trade form is left unchanged.
     */
    public void setPortfolioId(int portfolioId) {
        this.portfolioId = portfolioId;
        refreshPortfolioSelector();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        Logger.info("jdoe:onload finish...");
        // Results that arrive after the view or its activity has gone are ignored.
        if (getView() == null || getView().getHostActivity() == null) {
            return;
        }
        // The dialog is hidden before branching, so every response, errors included, closes the
        // dialog the request opened.
        LoadingDialogManager.hideLoading();

        // A code of 1 means success; any other code shows the model's message and stops.
        if (code != 1) {
            //请求出错
            ToastHelper.showToast(message);
            return;
        }
        // Real-time quote: fills the header, copies the live price into the form only when the
        // user has none, then refreshes the selector.
        if (model instanceof RealTimeTickerModel) {
            realTimeTickerModel = (RealTimeTickerModel) model;
            applyTickerInfo(realTimeTickerModel.getTickerInfo());
            if (CollectionUtils.isEmpty(positionData.priceString)) {
                //若价格为空,则填充报价
                positionData.priceString = realTimeTickerModel.getTickerInfo().priceString;
                refreshEditView();
            }
            refreshPortfolioSelector();
        } else if (model instanceof TradingDelModel) {
            Logger.info("jdoe:del share success...");
            // Delete and add both refresh the cached portfolio data and post a CashChangedEvent
            // for the ticker before finishing with RESULT_OK.
            portfolioService.refreshCache();
            EventBus.getDefault().post(new CashChangedEvent(tickerId));
            getView().getHostActivity().setResult(Activity.RESULT_OK);
            getView().getHostActivity().finish();
        } else if (model instanceof TradingAddModel) {
            Logger.info("jdoe:add share success...");
            portfolioService.refreshCache();
            EventBus.getDefault().post(new CashChangedEvent(tickerId));
            // An add success also switches the vibrate preference on.
            ServiceRegistry.getInstance().getService(PreferenceService.class).setVibrate(true);
            if (sourceType == 4) {
                //来源类型为4时,添加成功后打开对应页面
                String url = ActionCollection.shareDetailUrl(portfolioId + "", tickerId + "");
                JumpRouter.jump(getView().getHostContext(), url);
            }
            getView().getHostActivity().setResult(Activity.RESULT_OK);
            getView().getHostActivity().finish();
        } else if (model instanceof PositionInsertModel) {
            Logger.info("jdoe:position insert success...");
            // Marks the ticker as added before saving, so the save now finds the position
            // locally and sends the transaction instead of inserting again.
            tickerService.markTickerAdded(String.valueOf(tickerId), portfolioId);
            // A pending trading id means the insert came from updateTransaction; it is cleared
            // before the call, so a later insert success does not rerun this update.
            if (pendingTradingId != null) {
                String pendingId = pendingTradingId;
                pendingTradingId = null;
                updateTransaction(pendingId);
            } else {
                saveTransaction();
            }
        }
    }
}
