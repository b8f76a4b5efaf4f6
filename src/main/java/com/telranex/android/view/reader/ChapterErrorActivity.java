/*
 * Shows the chapter's name from the intent and lets the user pick an error kind in a radio group
 * and type a note. On submit it posts the kind and the note, together with the book and chapter
 * ids, through the reader API.
 */
package com.telranex.android.view.reader;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.ReaderApi;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.BaseActivity;

/**
 * Reports an error in a chapter (extras "bookId", "chapterId", "chapterName"): the kind of error
 * and a few words; ChapterErrorCallback tells the server's answer and closes the screen.
 */
public class ChapterErrorActivity extends BaseActivity {
    private RadioGroup typeGroup;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_error);
        ((TextView) findViewById(R.id.chapter_error_chapter)).setText(getIntent().getStringExtra("chapterName"));
        typeGroup = (RadioGroup) findViewById(R.id.chapter_error_types);
        contentEdit = (EditText) findViewById(R.id.chapter_error_content);
        // The listener only forwards to submit(), so every check on the input happens there.
        findViewById(R.id.chapter_error_submit).setOnClickListener(new ChapterErrorSubmitListener(this));
    }

    /** Sends the report; the kind of error must be chosen. */
    void submit() {
        // A result of -1 means no button in the group is checked; the report is then refused with
        // a toast and nothing is sent.
        int checked = typeGroup.getCheckedRadioButtonId();
        if (checked == -1) {
            AppUtils.showToastRes(R.string.chapter_error_choose, false);
            return;
        }
        // The kind is sent as the checked button's visible label, so the server receives the
        // displayed text and not a view id.
        String type = ((RadioButton) findViewById(checked)).getText().toString();
        // A new RequestBuilder is made for each submit. The note is trimmed and may be empty.
        // Retrofit's enqueue runs the call asynchronously, and ChapterErrorCallback gets the
        // reply.
        new RequestBuilder().create(ReaderApi.class).reportError(getIntent().getStringExtra("bookId"),
                getIntent().getStringExtra("chapterId"), type, contentEdit.getText().toString().trim())
                .enqueue(new ChapterErrorCallback(this));
    }
}
