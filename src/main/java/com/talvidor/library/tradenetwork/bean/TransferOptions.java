/*
 * Groups transfer settings by channel: ACH, wire and other.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class TransferOptions implements Serializable {

    /**
     * ACH and wire both reuse the IraTaxInfo structure.
     */
    public IraTaxInfo ach;
    public IraTaxInfo wire;
    public OtherTransferOption other;

    public static class OtherTransferOption implements Serializable {

        /**
         * 是否需要协议书
         */
        public boolean needAcceptAgreement;
    }
}
