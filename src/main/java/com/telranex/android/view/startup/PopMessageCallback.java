/*
 * Receives the pop message list requested by StartupManager.syncPopMessages and saves each message
 * for the user through the manager's PopMessageDao. Messages at show position 1 become
 * PopMessageObserver instances registered with the manager. Position 0 pictures are loaded through
 * Glide into a target that only preloads them. After the loop, a PopMessageEmitter subscribed on
 * the io scheduler deletes stored messages of each position that is missing from the reply.
 */
package com.telranex.android.view.startup;

import com.bumptech.glide.Glide;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.database.ormlite.table.PopMessageModel;
import com.telranex.android.common.popup.impl.PopMessageObserver;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.PopMessageListModel;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import java.util.List;

class PopMessageCallback extends RetrofitCallback<PopMessageListModel> {
    final StartupManager manager;
    final String username;

    PopMessageCallback(StartupManager manager, String username){
        this.manager = manager;
        this.username = username;
    }

    @Override
    public void onSuccess(RetrofitResult<PopMessageListModel> result) {
        PopMessageListModel messageListModel = result.getData();
        List<PopMessageModel> models = messageListModel.getTableScreens();
        if (models != null && !models.isEmpty()) {
            for (PopMessageModel model : models) {
                // Local show count and last show date survive a refresh. They are copied from the
                // stored record with the same per-user unique id, or set to 0 for a new message,
                // before the save.
                PopMessageModel oldModel = this.manager.popMessageDao.findByUniqueId(model.getUniqueId(this.username));
                boolean isNew = oldModel == null;
                model.setLocalShownTimes(isNew ? 0 : oldModel.getLocalShownTimes());
                model.setLocalLatestShowDate(isNew ? 0L : oldModel.getLocalLatestShowDate());
                this.manager.popMessageDao.save(model, this.username);
                if (model.getShowPosition() == 1) {
                    this.manager.registerObserver(new PopMessageObserver(this.manager.activity, model));
                } else if (model.getShowPosition() == 0) {
                    Glide.with(this.manager.activity).load(model.getPictureUrl()).into(new PopMessageImageTarget(this));
                }
            }
        }
        Observable.create(new PopMessageEmitter(this, messageListModel)).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<PopMessageListModel>> response) {}
}
