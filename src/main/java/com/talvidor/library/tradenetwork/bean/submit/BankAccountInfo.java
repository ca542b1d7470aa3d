/*
 * Plain holder for one bank account's details, all public strings. bankType is meant to hold one
 * of the two constants below.
 */
package com.talvidor.library.tradenetwork.bean.submit;

import java.io.Serializable;

public class BankAccountInfo implements Serializable {

    /**
     * Allowed values for bankType.
     */
    public static final String BANK_TYPE_SWIFT = "SWIFT";
    public static final String BANK_TYPE_ABA = "ABA";

    public String bankAccountName; // 银行户口户名
    public String bankAccount; // 银行户口帐号
    public String bankName; // 银行名称
    public String bankCode; // 银行代码
    public String bankType; // 银行类型  ABA或SWIFT
    public String bankCountry; // 国家
    public String bankStateProvince; // 州/省
    public String bankCity; // 城市
    public String bankIsoCode3; // 国家代码

}
