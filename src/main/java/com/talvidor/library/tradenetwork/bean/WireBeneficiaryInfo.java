/*
 * Holds wire transfer instructions: beneficiary and bank details, remitter data, and a separate
 * set of fields for US banks.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class WireBeneficiaryInfo implements Serializable {
    public String beneficiaryBank;
    public String bankAba;
    public String beneficiary;
    public String beneficiaryAccount;
    public String beneficiaryAddress;
    public String beneficiaryBankAddress;
    public String beneficiaryBankSwift;
    public String beneficiaryCity;
    public String beneficiaryRegion;
    public String beneficiaryBankCity;
    public String beneficiaryBankRegion;
    public String beneficiaryBankRoutingNumber;
    public String beneficiaryPhoneNumber;
    public String remitter;
    public String remitterAccountNumber;
    public String ffc;

    //for usa
    public String usaBeneficiaryBank;
    /**
     * Part of the US-only group, kept apart from the general beneficiary bank fields above.
     */
    public String usaBeneficiaryBankAddress;
    public String usaBeneficiaryBankNumber;
    public String usaBeneficiary;
    public String usaBeneficiaryAccount;

}
