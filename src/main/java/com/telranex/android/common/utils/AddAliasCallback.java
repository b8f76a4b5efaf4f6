/*
 * Receives the push service's result for binding a user id as an alias, and remembers the id only
 * when the binding succeeded.
 */
package com.telranex.android.common.utils;

import com.umeng.message.UTrack;

/**
 * Hears the push service's answer to binding the user's alias; on success the alias is kept in
 * the pref "lastaliasname", so that the next user's login removes it first.
 */
class AddAliasCallback implements UTrack.ICallBack {
    final String userId;

    AddAliasCallback(String userId) {
        this.userId = userId;
    }

    @Override
    public void onMessage(boolean isSuccess, String message) {
        if (isSuccess) {
            // On failure nothing is written, so the previously stored alias stays in place.
            PrefUtils.putString("lastaliasname", userId);
        }
    }
}
