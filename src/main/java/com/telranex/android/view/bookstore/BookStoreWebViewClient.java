/*
 * Manages page loading for BookBarView's web view. Link clicks go to the owner first, the progress
 * bar shows on page start and hides on finish or error, and a failed load falls back either to a
 * copy under the cache path or to the bundled error page.
 */
package com.telranex.android.view.bookstore;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.telranex.android.common.utils.AppUtils;

@NBSInstrumented
class BookStoreWebViewClient extends NBSWebViewClient {
	final BookBarView owner;
	
	BookStoreWebViewClient(BookBarView owner) {

		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning true means the owner's openUrl handled the link. tel: links, and any URL
		// openUrl declines, return false so the WebView handles them itself.
		if (!url.startsWith("tel:")) {
			if (owner.openUrl(url))
				return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		super.onPageStarted(view, url, favicon);
		owner.progressBar.setVisibility(View.VISIBLE);
		owner.progressBar.setProgress(0);
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		// Turns automatic image loading back on once a page finishes, if it had been switched off.
		if (owner.webView.getWebView().getSettings().getLoadsImagesAutomatically() == false) {
			owner.webView.getWebView().getSettings().setLoadsImagesAutomatically(true);
		}
		owner.progressBar.setVisibility(View.INVISIBLE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		owner.progressBar.setVisibility(View.INVISIBLE);
		if (failingUrl.contains("file://") && !failingUrl.substring("file://".length(), failingUrl.length()).equals("null")) {
			String path = failingUrl.substring("file://".length(), failingUrl.length());
			owner.openUrl(AppUtils.getCachePath() + path);
		}
		else
			owner.loadPage("file:///android_asset/pages/error_page.html");
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {

		// Resends the form data without asking the user.
		resend.sendToTarget();
	}
}
