/*
 * Same shape as HttpDnsResult but a separate type: one list of address strings.
 */
package com.telranex.android.model.json.result;

import java.util.List;

/**
 * A lookup's answer: the addresses found.
 */
public class MediaHttpDnsResult {
    private List<String> ips;

    public List<String> getIps() {
        return ips;
    }
}
