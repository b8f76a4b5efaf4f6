/*
 * Builds every font's path from its style name under the app storage's font folder, so a
 * downloaded font is recognised only by that file existing. Downloads go to the app executor as a
 * FontDownloadTask, which reports back to the activity held here.
 */
package com.telranex.android.view.reader.font;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.json.SettingFontListBean;
import com.telranex.android.view.reader.BookSettingFontActivity;

import java.io.File;

/**
 * The reader's fonts on this device: which one the settings use, where a font's file lies, and
 * the download of a font from the server's list.
 */
public class FontManager {
    final BookSettingFontActivity activity;

    public FontManager(BookSettingFontActivity activity) {
        this.activity = activity;
    }

    /** The file a font is kept in, by its style name. */
    public static File fontFile(String fontStyle) {
        // The parts are joined by plain string concatenation: style s gives the storage path +
        // FONT_DIR + "s.ttf".
        return new File(AppUtils.getStoragePath() + AppConstants.FONT_DIR + fontStyle + ".ttf");
    }

    public boolean isDefaultFont() {
        // The constant is on the left, so a null font style gives false and throws nothing.
        return "default".equals(PrefUtils.getReadSettings().getFontStyle());
    }

    public boolean isDownloaded(SettingFontListBean.Font font) {
        return fontFile(font.getFontStyle()).exists();
    }

    /** Fetches the font's file in the background; the screen hears of the end (onFontDownloaded). */
    public void download(SettingFontListBean.Font font) {
        ApplicationData.instance.executor.execute(new FontDownloadTask(activity, font));
    }
}
