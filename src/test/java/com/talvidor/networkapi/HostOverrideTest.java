/*
 * Checks that, with the host override pointed at a loopback address, each kind of host DnsManager
 * hands out comes from that override.
 */
package com.talvidor.networkapi;

import static org.junit.Assert.assertEquals;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host setting points every API, the quote push and the IM broker at one server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HostOverrideTest {

    @Before
    public void pointAtThisMachine() {
        AppSettings.init(RuntimeEnvironment.getApplication());
        HostConfig.setOverrideHost("http://127.0.0.1:18080");
    }

    @After
    public void clear() {
        HostConfig.setOverrideHost("");
    }

    @Test
    public void everyHostGoesToTheOverride() {
        // Each kind of endpoint takes its own form of the override: API base URLs end with a
        // slash, the push address uses the tcp scheme on port 1883, the IM broker is host and port
        // without a scheme, and getHostForApi gives the bare host.
        assertEquals("http://127.0.0.1:18080/", DnsManager.getBaseUrl(HostConfig.ApiType.QUOTEAPI_GW));
        assertEquals("http://127.0.0.1:18080/", DnsManager.getUrl(HostConfig.ApiType.TRADEAPI_US));
        assertEquals("tcp://127.0.0.1:1883", DnsManager.getUrl(HostConfig.ApiType.PUSH));
        assertEquals("127.0.0.1:18080", DnsManager.getUrl(HostConfig.ApiType.IM_BROKER));
        assertEquals("127.0.0.1", DnsManager.getHostForApi(HostConfig.ApiType.USERAPI));
    }
}
