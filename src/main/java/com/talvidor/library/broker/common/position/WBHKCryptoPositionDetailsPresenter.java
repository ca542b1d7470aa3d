/*
 * Gives the crypto presenter WBHK position-details and transaction-record models for every
 * account, whatever the broker or positionType.
 */
package com.talvidor.library.broker.common.position;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.position.model.WBHKTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBHKTickerTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.base.BaseTickerTransactionRecordModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WBHKCryptoPositionDetailsPresenter extends CryptoPositionDetailsPresenter {

    public WBHKCryptoPositionDetailsPresenter(AccountInfo account, String tickerId, TickerBase tickerBase, int positionType, String optionTag) {
        super(account, tickerId, tickerBase, positionType, optionTag);
    }

    @Override
    public BaseTickerPositionDetailsModel createDetailsModel(String secAccountId, TickerBase tickerBase) {
        // Both models get the ticker id as their second argument and the secAccountId parameter
        // third; a null tickerBase gives an empty ticker id.
        return new WBHKTickerPositionDetailsModel(account2.secAccountId, tickerBase == null ? "" : tickerBase.getTickerId(), secAccountId);
    }

    @Override
    public BaseTickerTransactionRecordModel createRecordModel(String secAccountId, TickerBase tickerBase) {
        // Uses the same argument order and null handling as the details model above.
        return new WBHKTickerTransactionRecordModel(account2.secAccountId, tickerBase == null ? "" : tickerBase.getTickerId(), secAccountId);
    }
}
