/*
 * A single callback that is handed the error of a failed share.
 */
package com.telranex.android.common.listener;

/**
 * Hears that a share to a platform failed.
 */
public interface ShareErrorListener {
    void onError(Throwable e);
}
