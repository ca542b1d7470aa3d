/*
 * Adds a transfer-records tab to the position-details presenter. The filledMode flag picks the
 * tab: checkActiveness and onTransferRefresh flip it and call the view back, and loadData,
 * refreshData and requestTransactionRecords send work to the transfer model only while the
 * transfer tab is active. Transfer results return through onLoadFinish, which accumulates pages in
 * records and tells the view to show the list, append a page or show the empty state. tfaVerified
 * comes from the ticker status listener and gates the transfer actions. initModels must run before
 * any transfer-mode paging or tab switch, because those use transferRecordModel without a null
 * check.
 */
package com.talvidor.library.broker.common.position;

import androidx.activity.ComponentActivity;

import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord;
import com.talvidor.broker.wallet.crypto.us.utils.CryptoTransferHelper;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeStatusListener;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.library.broker.common.position.base.BaseTickerPositionPresenter;
import com.talvidor.library.broker.common.position.model.CryptoTransferRecordModel;
import com.talvidor.library.broker.common.ticker.manager.TickerManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.trade.setting.tfa.bind.auth.TfaAuthGuard;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CryptoPositionDetailsPresenter extends TickerPositionDetailsPresenter {
    /**
     * Every transfer page loaded so far. It is cleared on a successful first page, and getRecords
     * returns this list itself.
     */
    private final List<TransferRecord> records = new ArrayList<>();
    // true while the filled-records tab is shown, false for the transfer-records tab
    private boolean filledMode = true;
    /**
     * Built on the first transfer action and reused afterwards.
     */
    private CryptoTransferHelper tfaHelper;
    private CryptoTransferRecordModel transferRecordModel;
    private TickerTradeStatusListener tickerListener;
    /**
     * Set by any transfer-model result that arrives while a view is attached, whether it succeeded
     * or failed. onTransferRefresh uses it to choose between reusing records and loading them.
     */
    private boolean recordsLoaded = false;
    /**
     * Last value reported by setSubmitEnabled. It stays false until the ticker listener reports.
     */
    private boolean tfaVerified = false;

    public interface CryptoPositionDetailsView extends BaseTickerPositionPresenter.PositionView {
        void updateTabStyle(boolean success);
        void showTransferRecords();
        void showFilledHeader();
        /**
         * The presenter calls this when the transfer list has nothing to show.
         */
        void getPresenter();
        void showRecords(List<TransferRecord> records);
    }

    public CryptoPositionDetailsPresenter(AccountInfo accountInfo, String positionId, TickerBase tickerInfo, int tickerType, String comboId) {
        super(accountInfo, positionId, tickerInfo, tickerType, comboId);
    }

    @Override
    public void attachView(BaseTickerPositionPresenter.PositionView view) {
        super.attachView(view);

        // The listener is installed only when tickerInfo is present. Among its callbacks, only
        // setSubmitEnabled does anything.
        if (tickerInfo != null) {
            tickerListener = new TickerTradeStatusListener() {
                @Override
                public void setSubmitEnabled(boolean enable) {
                    // Stored before the view is updated, so isTfaVerified agrees with the tab
                    // style the view is about to apply.
                    tfaVerified = enable;
                    if (getView() instanceof CryptoPositionDetailsView) {
                        ((CryptoPositionDetailsView) getView()).updateTabStyle(enable);
                    }
                }

                @Override
                public void onLoadStarted() {

                }

                @Override
                public void onStatusChanged(int i) {

                }

                @Override
                public void onErrorCode(int code, String errorMsg) {

                }

                @Override
                public void showMessage(CharSequence tickerTradeStatusMessage) {

                }

                @Override
                public void onActionResult(String s, int i) {

                }

                @Override
                public void onLoadFinished() {
                }

                @Override
                public void onRetry() {
                }
            };
            TickerManager.getInstance().getTicker(tickerInfo.getTickerId()).setStatusListener(tickerListener);
        }
    }

    @Override
    public void initModels() {
        super.initModels();
        if (tickerInfo != null) {
            // Needs tickerInfo. The model is keyed by account2's secAccountId and the ticker
            // symbol, and register(this) routes its results to onLoadFinish.
            transferRecordModel = new CryptoTransferRecordModel(account2.secAccountId, tickerInfo.getSymbol());
            transferRecordModel.register(this);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // In filled mode only the inherited load runs. The transfer model loads only while its tab
        // is active.
        if (!filledMode && transferRecordModel != null) {
            transferRecordModel.load();
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (!filledMode && transferRecordModel != null) {
            transferRecordModel.refresh();
        }
    }

    @Override
    public void requestTransactionRecords() {
        if (filledMode) {
            super.requestTransactionRecords();
        } else {
            // Paging in transfer mode needs transferRecordModel, so it relies on initModels having
            // run with a ticker.
            transferRecordModel.loadNextPage();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        BaseTickerPositionPresenter.PositionView view;
        if ((model instanceof CryptoTransferRecordModel)) {
            if ((view = getView()) == null) {
                return;
            }
            // Set before the status check, so a failed load also counts as loaded and later tab
            // switches will not reload automatically.
            recordsLoaded = true;
            // Status 1 takes the branch that stores records. Any other status only affects the
            // empty view.
            if (status == 1) {
                if (isFirstPage) {
                    records.clear();
                }
                // An empty first page leaves records cleared, shows the empty view and calls
                // neither showHasMore nor showNoMore. A non-empty first page replaces the shown
                // list through showTransferRecords. A later page is added to records and passed to
                // showRecords for appending.
                if (isFirstPage && isEmpty) {
                    ((CryptoPositionDetailsView) view).getPresenter();
                } else {
                    records.addAll(transferRecordModel.getRecords());
                    if (view instanceof CryptoPositionDetailsView && !filledMode) {
                        if (isFirstPage) {
                            ((CryptoPositionDetailsView) view).showTransferRecords();
                        } else {
                            ((CryptoPositionDetailsView) view).showRecords(transferRecordModel.getRecords());
                        }
                    }

                    if (hasMore) {
                        view.showHasMore();
                    } else {
                        view.showNoMore();
                    }
                }
            } else {
                // After a failed load the empty view appears only if the transfer tab is showing
                // and nothing has been accumulated. Records already shown stay.
                if (view instanceof CryptoPositionDetailsView && !filledMode && records.isEmpty()) {
                    ((CryptoPositionDetailsView) view).getPresenter();
                }
            }
        } else {
            super.onLoadFinish(model, status, msg, isEmpty, isFirstPage, hasMore);
        }
    }

    public boolean checkActiveness() {
        BaseTickerPositionPresenter.PositionView view ;
        if ((view = getView()) == null) {
            return false;
        }

        // Switches only from transfer mode. It returns false when the view is detached or filled
        // mode is already active, so the caller reports nothing.
        if (view instanceof CryptoPositionDetailsView && !filledMode) {
            filledMode = true;
            ((CryptoPositionDetailsView) view).showFilledHeader();
            // The load-more footer for the filled tab follows recordModel's loading state, since
            // the filled list was not reloaded here.
            if (recordModel.shouldShowLoading()) {
                view.showHasMore();
            } else {
                view.showNoMore();
            }
            return true;
        }
        return false;
    }

    public Boolean onTransferRefresh() {
        BaseTickerPositionPresenter.PositionView view ;
        if ((view = getView()) == null) {
            return false;
        }

        if (view instanceof CryptoPositionDetailsView && filledMode) {
            // The flag flips before showTransferRecords, because that callback ignores calls made
            // in filled mode.
            filledMode = false;

            ((CryptoPositionDetailsView) view).showTransferRecords();
            // After an earlier load, the cached records are reused and the load-more state follows
            // transferRecordModel. On the first visit, more-loading is marked finished and a load
            // is started, and onLoadFinish then sets the real state.
            if (recordsLoaded) {
                if (CollectionUtils.isEmpty(records)) {
                    ((CryptoPositionDetailsView) view).getPresenter();
                }
                if (transferRecordModel.shouldShowLoading()) {
                    view.showHasMore();
                } else {
                    view.showNoMore();
                }
            } else {
                view.showNoMore();
                reloadRecords();
            }
            return true;
        }
        return false;
    }

    public boolean isFilledMode() {
        return filledMode;
    }

    public void verifyTradeTfa(ComponentActivity activity) {
       // Both transfer starters do nothing until tfaVerified is true, and they also need
       // tickerInfo and positionBean. The helper's TfaAuthGuard is bound to the activity from the
       // first call and reused for later calls. The third argument is false here and true in
       // bindTradeTfa.
       if (!tfaVerified) return;
        if (tickerInfo != null && positionBean != null) {
            if (null == tfaHelper) {
                tfaHelper = new CryptoTransferHelper(new TfaAuthGuard(activity), account2);
            }
            tfaHelper.startCryptoTransfer(activity, account2, false, tickerInfo);
        }
    }

    public void bindTradeTfa(ComponentActivity activity) {
        if (!tfaVerified) return;
        if (tickerInfo != null && positionBean != null) {
            if (null == tfaHelper) {
                tfaHelper = new CryptoTransferHelper(new TfaAuthGuard(activity), account2);
            }
            tfaHelper.startCryptoTransfer(activity, account2, true, tickerInfo);
        }
    }

    public List<TransferRecord> getRecords() {
        return records;
    }

    public boolean isTfaVerified() {
        return tfaVerified;
    }

    private void reloadRecords() {
        // A null-safe load, unlike the direct model calls in requestTransactionRecords.
        if (transferRecordModel != null) {
            transferRecordModel.load();
        }
    }

    public void trackTabEvent(ReportParams reportParams) {
        // Both reports use the same page key. The tab name goes in the params, and the duration
        // uses the start time kept by the activity.
        TalvidorReportManager.reportPageEnter("Account_myposition_crypto_detail", SuperBaseActivity.lastPageName, reportParams.create());
    }

    public void trackTabDuration(long startNs, ReportParams reportParams) {
        TalvidorReportManager.reportPageResidenceWithInfo("Account_myposition_crypto_detail", startNs, reportParams.create());
    }

}
