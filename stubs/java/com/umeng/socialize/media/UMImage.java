/*
 * Stand-in for the Umeng U-Share SDK's picture (com.umeng.socialize.media.UMImage): a picture of
 * the app's resources or at a URL, handed to the platform as it is.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Both constructors here drop their arguments, while U-Share's keep the picture.
     */
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
