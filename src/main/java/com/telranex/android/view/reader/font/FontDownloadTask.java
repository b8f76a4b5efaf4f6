/*
 * One instance runs twice. First, on the executor, it fetches the font bytes, writes them to a
 * .part file and renames that file to the font's file. Then, with finished set, it runs on the
 * activity's handler and reports the result. The downloaded and finished fields carry the result
 * from the first run to the second.
 */
package com.telranex.android.view.reader.font;

import com.telranex.android.common.callback.HttpRequester;
import com.telranex.android.model.json.SettingFontListBean;
import com.telranex.android.view.reader.BookSettingFontActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads a font's file in the background (a part file, renamed when whole), then runs again on
 * the screen's thread to tell the font screen how it went.
 */
class FontDownloadTask implements Runnable {
    final BookSettingFontActivity activity;
    final SettingFontListBean.Font font;
    private boolean downloaded;
    private boolean finished;

    FontDownloadTask(BookSettingFontActivity activity, SettingFontListBean.Font font) {
        this.activity = activity;
        this.font = font;
    }

    @Override
    public void run() {
        if (finished) {
            activity.onFontDownloaded(font, downloaded);
            return;
        }
        try {
            // Any exception, from the fetch or from writing the file, leaves downloaded false.
            byte[] bytes = new HttpRequester().fetchBytes(font.getFontUrl(), null, false, 1);
            File file = FontManager.fontFile(font.getFontStyle());
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (FileOutputStream out = new FileOutputStream(part)) {
                out.write(bytes);
            }
            // A zero-length body or a failed rename counts as a failure. Only a successful rename
            // creates the file that isDownloaded checks for.
            downloaded = bytes.length > 0 && part.renameTo(file);
        } catch (Exception e) {
            downloaded = false;
        }
        finished = true;
        activity.handler.post(this);
    }
}
