package com.telranex.android.common.utils;

/**
 * The content of a share sent to WeChat through WeChatShare.
 */
public class ShareParams {
}
