/*
 * Holds one tips text for a transfer.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class TransferTips implements Serializable {
    public String tipsInfo;
}
