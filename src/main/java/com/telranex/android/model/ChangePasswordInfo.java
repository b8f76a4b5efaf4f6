package com.telranex.android.model;

/**
 * The server's answer to a password change: its status and message.
 */
public class ChangePasswordInfo extends BaseResult {
}
