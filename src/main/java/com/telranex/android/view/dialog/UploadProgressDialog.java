/*
 * Builds a non-cancelable dialog from the dialog_upload_progress layout; because back cannot close
 * it, whoever shows it has to dismiss it when the upload ends.
 */
package com.telranex.android.view.dialog;

import android.content.Context;
import android.view.View;

import com.android.xiusebook.R;

/**
 * Shows that the avatar is being uploaded; only the upload's end closes it.
 */
public class UploadProgressDialog extends AppDialog {

    public UploadProgressDialog(Context context) {
        super(context, R.style.TANUNCStyle);
        setDialogView(View.inflate(context, R.layout.dialog_upload_progress, null));
        setCancelable(false);
    }
}
