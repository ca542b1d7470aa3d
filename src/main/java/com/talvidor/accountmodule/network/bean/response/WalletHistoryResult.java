package com.talvidor.accountmodule.network.bean.response;

import com.talvidor.accountmodule.network.api.bean.HistoryItem;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a wallet's income and withdrawals.
 */
public class WalletHistoryResult implements Serializable {
    public List<HistoryItem> detailList;
}
