/*
 * Static Weibo sign-in settings read by the login code; they are public, non-final fields, so any
 * class can change them.
 */
package com.telranex.android.common.account;

/**
 * The sign-in platform's settings for this app.
 */
public class LoginConfig {
    public static String appId = "YOUR_WEIBO_APP_ID";
    public static String appKey = "YOUR_WEIBO_APP_KEY";
    public static String appSecret = "YOUR_WEIBO_APP_SECRET";
    public static String redirectUrl = "YOUR_WEIBO_REDIRECT_URL";
}
