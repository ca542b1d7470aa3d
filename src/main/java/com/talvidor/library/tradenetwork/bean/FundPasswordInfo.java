/*
 * Holds a fund password code.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class FundPasswordInfo implements Serializable {
    public String fpPwdCode;

    public FundPasswordInfo() {

    }

}
