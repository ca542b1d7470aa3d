package com.talvidor.library.broker.common.home.view.state.active.overview.menu.taxbill;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.trade.taskbill.TaskBillKeys;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

/**
 * Asks whether the account may see its tax bills. A successful answer is kept in KeyValueCache
 * under the account's show key (read by the menus and the document page) and marks the account as
 * checked, so the question is not asked again.
 */
public class CheckTaxBillPermissionModel extends TradeSinglePageModel<USTradeApiInterface, Boolean> {

    private final AccountInfo accountInfo;

    public CheckTaxBillPermissionModel(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    protected void requestData() {
        apiService.checkTaxBillPermission(accountInfo.secAccountId);
    }

    @Override
    protected void onDataLoaded(int resultCode, String msg, Boolean data) {
        if (resultCode == 1) {
            KeyValueCache cache = KeyValueCache.getInstance(BaseApplication.instance);
            cache.putBoolean(TaskBillKeys.getShowTaskBillKey(accountInfo), Boolean.TRUE.equals(data));
            cache.putBoolean(TaskBillKeys.getHadShowTaskBillKey(accountInfo), true);
            cache.putBoolean(TaskBillKeys.getCheckedKey(accountInfo), true);
        }
        sendMessageToUI(resultCode, msg, data == null);
    }
}
