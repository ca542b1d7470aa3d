package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * One reason why part of the cash cannot be withdrawn, with its amount.
 */
public class NonWithdrawDetail implements Serializable {
    public String name;
    public String amount;
    public String desc;
}
