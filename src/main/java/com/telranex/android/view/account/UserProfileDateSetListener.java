/*
 * Writes the date picked in the dialog to the birthday text view and to the edited profile as a
 * yyyy-MM-dd string, then refreshes the save state.
 */
package com.telranex.android.view.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class UserProfileDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final UserProfileActivity activity;

    UserProfileDateSetListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // The picker's month is zero-based, like Calendar's, so year 1990, month 0, day 5 formats
        // as 1990-01-05.
        c.set(year, month, day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateValue = sdf.format(new Date(c.getTimeInMillis()));
        activity.birthdayText.setText(dateValue);
        activity.editedProfile.setBirthday(dateValue);
        activity.updateSaveState();
    }
}
