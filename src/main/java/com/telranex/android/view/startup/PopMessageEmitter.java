/*
 * Deletes the callback user's stored pop messages for show position 1 or 0 when that position no
 * longer appears in the fetched list. It runs on the io scheduler when PopMessageCallback
 * subscribes the Observable built from it.
 */
package com.telranex.android.view.startup;

import com.telranex.android.model.json.PopMessageListModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

class PopMessageEmitter implements  ObservableOnSubscribe<Object> {
    final PopMessageCallback callback;
    final PopMessageListModel models;

    PopMessageEmitter(PopMessageCallback callback, PopMessageListModel models) {
        this.callback = callback;
        this.models = models;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
        if (!this.models.containsPosition(1)) {
            this.callback.manager.popMessageDao.deleteByShowPosition(1, this.callback.username);
        }
        if (!this.models.containsPosition(0)) {
            this.callback.manager.popMessageDao.deleteByShowPosition(0, this.callback.username);
        }
    }
}
