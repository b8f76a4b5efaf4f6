/*
 * Stores the model in prefs as Gson JSON and starts the picture download on the app executor;
 * getRedPaper reads the same JSON back.
 */
package com.telranex.android.view.reader;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.telranex.android.common.utils.PrefUtils;

/**
 * The red packet's pictures the reader shows, the same for every book: kept under the pref
 * red_paper_bitmap, their files fetched into the download cache.
 */
class RedPaperStore {

    void save(RedPaperBitmapModel model) {
        // A null model leaves the stored pictures and the pref unchanged.
        if (model == null) {
            return;
        }
        PrefUtils.putString("red_paper_bitmap", new Gson().toJson(model));
        // The pref is written before the download starts, so a reader can find the model while its
        // picture files are still being fetched.
        ApplicationData.instance.executor.execute(new RedPaperPictureDownload(model));
    }

    /** The pictures kept, or null before the first fetch. */
    RedPaperBitmapModel getRedPaper(String bookId) {
        String json = PrefUtils.getString("red_paper_bitmap");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, RedPaperBitmapModel.class);
    }
}
