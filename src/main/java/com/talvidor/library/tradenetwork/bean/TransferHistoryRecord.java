package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * One ACATS transfer-in record of an account; its id is the paging cursor and the key of its
 * detail page.
 */
public class TransferHistoryRecord implements Serializable {
    public String id;
}
