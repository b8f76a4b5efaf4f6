/*
 * Takes the pay task's result map and keeps only its "resultStatus" entry.
 */
package com.telranex.android.common.utils;

import java.util.Map;

/**
 * Reads the result map that Alipay's pay task returns.
 */
public class AlipayResultParser {
    private final String resultStatus;

    public AlipayResultParser(Map<String, String> result) {
        // A null map and a map without the key both leave the status null, which callers must
        // treat as a failure.
        resultStatus = result == null ? null : result.get("resultStatus");
    }

    /** 9000 paid, 8000 waiting, 6001 cancelled by the user; anything else failed. */
    public String getResultStatus() {
        return resultStatus;
    }
}
