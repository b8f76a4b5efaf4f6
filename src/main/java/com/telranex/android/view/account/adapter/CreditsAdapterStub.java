/*
 * Declares an empty package-private class with no state or behavior.
 */
package com.telranex.android.view.account.adapter;

class CreditsAdapterStub {
}
