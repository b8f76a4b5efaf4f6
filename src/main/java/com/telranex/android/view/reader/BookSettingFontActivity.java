/*
 * Lists the system font and the server's fonts, and writes the chosen font style into the stored
 * reader settings. The list starts with only the system row. FontListLoader then fills fonts
 * through onFontListLoaded, or a toast reports the failure. A pick either applies a font already
 * on the device or starts a download through FontManager. FontManager reports back through
 * onFontDownloaded, and the downloading index is cleared there. While a download runs, other picks
 * are ignored and Back asks for confirmation first. Every change of state goes through
 * refreshFontList, which posts the adapter refresh to the main thread.
 */
package com.telranex.android.view.reader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.model.json.SettingFontListBean;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.bookstore.listener.FontListListener;
import com.telranex.android.view.dialog.CustomAlertDialog;
import com.telranex.android.view.reader.font.FontListLoader;
import com.telranex.android.view.reader.font.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's font screen: the system font and the server's fonts with a picture of each. A font
 * not yet on the device is downloaded when picked, then used; the reader takes it when it comes
 * back.
 */
public class BookSettingFontActivity extends BaseActivity implements FontListListener {
    /**
     * This handler is bound to the main looper, so runnables posted to it run on the UI thread
     * even when refreshFontList is called from another thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    FontManager fontManager;
    FontAdapter fontAdapter;
    /**
     * Starts empty, so the adapter shows no server fonts until the list arrives.
     */
    List<SettingFontListBean.Font> fonts = new ArrayList<SettingFontListBean.Font>();
    /** The row of the font being downloaded, -1 for none. */
    int downloading = -1;
    private CheckedTextView systemFontView;
    /** Asks whether to leave while a font downloads. */
    CustomAlertDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_font_activity);
        fontManager = new FontManager(this);
        systemFontView = (CheckedTextView) findViewById(R.id.reader_font_system);
        systemFontView.setOnClickListener(new SystemFontClickListener(this));
        ListView list = (ListView) findViewById(R.id.reader_font_list);
        fontAdapter = new FontAdapter(this);
        list.setAdapter(fontAdapter);
        list.setOnItemClickListener(new FontItemClickListener(this));
        // The first refresh shows only the system font row, with its check taken from FontManager,
        // before any server data exists.
        refreshFontList(false, -1);
        new FontListLoader(this).load();
    }

    @Override
    public void onFontListLoaded(SettingFontListBean fontList) {
        // The whole list is replaced; any row index held from the earlier list no longer refers to
        // the same font.
        fonts = fontList.getFontList();
        refreshFontList(false, -1);
    }

    @Override
    public void onFontListFailed(int code) {
        AppUtils.showToastRes(R.string.reader_font_list_failed, false);
    }

    /** Makes the font the reader's font ("default": the system's). */
    void applyFont(String fontStyle, String fontName) {
        // The settings are read from preferences afresh and only the font style is changed before
        // they are saved back, so other stored reader settings keep their values.
        BookSettingInfo settings = PrefUtils.getReadSettings();
        settings.setFontStyle(fontStyle);
        PrefUtils.saveReadSettings(settings);
        AppUtils.showToast(getString(R.string.reader_font_used, fontName), false);
    }

    /** Shows the list again, marking the font in use and the one being downloaded. */
    void refreshFontList(boolean changed, int downloadingRow) {
        downloading = downloadingRow;
        systemFontView.setChecked(fontManager.isDefaultFont());
        handler.post(new FontAdapterRefreshRunnable(this));
    }

    /** A font picked: used at once when on the device, else downloaded first. */
    void onFontPicked(int position) {
        SettingFontListBean.Font font = fonts.get(position);
        // Only one download runs at a time: while a row is downloading, every other pick returns
        // here without effect.
        if (downloading >= 0) {
            return;
        }
        if (fontManager.isDownloaded(font)) {
            applyFont(font.getFontStyle(), font.getFontName());
            refreshFontList(true, -1);
        } else {
            fontManager.download(font);
            // Recording the row marks it in the list, makes later picks return early and makes
            // Back ask before leaving, until onFontDownloaded resets the index to -1.
            refreshFontList(false, position);
        }
    }

    /** Leaving while a font downloads asks first; confirming leaves (onDialogConfirmed). */
    @Override
    public void onBackPressed() {
        // With no download running (downloading is -1), Back closes the screen at once.
        if (downloading < 0) {
            super.onBackPressed();
            return;
        }
        View view = View.inflate(this, R.layout.dialog_exit_layout, null);
        ((TextView) view.findViewById(R.id.content)).setText(R.string.reader_font_exit_confirm);
        exitDialog = new CustomAlertDialog(this, view, true, true, false);
        ((Button) view.findViewById(R.id.button_confirm)).setOnClickListener(new FontDialogConfirmClickListener(this));
        ((Button) view.findViewById(R.id.button_cancel)).setOnClickListener(new FontDialogCancelClickListener(this));
        exitDialog.show();
    }

    /** The exit dialog's answer: confirmed, the font screen closes. */
    void onDialogConfirmed(boolean confirmed) {
        if (confirmed) {
            finish();
        }
    }

    /**
     * Ends a download either way: success applies the font, failure shows a toast, and the refresh
     * resets downloading to -1 so picks and Back behave normally again.
     */
    public void onFontDownloaded(SettingFontListBean.Font font, boolean downloaded) {
        if (downloaded) {
            applyFont(font.getFontStyle(), font.getFontName());
        } else {
            AppUtils.showToastRes(R.string.reader_font_download_failed, false);
        }
        refreshFontList(downloaded, -1);
    }
}
