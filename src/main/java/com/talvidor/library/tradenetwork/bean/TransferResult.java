/*
 * The result of a submitted transfer: a success flag, tips, whether a selfie check is needed, and
 * the same fee, method, settlement, wire and bank-style fields that AchAccount carries.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class TransferResult implements Serializable {
    public String id;
    public String achId;
    public String transferId;
    public boolean result;
    public String tips;
    public boolean needSelfieCheck;
    //转账的方式
    public String transferMethod;
    //fees 手续费
    public String transferFees;
    //预计的到账时间
    public String estimatedSettlementDate;
    //被谁收款
    public String chargedBy;
    public BankStyle talvidorBank;
    public String wireId;
    // 发起交易后多久能到账
    public int remain;
}
