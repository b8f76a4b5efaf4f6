/*
 * Receives web view events from CreditsDuiBaActivity for a CreditsActivity. Only a page start has
 * an effect, which is to put the activity into its loading state; config, finish and error events
 * are ignored.
 */
package com.telranex.android.view.account;

import android.webkit.WebView;

class CreditsWebViewCallback implements CreditsDuiBaActivity.WebViewListener {
	
	final CreditsActivity activity;

	CreditsWebViewCallback( CreditsActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public void onPageConfig(WebView webview, String url, String title,
			String topcolor, String versionCode) {
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
	}

	@Override
	public void onReceivedError(WebView webview, String url) {			
	}

	@Override
	public void onPageStarted(WebView webview, String url) {			
		activity.showLoading(true);
	}

}
