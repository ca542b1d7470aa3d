/*
 * Keeps one shared instance that fetches the IRA transfer settings for the user's IRA account and
 * stores the whole server response in one field. Screens call load, or requestContributionTypes,
 * which does the same thing. They then read the item lists through the getters. Each getter
 * returns a new empty list until a response is stored, or when the response lacks that list.
 * isDataLoaded and isDataReady both answer only whether a response is stored. Every load call
 * sends a new request.
 */
package com.talvidor.library.trade.funds.talvidor.deposit.ira.manager;

import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.ResultCallback2;
import com.talvidor.library.tradenetwork.TradeApiClientAlt;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.IraTaxInfo;
import com.talvidor.library.tradenetwork.bean.TransferTaxSettings;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Holds the IRA account's transfer constraints: contribution types for deposits, full and partial
 * distribution reasons and state withholding types for withdrawals. They are loaded once from the
 * server for the user's IRA account and kept for the IRA deposit and withdraw screens.
 */
public class IraDepositManager {

    /**
     * Result of load. onError gets an empty string when there is no IRA account or the error
     * response is null.
     */
    public interface Callback {
        void onSuccess();

        void onError(String errorMsg);
    }

    /**
     * Created lazily by getInstance. The method is synchronized so that concurrent first calls
     * cannot build two instances.
     */
    private static IraDepositManager instance;

    /**
     * Built once, when the single instance is constructed, from the client that falls back to
     * HTTP/1.
     */
    private final USTradeApiInterface tradeApi = TradeApiClientAlt.fallbackToHttp1().createService(USTradeApiInterface.class);
    /**
     * Null until a load succeeds. Each later success replaces it, and a failed load keeps the
     * previous value.
     */
    private TransferTaxSettings settings;

    public static synchronized IraDepositManager getInstance() {
        if (instance == null) {
            instance = new IraDepositManager();
        }
        return instance;
    }

    /**
     * Picks the first active account, in list order, for which isIraBroker holds. Returns null
     * when the list is null or no account matches.
     */
    private AccountInfo findIraAccount() {
        List<AccountInfo> accounts = TradeAccountDataManager.getInstance().getActiveAccounts(false);
        if (accounts != null) {
            for (AccountInfo account : accounts) {
                if (TradeHelper.isIraBroker(account)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Loads the constraints of the user's IRA account; the callback may be null.
     */
    public void load(final Callback callback) {
        AccountInfo account = findIraAccount();
        // With no IRA account, no request is sent and only the error callback runs.
        if (account == null) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }
        Call<TransferTaxSettings> call = tradeApi.getIRAConstraint(account.secAccountId, null, null);
        call.enqueue(new ResultCallback2<>(new ApiCallback<TransferTaxSettings>() {
            @Override
            public void onSuccess(Call<TransferTaxSettings> call, TransferTaxSettings response) {
                // Stored before the callback runs, so getters called inside onSuccess already see
                // the new response.
                settings = response;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if (callback != null) {
                    // A null error still reaches the caller, with an empty message.
                    callback.onError(error == null ? "" : error.msg);
                }
            }
        }));
    }

    public void requestContributionTypes(Callback callback) {
        load(callback);
    }

    public boolean isDataLoaded() {
        return settings != null;
    }

    public boolean isDataReady() {
        return isDataLoaded();
    }

    /**
     * When present, returns the stored list itself, so a caller that changes it changes what every
     * later caller reads.
     */
    public List<IraTaxInfo.IraContributionItem> getContributionTypes() {
        return settings == null || settings.iraContributions == null ? new ArrayList<>() : settings.iraContributions;
    }

    public List<IraTaxInfo.IraDistributionItem> getAllDistributionItems() {
        return settings == null || settings.allIraDistributions == null ? new ArrayList<>() : settings.allIraDistributions;
    }

    public List<IraTaxInfo.IraDistributionItem> getPartialDistributionItems() {
        return settings == null || settings.partIraDistributions == null ? new ArrayList<>() : settings.partIraDistributions;
    }

    public List<IraTaxInfo.IraWithholdingItem> getWithholdingItems() {
        return settings == null || settings.stateWithholdings == null ? new ArrayList<>() : settings.stateWithholdings;
    }

    /**
     * True when any contribution type asks the user to sign the IRA agreement.
     */
    public boolean isAgreementNeeded() {
        for (IraTaxInfo.IraContributionItem item : getContributionTypes()) {
            // Only needSign equal to 1 counts, and null items are skipped. Before any load the
            // list is empty, so the result is false.
            if (item != null && item.needSign == 1) {
                return true;
            }
        }
        return false;
    }
}
