/*
 * Wraps the dialog_message layout in an AppDialog and keeps its title, message and two buttons as
 * fields, so callers fill the dialog through setters before showing it. The resource-id setters
 * resolve text through the dialog's context and then take the same path as the text setters. Both
 * buttons go through one helper that sets text, listener and visibility together.
 */
package com.telranex.android.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.xiusebook.R;

/**
 * A message with a title and up to two buttons; a button shows once the caller gives it a text and
 * a listener.
 */
public class MessageDialog extends AppDialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public MessageDialog(Context context) {
        super(context, R.style.TANUNCStyle);
        setDialogView(View.inflate(context, R.layout.dialog_message, null));
        // The lookups run after setDialogView so they search the inflated layout; the four final
        // fields are assigned only here.
        titleView = (TextView) findViewById(R.id.message_title);
        messageView = (TextView) findViewById(R.id.message_text);
        positiveButton = (Button) findViewById(R.id.message_positive);
        negativeButton = (Button) findViewById(R.id.message_negative);
    }

    /**
     * Overridden so a title resource lands in the layout's own title view rather than in the
     * window title.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setMessageRes(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setPositiveText(getContext().getString(textId), listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setNegativeText(getContext().getString(textId), listener);
    }

    public void setPositiveText(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    public void setNegativeText(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    /**
     * Calling it again on the same button replaces its text and listener; the helper never hides
     * or dismisses anything, so closing on click is up to the listener.
     */
    private static void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
