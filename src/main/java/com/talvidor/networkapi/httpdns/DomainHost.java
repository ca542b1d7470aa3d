package com.talvidor.networkapi.httpdns;

import java.io.Serializable;

/**
 * A server-given replacement of one of the app's domains, with its public key in Base64.
 */
public class DomainHost implements Serializable {
    public String key;
    public String domainName;
    public String pubKey;
}
