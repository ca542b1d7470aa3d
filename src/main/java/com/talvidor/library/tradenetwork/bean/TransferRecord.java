/*
 * Holds one transfer entry: id, time, status, type and amount.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class TransferRecord implements Serializable {
    public String id;
    public String createTime;
    public String status;
    public String type;
    public String amount;

}
