/*
 * The base for the app's dialogs: both constructors drop the window title, and setDialogView sets
 * the content. requestWindowFeature must run before content is set, which is why it runs in the
 * constructors, ahead of any setDialogView call.
 */
package com.telranex.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * The app's dialog: a window without a title that shows one view of the caller's.
 */
public class AppDialog extends Dialog {

    public AppDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public AppDialog(Context context, int style) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Type 1 keeps the dialog open when the user touches outside it, so that only its own buttons
     * or the back key close it; any other type lets such a touch close it.
     */
    public void setDialogType(int type) {
        setCanceledOnTouchOutside(type != 1);
    }

    public void setDialogView(View view) {
        setContentView(view);
    }
}
