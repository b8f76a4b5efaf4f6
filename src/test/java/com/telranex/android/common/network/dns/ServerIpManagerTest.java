/*
 * Checks that the DNS managers resolve app hosts to the local replacement server's address and
 * fall back to the bare host name otherwise. Resolution runs in the background, so lookUp asks
 * once to start it, waits until analyzing clears and asks again.
 */
package com.telranex.android.common.network.dns;

import static org.junit.Assert.assertEquals;

import com.telranex.android.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ServerIpManagerTest {

    /** Asks until the manager's answer settles: a lookup runs in the background. */
    private static String lookUp(ServerIpManager manager, String host) throws InterruptedException {
        manager.getIp(host);
        AppHost.waitFor(() -> !manager.analyzing);
        return manager.getIp(host);
    }

    @Test
    public void appHostsResolveToAReachableAddressAndOthersFallBackToTheirName() throws Exception {
        ReplacementServer server = AppHost.server();
        // The expected answer includes the server's port, so a resolved host maps to this exact
        // reachable address.
        String address = "127.0.0.1:" + server.getPort();
        assertEquals(address, lookUp(HttpDnsIpManager.getInstance(), "localhost"));
        assertEquals(address, lookUp(DnsPodIpManager.getInstance(), "media.localhost"));
        assertEquals("unknown.invalid", lookUp(HttpDnsIpManager.getInstance(), "unknown.invalid"));
    }

    @Test
    public void mediaServerIsFoundAndPinged() throws Exception {
        AppHost.server();
        MediaIpManager media = MediaIpManager.getInstance();
        media.refresh();
        // refresh works asynchronously; getIp stays null until the media server is found.
        AppHost.waitFor(() -> media.getIp() != null);
        assertEquals("127.0.0.1", media.getIp());
    }
}
