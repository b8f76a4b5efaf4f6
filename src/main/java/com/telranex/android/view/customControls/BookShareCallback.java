/*
 * Builds and sends a share once the book has been fetched: the link is the popup's URL prefix plus
 * the platform key, the book id and a share parameter, shown with the popup's thumbnail and
 * reported to its share listener. Subclasses supply the platform and the key.
 */
package com.telranex.android.view.customControls;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;

/**
 * Shares the fetched book to one platform: a link to the book (the platform's key in its from
 * parameter) with the book's name, author and cover.
 */
abstract class BookShareCallback implements CallBackInterface {
    final SharePopupWindow popup;
    final SHARE_MEDIA platform;
    final String key;

    BookShareCallback(SharePopupWindow popup, SHARE_MEDIA platform, String key) {
        this.popup = popup;
        this.platform = platform;
        this.key = key;
    }

    @Override
    public Object callBack(Object result) {
        BookInfo book = (BookInfo) result;
        // A null book shares nothing and shows no error.
        if (book != null) {
            // The key follows popup.urlPrefix with no separator, and only "&bookId=" and "&share="
            // come after it, so the prefix has to end where the key's value begins.
            UMWeb web = new UMWeb(popup.urlPrefix + key + "&bookId=" + book.getBookId() + "&share=" + AppUtils.getShareParam());
            web.setTitle("<<" + book.getBookName() + ">>");
            web.setThumb(popup.thumb);
            web.setDescription("作者：" + book.getBookAuthor());
            new ShareAction(popup.activity).setPlatform(platform).setCallback(popup.shareListener)
                    .withText("<<" + book.getBookName() + ">>").withMedia(web).share();
        }
        // Always null; the share's outcome goes to popup.shareListener, not to the caller.
        return null;
    }
}
