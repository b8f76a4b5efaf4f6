/*
 * Downloads a read-aloud voice's plugin on the app's shared executor. download wraps the voice and
 * callback in a SpeakerDownloadTask. The task fetches the bytes, writes them to the single plugin
 * file under the storage path, sets the voice to 100 percent, saves it through SpeakerDao and
 * broadcasts ACTION_DOWNLOADED. Any exception marks the voice failed instead. Either way its
 * download flag is cleared, and the callback gets the voice on the executor's thread.
 */
package com.telranex.android.common.account;

import android.content.Intent;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.HttpRequester;
import com.telranex.android.common.database.SpeakerDao;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.SpeakerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the read-aloud plugin in the background into AppConstants.PLUGIN_FILE and keeps the
 * voice's progress. A finished download is broadcast (ACTION_DOWNLOADED) for the plugin screen.
 */
public class SpeakerDownloader {
    public static final String ACTION_DOWNLOADED = "com.telranex.android.action.SPEAKER_DOWNLOADED";
    private static final SpeakerDownloader instance = new SpeakerDownloader();

    public static SpeakerDownloader getInstance() {
        return instance;
    }

    /** The callback, when given, gets the voice once its plugin is on disk or its download failed. */
    public void download(SpeakerInfo speaker, CallBackInterface callback) {
        ApplicationData.instance.executor.execute(new SpeakerDownloadTask(speaker, callback));
    }

    /** Fetches the plugin, writes it and marks the voice finished, or failed. */
    static class SpeakerDownloadTask implements Runnable {
        final SpeakerInfo speaker;
        final CallBackInterface callback;

        SpeakerDownloadTask(SpeakerInfo speaker, CallBackInterface callback) {
            this.speaker = speaker;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                byte[] bytes = new HttpRequester().fetchBytes(speaker.getDownLoadUrl(), null, false, 0);
                // Every voice writes to this same path, so a later download overwrites the file an
                // earlier one wrote.
                File file = new File(AppUtils.getStoragePath() + AppConstants.PLUGIN_FILE);
                // Creates the folder when it is missing; the mkdirs result is not checked, and a
                // folder that still doesn't exist shows up as the FileOutputStream's exception,
                // which marks the voice failed.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
                speaker.setPercent(100);
                List<SpeakerInfo> speakers = new ArrayList<SpeakerInfo>();
                speakers.add(speaker);
                new SpeakerDao().saveAll(speakers);
                Intent downloaded = new Intent(ACTION_DOWNLOADED);
                // Setting the package limits the broadcast to this app's own receivers.
                downloaded.setPackage(ApplicationData.context.getPackageName());
                ApplicationData.context.sendBroadcast(downloaded);
            } catch (Exception e) {
                e.printStackTrace();
                speaker.setFailed(true);
            }
            // Runs after both success and failure, so the voice never stays marked as downloading.
            speaker.setDownload(false);
            if (callback != null) {
                callback.callBack(speaker);
            }
        }
    }
}
