package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * Answer to a deposit submission: the id of the transfer it created.
 */
public class DepositSubmitResponse implements Serializable {
    public String id;
}
