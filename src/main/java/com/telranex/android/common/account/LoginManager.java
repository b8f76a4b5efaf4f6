package com.telranex.android.common.account;

/**
 * Leads the user through logging in or binding an account from anywhere in the app.
 */
public class LoginManager {
}
