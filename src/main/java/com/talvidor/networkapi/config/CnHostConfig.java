package com.talvidor.networkapi.config;

/**
 * Production host table of the "cn" region: it uses the global production hosts.
 */
public final class CnHostConfig extends HostConfig {
    public CnHostConfig() {
        hosts.putAll(new ProductionEndpoints().hosts);
    }
}
