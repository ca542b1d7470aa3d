/*
 * Summarizes a user's transfer state: nationality, bank account and transfer counts, the latest
 * pending transfer, linked ACH accounts and recent activity.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TransferAccountOverview implements Serializable {

    /**
     * 用户国籍 46:中国
     */
    public int userNationality;
    public int bankAccountNum;
    public int transferNum;
    public TransferRecord2 latestPendingTransfer;
    public ArrayList<AchAccount> bankAccountList;
    /**
     * Elements are typed as Object, so callers must cast each entry.
     */
    public ArrayList<Object> recentActivityList;


    /**
     * Returns true only when the value is 46; an absent field stays 0 and returns false.
     */
    public boolean isChineseUsers(){
        return userNationality == 46;
    }
}
