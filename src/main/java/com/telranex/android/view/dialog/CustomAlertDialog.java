/*
 * Wraps a view the caller supplies in an AppDialog with the app's style. It applies the caller's
 * choices for the back key and outside touches, and can stretch the window to the full width.
 */
package com.telranex.android.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.xiusebook.R;

/**
 * A dialog around a view the caller has inflated and wires itself.
 */
public class CustomAlertDialog extends AppDialog {

    /**
     * @param cancelable            whether the back key closes it
     * @param cancelOnTouchOutside  whether a touch outside closes it
     * @param fullWidth             whether it spans the screen's width
     */
    public CustomAlertDialog(Context context, View view, boolean cancelable, boolean cancelOnTouchOutside,
            boolean fullWidth) {
        super(context, R.style.TANUNCStyle);
        setDialogView(view);
        setCancelable(cancelable);
        // Because this comes after setCancelable, passing true here also makes the dialog
        // cancelable, even when cancelable was false.
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (fullWidth) {
            // Set after the content view; the width spans the screen and the height wraps the
            // view.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
