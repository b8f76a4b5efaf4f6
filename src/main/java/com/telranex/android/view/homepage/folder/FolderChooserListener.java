/*
 * Splits taps in the folder chooser list by position. Rows below folders.size() are existing
 * folders, and the row at folders.size() is the new-folder row that FolderPage.fillFolderChooser
 * appends last.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;
import android.widget.AdapterView;

import com.telranex.android.view.dialog.CustomAlertDialog;
import com.telranex.android.view.homepage.adapter.ItemClickCallback;

import java.util.List;

/**
 * A tap in the folder chooser: a folder closes the chooser and is picked; the last row, "new
 * folder", leaves it open for the folder to come.
 */
class FolderChooserListener implements AdapterView.OnItemClickListener {
    final ItemClickCallback callback;
    final List folders;
    final CustomAlertDialog chooser;

    FolderChooserListener(ItemClickCallback callback, List folders, CustomAlertDialog chooser) {
        this.callback = callback;
        this.folders = folders;
        this.chooser = chooser;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < folders.size()) {
            // The chooser closes before the pick is reported; the new-folder branch skips this so
            // the chooser can later be refilled with the created folder.
            chooser.dismiss();
            callback.onFolderClick(position);
        } else {
            callback.onCreateFolderClick(position);
        }
    }
}
