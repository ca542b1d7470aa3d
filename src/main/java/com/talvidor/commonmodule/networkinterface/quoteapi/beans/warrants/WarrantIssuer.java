/*
 * Serializable pair of an issuer name and its numeric issuerId.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.warrants;

import java.io.Serializable;

public class WarrantIssuer implements Serializable {
    public String issuer;
    public int issuerId;
}
