/*
 * Builds a money transfer request from account, amount and serial fields, optional security
 * verification details, and three check flags that start true.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class TransferRequest implements Serializable {
    public int brokerId;
    public long secAccountId;
    public String id;
    public String amount;

    public String serialId;
    public String achId;

    public SecurityVerification securityVerification;

    public boolean riskPrecheckAml;
    public boolean selfieCheck;
    public boolean achAgreement;
    public String customerType;
    public Object iraDetails;

    /**
     * Values meant for SecurityVerification.method.
     */
    public static final String VERIFY_METHOD_PWD = "login";
    public static final String VERIFY_METHOD_QUESTION = "question";
    public static final String VERIFY_METHOD_CAPTCHA = "captcha";

    public static class SecurityVerification implements Serializable {
        public String method;
        public String pwd;
        public String questionAnswer;
        public String captcha;
    }

    /**
     * All three check flags default to true, so a caller must clear one explicitly to send false.
     */
    public TransferRequest() {
        this.riskPrecheckAml = true;
        this.selfieCheck = true;
        this.achAgreement = true;
    }
}
