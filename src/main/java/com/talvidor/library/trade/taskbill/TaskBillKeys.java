package com.talvidor.library.trade.taskbill;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class TaskBillKeys {
    /**
     * With a null account the key is the bare prefix, while the "had show" key appends "null"
     * instead.
     */
    public static String getShowTaskBillKey(AccountInfo account) {
        return "sp_show_task_bill" + (account == null ? "" : account.secAccountId);
    }

    public static String getHadShowTaskBillKey(AccountInfo account) {
        return "sp_had_show_task_bill" + (account == null ? "null" : account.secAccountId);
    }

    /**
     * Set once the tax-bill permission of the account has been asked from the server.
     */
    public static String getCheckedKey(AccountInfo account) {
        return "sp_checked_task_bill" + (account == null ? "null" : account.secAccountId);
    }
}
