/*
 * Exposes native actions to JavaScript on BookBarView's page. Touch locking, the error page and
 * login go to the owner and its activity. Toast, the bookshelf check and copy defer to
 * NativeInterface and are re-annotated with @JavascriptInterface so the page can still call them,
 * since annotations on overridden methods are not inherited. changeTitle does nothing.
 */
package com.telranex.android.view.bookstore;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.android.xiusebook.R;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.account.LoginActivity;

class BookStoreJsInterface extends NativeInterface {

    final BookBarView owner;  BookStoreJsInterface(BookBarView owner, BaseActivity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	@JavascriptInterface
	public void changeTitle(String title) 
	{}

	@Override
	@JavascriptInterface
	public void lockTouchEvent() 
	{
		owner.activity.setTouchLocked(true);
	}

	@Override
	@JavascriptInterface
	public void releaseTouchEvent() 
	{
		owner.activity.setTouchLocked(false);
	}

	@Override
	@JavascriptInterface
	public void showNetworkAnomaly() 
	{
		// Replaces the current page with the bundled error page.
		owner.loadPage("file:///android_asset/pages/error_page.html");
	}

	@Override
	@JavascriptInterface
	public void showLogin() 
	{
		Intent intent = new Intent(owner.activity, LoginActivity.class);
		owner.activity.startActivity(intent);
		// Starts the login screen with a custom enter and exit animation.
		owner.activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
	}

	@Override
	@JavascriptInterface
	public void showToast(String text) 
	{
		super.showToast(text);
	}

	@Override
	@JavascriptInterface
	public int verifyBookInBookrack(String bookId) 
	{
		return super.verifyBookInBookrack(bookId);
	}

	@Override
	@JavascriptInterface
	public void doCopy(String text) 
	{
		super.doCopy(text);
	}
}
