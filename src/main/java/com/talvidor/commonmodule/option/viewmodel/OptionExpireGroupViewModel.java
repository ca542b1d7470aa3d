package com.talvidor.commonmodule.option.viewmodel;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionExpireDatePairBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One expiration (or from/to pair of expirations) of the option chain with its rows. The original
 * list keeps every row; the other is what is shown after filtering. loadingStatus: 0 not loaded,
 * 1 loading, 2 loaded, 3 failed.
 */
public class OptionExpireGroupViewModel {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_ERROR = 3;

    public TickerOptionExpireDatePairBean mTickerOptionExpireDatePairBean;
    public List<OptionPairViewModel> mOptionPairViewModelList = new ArrayList<>();
    public List<OptionPairViewModel> mOriginalOptionPairViewModelList = new ArrayList<>();
    private int loadingStatus;

    public OptionExpireGroupViewModel(TickerOptionExpireDatePairBean pairBean) {
        this.mTickerOptionExpireDatePairBean = pairBean;
    }

    public void setLoadingStatus(int loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    public int getLoadingStatus() {
        return loadingStatus;
    }

    public boolean isDoneStatus() {
        return loadingStatus == STATUS_DONE;
    }

    public boolean isErrorStatus() {
        return loadingStatus == STATUS_ERROR;
    }

    /**
     * The (first) expiration date, null without one.
     */
    public String getOptionExpireDate() {
        return mTickerOptionExpireDatePairBean != null && mTickerOptionExpireDatePairBean.getFrom() != null
                ? mTickerOptionExpireDatePairBean.getFrom().getDate() : null;
    }

    /**
     * The second expiration date of a pair, null for a single expiration.
     */
    public String getToOptionExpireDate() {
        return mTickerOptionExpireDatePairBean != null && mTickerOptionExpireDatePairBean.getTo() != null
                ? mTickerOptionExpireDatePairBean.getTo().getDate() : null;
    }

    public String getUnSymbol() {
        return mTickerOptionExpireDatePairBean != null ? mTickerOptionExpireDatePairBean.getUnSymbol() : null;
    }

    /**
     * Both dates of a pair belong to the same underlying.
     */
    public String getToUnSymbol() {
        return getUnSymbol();
    }
}
