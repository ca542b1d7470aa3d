/*
 * Loads the operation messages for one account and removes those whose batchIds are stored for
 * that account. The constructor starts an async read of the stored pop and marquee id lists from
 * AppSettings. sendNetworkRequest asks the US trade API for the messages. A result with code 1 is
 * filtered into lampMessages and popMessages before sendMessageToUI notifies listeners. A response
 * that arrives before the async read finishes is filtered against lists that may still be empty.
 */
package com.talvidor.library.broker.common.home.view.state.active.operation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.library.tradenetwork.bean.DepositMessage;
import com.talvidor.library.tradenetwork.bean.OperationMessages;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeOperationModel extends SinglePageModel {
    /**
     * Stored batchIds for marquee and pop messages, and the messages left after filtering; all are
     * read and written under the TradeOperationModel class lock.
     */
    private List<String> marqueeBatchIds = new ArrayList<>();
    private List<String> popBatchIds = new ArrayList<>();
    private List<DepositMessage> lampMessages = new ArrayList<>();
    private List<DepositMessage> popMessages = new ArrayList<>();
    private long accountId;

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        handleDataLoaded(code, message, (OperationMessages) data);
    }

    public TradeOperationModel(long accountId) {
        this.accountId = accountId;
        loadDismissedIds();
    }

    private void loadDismissedIds() {
        TaskExecutor.execute(new AsyncJob() {
            @Override
            public void job() {
                // The storage keys end with the account id, so each account keeps its own lists.
                String json = AppSettings.getInstance().getString("sp_key_trade_effective_pop_id_list" + accountId);
                ArrayList<String> popList = null;
                try {
                    if (!TextUtils.isEmpty(json)) {
                        // A corrupt or unparsable stored value is ignored and leaves that list
                        // empty.
                        popList = JSON.parseObject(json, new TypeReference<List<String>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    // Ignore
                }

                json = AppSettings.getInstance().getString("sp_key_trade_effective_marquee_id_list" + accountId);
                ArrayList<String> marqueeJSONObject = null;
                try {
                    if (!TextUtils.isEmpty(json)) {
                        marqueeJSONObject = JSON.parseObject(json, new TypeReference<List<String>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    // Ignore
                }

                // Locks on the class, so every instance of this model shares one lock with
                // filterMessages and getTopLampMessage.
                synchronized (TradeOperationModel.class) {
                    if (!CollectionUtils.isEmpty(popList)) {
                        popBatchIds.addAll(popList);
                    }

                    if (!CollectionUtils.isEmpty(marqueeJSONObject)) {
                        marqueeBatchIds.addAll(marqueeJSONObject);
                    }
                }
            }
        });
    }

    protected void handleDataLoaded(int code, String message, OperationMessages data) {
        // Failed loads leave the last filtered lists as they were; success replaces them.
        if (code == 1) {
            filterMessages(data);
        }

        sendMessageToUI(code, message, isDataEmpty());
    }

    private void filterMessages(OperationMessages data) {
        synchronized (TradeOperationModel.class) {
            lampMessages.clear();
            popMessages.clear();

            // The lists are cleared before this check, so a null payload leaves both empty.
            if (data == null) {
                return;
            }

            List<DepositMessage> marqueeMessages = data.lampMessageList;
            if (!CollectionUtils.isEmpty(marqueeMessages)) {
                for (DepositMessage message : marqueeMessages) {
                    // Null entries and messages whose batchId is in the stored list are skipped;
                    // server order is kept.
                    if (message != null && !marqueeBatchIds.contains(message.batchId)) {
                        lampMessages.add(message);
                    }
                }
            }

            List<DepositMessage> popMessageList = data.popMessageList;
            if (!CollectionUtils.isEmpty(popMessageList)) {
                for (DepositMessage message : popMessageList) {
                    if (message != null && !popBatchIds.contains(message.batchId)) {
                        popMessages.add(message);
                    }
                }
            }
        }
    }

    /**
     * Returns the first lamp message that passed the filter, or null when none did.
     */
    public DepositMessage getTopLampMessage() {
        synchronized (TradeOperationModel.class) {
            if (!CollectionUtils.isEmpty(lampMessages)) {
                return lampMessages.get(0);
            }
            return null;
        }
    }

    /**
     * The result is passed to onDataLoadFinish, which casts it to OperationMessages.
     */
    @Override
    protected void sendNetworkRequest() {
        ((USTradeApiInterface) mApiService).queryOperationMessage(accountId);
    }
}
