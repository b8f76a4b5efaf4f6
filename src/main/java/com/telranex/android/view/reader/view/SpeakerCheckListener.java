/*
 * Reacts to a choice in the speaker radio group. Current speech stops without a full exit, the
 * matching radio button is checked, and the activity gets that speaker's code string. All panels
 * are then dismissed. The six resource ids pair one to one with the six button fields.
 */
package com.telranex.android.view.reader.view;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.xiusebook.R;

class SpeakerCheckListener implements RadioGroup.OnCheckedChangeListener {

    final BookDialogManager manager;

    final RadioButton xiaofengButton;

    final RadioButton xiaoyanButton;

    final RadioButton xiaomengButton;

    final RadioButton nannanButton;

    final RadioButton xiaorongButton;

    final RadioButton xiaoqianButton;

    SpeakerCheckListener(BookDialogManager manager, RadioButton xiaofengButton, RadioButton xiaoyanButton, RadioButton xiaomengButton, RadioButton nannanButton, RadioButton xiaorongButton, RadioButton xiaoqianButton) {
        this.manager = manager;
        this.xiaofengButton = xiaofengButton;
        this.xiaoyanButton = xiaoyanButton;
        this.xiaomengButton = xiaomengButton;
        this.nannanButton = nannanButton;
        this.xiaorongButton = xiaorongButton;
        this.xiaoqianButton = xiaoqianButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Passes false, unlike the reading-exit handler's true, and runs before the speaker
        // changes.
        this.manager.activity.stopSpeech(false);
        // Codes don't follow field order: xiaofengButton maps to "1", xiaoyanButton to "0", and
        // the other four to "2" through "5" in field order. An id outside the six checks nothing
        // and sets no speaker.
        if (checkedId == R.id.book_speakbar_speaker_xiaofeng) {
            this.xiaofengButton.setChecked(true);
            this.manager.activity.setSpeaker("1");
        } else if (checkedId == R.id.book_speakbar_speaker_xiaoyan) {
            this.xiaoyanButton.setChecked(true);
            this.manager.activity.setSpeaker("0");
        } else if (checkedId == R.id.book_speakbar_speaker_xiaomeng) {
            this.xiaomengButton.setChecked(true);
            this.manager.activity.setSpeaker("2");
        } else if (checkedId == R.id.book_speakbar_speaker_nannan) {
            this.nannanButton.setChecked(true);
            this.manager.activity.setSpeaker("3");
        } else if (checkedId == R.id.book_speakbar_speaker_xiaorong) {
            this.manager.activity.setSpeaker("4");
            this.xiaorongButton.setChecked(true);
        } else if (checkedId == R.id.book_speakbar_speaker_xiaoqian) {
            this.manager.activity.setSpeaker("5");
            this.xiaoqianButton.setChecked(true);
        }
        // Runs for every id, matched or not, so choosing a speaker always closes the panels.
        this.manager.dismissAll(true);
    }
}
