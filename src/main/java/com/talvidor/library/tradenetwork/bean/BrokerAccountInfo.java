/*
 * Identifies one broker account and its contact details, plus display labels for the account type
 * and any special account type.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class BrokerAccountInfo implements Serializable {
    public String brokerAccountId;
    public int brokerId;
    public String brokerName;
    public String email;
    public String phone;

    public String displayName; // 显示名称
    public String accountTypeName;// 账号类型
    public String iraType; // 特殊账户类型
    public String iraTypeName; // 特殊账户类型名称
}
