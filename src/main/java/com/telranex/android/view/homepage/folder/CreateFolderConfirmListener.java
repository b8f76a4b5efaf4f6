/*
 * Confirms the create-folder dialog. It checks the typed name, creates the folder through the
 * shared bookshelf manager and rebuilds the page's folder views. When the name is empty or already
 * taken, it shows a toast and nothing else changes.
 */
package com.telranex.android.view.homepage.folder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class CreateFolderConfirmListener implements View.OnClickListener {
    final FolderPage page;
    final EditText nameInput;
    final Activity activity;

    CreateFolderConfirmListener(FolderPage folderPage, EditText editText, Activity activity) {
        this.page = folderPage;
        this.nameInput = editText;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("bookshelf_suspend_edit_move_new_confirm");
        // Trimming turns input such as "  " into an empty name, which the first check rejects.
        // Input " A " is stored and compared as "A".
        String name = this.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast(this.activity.getString(R.string.menu_create_floder_tip), true);
        } else if (this.page.bookshelfManager.isFolderNameExist(name)) {
            AppUtils.showToast(this.activity.getString(R.string.menu_rename_floder_exist), true);
        } else {
            // After creation the folder chooser is refilled before the folder data is reloaded and
            // redrawn. Edit mode is then switched off and the bookshelf saved, with the success
            // toast last.
            this.page.bookshelfManager.createFolder(name);
            this.page.fillFolderChooser();
            this.page.reloadFolders();
            this.page.refreshFolderGrid();
            this.page.refreshSummary();
            this.page.bookshelfManager.setEditMode(false);
            this.page.bookshelfManager.saveBookshelf();
            AppUtils.showToast(this.activity.getString(R.string.create_folder_success), true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
