/*
 * Builds a loading dialog from the dialog_loading layout with the caller's message in its text
 * view; the two flags go straight to the platform's cancel settings, so a caller can make it
 * closable only from code.
 */
package com.telranex.android.view.dialog;

import android.view.View;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.view.BaseActivity;

/**
 * Shows that something is under way, with a message.
 */
public class LoadingDialog extends AppDialog {

    public LoadingDialog(BaseActivity activity, String message, boolean cancelOnTouchOutside, boolean cancelable) {
        super(activity);
        View view = View.inflate(activity, R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.loading_message)).setText(message);
        setDialogView(view);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        setCancelable(cancelable);
    }
}
