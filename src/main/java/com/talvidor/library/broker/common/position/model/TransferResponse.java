/*
 * Serializable result of a transfer call: a success flag, a message, the transfer id and the last
 * serial id.
 */
package com.talvidor.library.broker.common.position.model;

import java.io.Serializable;

public class TransferResponse implements Serializable {
    public String lastSerialId;
    public Boolean success;
    public String message;
    public String transferId;
}
