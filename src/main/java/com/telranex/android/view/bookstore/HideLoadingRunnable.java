/*
 * A Runnable that hides the BookBarView's loading view. It reads the owner's loadingView field
 * when it runs, not when it is built.
 */
package com.telranex.android.view.bookstore;

import android.view.View;

/**
 * Uses GONE rather than INVISIBLE, so the loading view also stops taking layout space.
 */
class HideLoadingRunnable implements Runnable {
    final BookBarView owner;

	HideLoadingRunnable(BookBarView owner) {
        this.owner = owner;
	}

	@Override
	public void run() {

        owner.loadingView.setVisibility(View.GONE);
	}
	
}
