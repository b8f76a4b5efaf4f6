/*
 * A read-only model of the red packet's pictures and optional link, as the reader request returns
 * it; hasUrl treats a null or an empty href alike.
 */
package com.telranex.android.common.database.ormlite.table;

import android.text.TextUtils;

/**
 * The pictures of the reader's red packet, sealed and open, and the link it may carry.
 */
public class RedPaperBitmapModel {
    private String sealPic;
    private String openPic;
    private String href;
    private String hrefText;

    public String getSealPic() {
        return sealPic;
    }

    public String getOpenPic() {
        return openPic;
    }

    public String getHref() {
        return href;
    }

    public String getHrefText() {
        return hrefText;
    }

    /** Whether the packet carries a link. */
    public boolean hasUrl() {
        return !TextUtils.isEmpty(href);
    }
}
