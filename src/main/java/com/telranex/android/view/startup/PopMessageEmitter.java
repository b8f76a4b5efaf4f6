package com.telranex.android.view.startup;

import com.telranex.android.model.json.PopMessageListModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

class PopMessageEmitter implements  ObservableOnSubscribe<Object> {
    final PopMessageCallback outer;
    final PopMessageListModel models;

    PopMessageEmitter(PopMessageCallback outer, PopMessageListModel models) {
        this.outer = outer;
        this.models = models;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
        // Only positions 1 and 0 are checked. When the response has no message for a position,
        // that user's stored messages for it are deleted.
        if (!this.models.containsPosition(1)) {
            this.outer.outer.popMessageDao.deleteByShowPosition(1, this.outer.username);
        }
        if (!this.models.containsPosition(0)) {
            this.outer.outer.popMessageDao.deleteByShowPosition(0, this.outer.username);
        }
    }
}
