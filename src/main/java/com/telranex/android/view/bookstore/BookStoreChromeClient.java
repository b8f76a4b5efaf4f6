/*
 * Forwards a page's load progress to the owning BookBarView's progress bar, and turns JavaScript
 * alerts into log lines instead of dialogs.
 */
package com.telranex.android.view.bookstore;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BookStoreChromeClient extends WebChromeClient {

    final BookBarView owner; BookStoreChromeClient(BookBarView owner) {

		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {

		super.onProgressChanged(view, progress);
		owner.progressBar.setProgress(progress);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

		Log.i("BookStoreBrowerFragment", message);
		// Cancelling the result and returning true tells the WebView the alert was handled, so no
		// dialog is shown and the script continues.
		result.cancel();
		return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {

		super.onReceivedTitle(view, title);
	}
}
