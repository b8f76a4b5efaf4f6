/*
 * Wraps the list under one key; the list is null when the reply omits that key.
 */
package com.telranex.android.model;

import java.util.List;

/**
 * The server's pushed messages for this device.
 */
public class PushInfoList {
    private List<PushInfo> pushInfoList;

    public List<PushInfo> getPushInfoList() {
        return pushInfoList;
    }
}
