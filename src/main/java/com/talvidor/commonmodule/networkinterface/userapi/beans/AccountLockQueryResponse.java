package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The account lock state: whether it is on (openFlag), the account kind (accoutType 1 phone, else
 * email) with the masked phone and email, and the devices allowed to log in.
 */
public class AccountLockQueryResponse implements Serializable {
    public boolean openFlag;
    public int accoutType;
    public String desensitizedPhone;
    public String desensitizedEmail;
    public ArrayList<AccountDeviceBean> userDeviceRelationList;
}
