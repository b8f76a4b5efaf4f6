/*
 * When the callback receives a BookInfo, marks BookInfoActivity's shelf button as already on the
 * shelf and gives it the disabled colour. Any other result, including null, leaves the button
 * unchanged, and the method always returns null.
 */
package com.telranex.android.view.bookstore;

import android.support.v4.content.ContextCompat;

import com.android.xiusebook.R;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;

class ShelfStatusCallback implements CallBackInterface {
    final BookInfoActivity activity;
    ShelfStatusCallback(BookInfoActivity activity) {

        this.activity = activity;
    }

    @Override
	public Object callBack(Object result) {

		if ((result instanceof BookInfo)) {
			BookInfo info = (BookInfo) result;
			if (info != null) {
                activity.shelfButton.setText("已在书架");
                activity.shelfButton.setTextColor(ContextCompat.getColor(activity, R.color.comm_button_style1_disable));
			}
		}

		return null;
	}
	
}
