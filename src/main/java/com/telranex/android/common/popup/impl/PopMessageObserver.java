/*
 * Shows one server pop message as a dialog and reports its close to the popup queue. show() first
 * records the show against the current user in the database, then builds the view and lets Glide
 * load the picture into it. The close button only dismisses the dialog. Every dismissal, including
 * back or outside taps, reaches onDismiss, and that single path calls finish().
 */
package com.telranex.android.common.popup.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.android.xiusebook.R;
import com.bumptech.glide.Glide;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.database.ormlite.dao.PopMessageDao;
import com.telranex.android.common.database.ormlite.table.PopMessageModel;
import com.telranex.android.common.popup.PopupObserver;
import com.telranex.android.view.dialog.AppDialog;

/**
 * A pop message of the server's as a popup over the home screen: its picture and a close button.
 * Showing it counts a show of the message on this device.
 */
public class PopMessageObserver extends PopupObserver implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final Activity activity;
    private final PopMessageModel model;
    /**
     * Set only in show(), which is also where the close button gets this listener, so onClick
     * never runs before it is assigned.
     */
    private AppDialog dialog;

    public PopMessageObserver(Activity activity, PopMessageModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void show() {
        // A closing activity can't host a dialog, so the popup counts as finished without being
        // shown or counted, and the queue moves on.
        if (activity.isFinishing()) {
            finish();
            return;
        }
        String username = ApplicationData.instance.getUserInfo().getUsername();
        // The show count and time are updated and saved before any view is built. For example, a
        // message shown twice before is stored with 3 and the current time in milliseconds.
        model.setLocalShownTimes(model.getLocalShownTimes() + 1);
        model.setLocalLatestShowDate(System.currentTimeMillis());
        new PopMessageDao().save(model, username);
        View view = View.inflate(activity, R.layout.dialog_pop_message, null);
        // Glide loads the picture asynchronously, so the dialog may appear before the image is
        // filled in.
        Glide.with(activity).load(model.getPictureUrl()).into((ImageView) view.findViewById(R.id.pop_message_image));
        view.findViewById(R.id.pop_message_close).setOnClickListener(this);
        dialog = new AppDialog(activity);
        dialog.setDialogView(view);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Tying finish to dismissal rather than to the button means every way of closing advances
        // the queue.
        finish();
    }
}
