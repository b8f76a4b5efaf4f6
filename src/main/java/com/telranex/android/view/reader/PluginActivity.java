/*
 * Reads the plugin rows from SpeakerDao and falls back to one built-in entry when the table is
 * empty. A tap goes to selectSpeaker, which either installs a finished download on the app
 * executor or starts SpeakerDownloader with a first-try or a retry callback. A receiver registered
 * for SpeakerDownloader.ACTION_DOWNLOADED hears finished downloads while the screen is open. The
 * adapter and the listener are static and shared with other classes; onDestroy clears the adapter
 * but leaves the listener in place.
 */
package com.telranex.android.view.reader;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.android.xiusebook.R;
import com.telranex.android.common.account.SpeakerDownloader;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.database.SpeakerDao;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.model.SpeakerInfo;
import com.telranex.android.view.BaseActivity;

import java.io.File;
import java.util.List;

/**
 * The read-aloud voice plugin screen: the plugin and how far its download has got. A tap downloads
 * it from the media server (again after a failure); once it is on the device it is installed and
 * the reader that asked for it hears so.
 */
public class PluginActivity extends BaseActivity {
    /** The list of the screen while it is open, else null. */
    static SpeakerAdapter speakerAdapter;
    /** Hears that the plugin is installed: the reader waiting for a voice of it. */
    static PluginListener listener;
    /**
     * Taken from ApplicationData for its shared executor.
     */
    ApplicationData app;
    /**
     * SpeakerAdapter reads this list directly. Each SpeakerInfo in it carries its row's download
     * flags and percent.
     */
    List<SpeakerInfo> speakerList;
    private PluginReceiver receiver;

    /** Told on the main thread once the plugin's voices are installed. */
    interface PluginListener {
        void onPluginReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin);
        app = ApplicationData.instance;
        speakerList = new SpeakerDao().queryAll();
        // With no stored plugin, one default entry is added, so the screen always has a row to
        // tap.
        if (speakerList.isEmpty()) {
            SpeakerInfo speaker = new SpeakerInfo();
            speaker.setID("1");
            speaker.setName("听书插件");
            speaker.setSize(3322532);
            speakerList.add(speaker);
        }
        ListView list = (ListView) findViewById(R.id.plugin_list);
        speakerAdapter = new SpeakerAdapter(this);
        list.setAdapter(speakerAdapter);
        list.setOnItemClickListener(new SpeakerItemClickListener(this));
        findViewById(R.id.plugin_close).setOnClickListener(new PluginFinishClickListener(this));
        receiver = new PluginReceiver(this);
        // Registered as not exported, so only broadcasts from this app reach the receiver. It is
        // unregistered in onDestroy.
        registerReceiver(receiver, new IntentFilter(SpeakerDownloader.ACTION_DOWNLOADED), Context.RECEIVER_NOT_EXPORTED);
    }

    /** Whether the voice's resource of the plugin is installed. */
    static boolean isInstalled(String voice) {
        // Looks for the voice's .jet file in the plugin folder: a voice named v counts as
        // installed when pluginDir()/v.jet is a file.
        return new File(pluginDir(), voice + ".jet").isFile();
    }

    /** The folder of the plugin's zip, where its voices are installed. */
    static File pluginDir() {
        return new File(AppUtils.getStoragePath() + AppConstants.PLUGIN_FILE).getParentFile();
    }

    /** A plugin tapped: one on the device is installed, else it is downloaded (again after a failure). */
    void selectSpeaker(SpeakerInfo speaker) {
        // While a download is running, further taps are ignored.
        if (speaker.isDownload()) {
            return;
        }
        // The row is installed from the existing zip, with no new download, only when its percent
        // is 100 and FileUtils reports status 3 for PLUGIN_FILE.
        if (speaker.getPercent() == 100 && FileUtils.getFileStatus(AppConstants.PLUGIN_FILE) == 3) {
            initSpeaker(speaker);
            return;
        }
        // The failed flag is read before it is cleared, so a row that failed last time gets the
        // retry callback.
        boolean retry = speaker.isFailed();
        speaker.setFailed(false);
        speaker.setDownload(true);
        // The download URL is rebuilt on every tap from the current proxy prefix.
        speaker.setDownLoadUrl(AppUtils.getProxyUrlPrefix() + "readPlug.zip");
        // Refreshing before the download starts makes the row show its downloading state at once.
        speakerAdapter.refresh();
        SpeakerDownloader.getInstance().download(speaker,
                retry ? new PluginRetryCallback(this) : new PluginCallback(this));
    }

    /** Installs the downloaded plugin's voices; the listener hears once they are ready. */
    void initSpeaker(SpeakerInfo speaker) {
        // Unzipping runs on the shared executor, off the main thread, and PluginInstallCallback
        // moves the result back to the main thread.
        app.executor.execute(new PluginInstallTask(speaker, new PluginInstallCallback(this)));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Cleared so the static field no longer reaches this finished activity through the
        // adapter.
        speakerAdapter = null;
        super.onDestroy();
    }
}
