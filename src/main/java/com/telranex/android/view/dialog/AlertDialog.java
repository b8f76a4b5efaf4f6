/*
 * Wraps the dialog_alert layout in an AppDialog and fills its views by id. The layout is set in
 * the constructor, so the setters, which look their views up in the dialog, work on any call after
 * construction.
 */
package com.telranex.android.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.xiusebook.R;

/**
 * The app's two-button alert: a title, a message, a positive and a negative button; each button
 * runs its own listener, which closes the dialog itself.
 */
public class AlertDialog extends AppDialog {

    public AlertDialog(Activity activity) {
        super(activity, R.style.TANUNCStyle);
        setDialogView(View.inflate(activity, R.layout.dialog_alert, null));
    }

    /**
     * Writes into the layout's own title view rather than the window title, which AppDialog
     * removes.
     */
    @Override
    public void setTitle(int titleId) {
        ((TextView) findViewById(R.id.alert_title)).setText(titleId);
    }

    public void setMessage(int messageId) {
        ((TextView) findViewById(R.id.alert_message)).setText(messageId);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setButton(R.id.alert_positive, textId, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setButton(R.id.alert_negative, textId, listener);
    }

    /**
     * Shared by both buttons; the text and listener replace any set earlier.
     */
    private void setButton(int id, int textId, View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(textId);
        button.setOnClickListener(listener);
    }
}
