/*
 * The body of the HTTP DNS resolve call, sent as JSON by DnsApiInterface.getDns.
 */
package com.talvidor.networkapi.httpdns;

import java.io.Serializable;

public class DnsRequest implements Serializable {
    public String mcc;
    public String mnc;
    /**
     * online, pre, pre1 or dev.
     */
    public String type;
    public String registeraddress;
}
