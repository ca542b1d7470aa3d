package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * The answer to binding a third-party login to the account.
 */
public class BindThirdAccount implements Serializable {
    public boolean result;
}
