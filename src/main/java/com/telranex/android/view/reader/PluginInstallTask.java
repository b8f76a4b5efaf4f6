/*
 * Reads the plugin zip from storage with a ZipInputStream and writes every entry, under its bare
 * file name, into PluginActivity.pluginDir(), the folder that holds the zip. The callback gets the
 * speaker only after all entries are written. An IOException is printed and the method returns
 * without calling the callback, so no listener hears of a failed install.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.SpeakerInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks the downloaded plugin's voices next to its zip, then tells the callback. */
class PluginInstallTask implements Runnable {
    final SpeakerInfo speaker;
    final CallBackInterface callback;

    PluginInstallTask(SpeakerInfo speaker, CallBackInterface callback) {
        this.speaker = speaker;
        this.callback = callback;
    }

    @Override
    public void run() {
        File dir = PluginActivity.pluginDir();
        try (InputStream in = new FileInputStream(AppUtils.getStoragePath() + AppConstants.PLUGIN_FILE);
                ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // Only the last part of the entry's path is kept, so nested folders in the zip end
                // up in one folder, and entries with the same name overwrite each other.
                File file = new File(dir, new File(entry.getName()).getName());
                try (OutputStream out = new FileOutputStream(file)) {
                    // read returns -1 at the end of the entry; the loop stops on any value that is
                    // not above zero.
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        callback.callBack(speaker);
    }
}
