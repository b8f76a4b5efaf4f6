/*
 * Callback interface with a single onError, for a failed call to the reader service.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

/**
 * Learns that a call to the reader service failed.
 */
public interface ErrorListener {
    void onError();
}
