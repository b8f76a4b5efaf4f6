/*
 * Stand-in for the Umeng U-Share SDK's platform names (com.umeng.socialize.bean.SHARE_MEDIA): the
 * sign-in and share platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, QZONE, WEIXIN, WEIXIN_CIRCLE
}
