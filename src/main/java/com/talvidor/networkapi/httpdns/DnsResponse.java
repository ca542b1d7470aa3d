package com.talvidor.networkapi.httpdns;

import java.io.Serializable;
import java.util.List;

public class DnsResponse implements Serializable {
    public List<Domain> domains;

    public static class Domain implements Serializable {
        public String domain;
        public List<String> ips;
        /**
         * Seconds until the answer should be asked again.
         */
        public int ttl;
    }
}
