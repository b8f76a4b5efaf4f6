/*
 * A single public static string, not final, so any code may reassign it.
 */
package com.telranex.android.config;

/**
 * Client settings sent to the server. EXTRA_INFO is appended as it is to the X-Client header.
 */
public class ClientConfig {
    public static String EXTRA_INFO = "";
}
