/*
 * Loads the profile through AccountApi.getUserProfile with UserProfileCallback, and tapping the
 * error view loads it again. originalProfile and editedProfile are package-visible and set outside
 * this class. isChanged compares the live nickname and email text, plus editedProfile's gender and
 * birthday, against originalProfile; its result drives both the save button and the back-key
 * dialog. saveProfile copies the text fields into editedProfile and sends it with
 * UserProfileSaveCallback. Pictures pass through onActivityResult to ClipActivity, and the path it
 * returns is decoded into the head image.
 */
package com.telranex.android.view.account;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.AccountApi;
import com.telranex.android.model.json.UserProfileData;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.dialog.CustomAlertDialog;

import java.io.File;
import java.util.Calendar;

/**
 * The user's profile: avatar (a photo taken or picked, cropped in ClipActivity and uploaded),
 * nickname, email, gender and birthday, saved to the server. Leaving with unsaved changes asks
 * whether to save them. It also leads on to changing the password and binding a phone.
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener {
    /** Request codes: a picked picture (0), a photo taken (1), the cropped avatar (2). */
    private static final int REQUEST_CLIP = 2;

    /**
     * Not set in this class; onActivityResult reads it together with photoDir when request code 1
     * returns.
     */
    String photoFileName;
    /**
     * The app's external pictures directory, or its internal files directory when that is
     * unavailable.
     */
    String photoDir;
    UserProfileData originalProfile;
    UserProfileData editedProfile;
    ImageView headImageView;
    EditText nickNameEdit;
    EditText emailEdit;
    TextView nickNameText;
    TextView emailText;
    TextView birthdayText;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    /**
     * Once true, back leaves at once even when fields differ.
     */
    boolean saved;
    View emailErrorView;
    View nickNameErrorView;
    private View contentView;
    private View errorView;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // getExternalFilesDir returns null when shared storage is not available, hence the
        // fallback.
        File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        photoDir = (pictures != null ? pictures : getFilesDir()).getAbsolutePath();
        // mkdirs returns false when the directory already exists; the result is ignored either
        // way.
        new File(photoDir).mkdirs();
        contentView = findViewById(R.id.user_profile_content);
        errorView = findViewById(R.id.user_profile_error);
        headImageView = (ImageView) findViewById(R.id.user_profile_head);
        nickNameText = (TextView) findViewById(R.id.user_profile_nickname_text);
        nickNameEdit = (EditText) findViewById(R.id.user_profile_nickname_edit);
        nickNameErrorView = findViewById(R.id.user_profile_nickname_error);
        emailText = (TextView) findViewById(R.id.user_profile_email_text);
        emailEdit = (EditText) findViewById(R.id.user_profile_email_edit);
        emailErrorView = findViewById(R.id.user_profile_email_error);
        birthdayText = (TextView) findViewById(R.id.user_profile_birthday);
        maleRadio = (RadioButton) findViewById(R.id.user_profile_sex_male);
        femaleRadio = (RadioButton) findViewById(R.id.user_profile_sex_female);
        saveButton = (Button) findViewById(R.id.user_profile_save);
        ((RadioGroup) findViewById(R.id.user_profile_sex)).setOnCheckedChangeListener(new UserProfileGenderChangeListener(this));
        nickNameEdit.setOnEditorActionListener(new UserProfileEditorActionListener(this));
        // One watcher serves both fields, so an edit to either reaches the same handler.
        ProfileTextWatcher watcher = new ProfileTextWatcher(this);
        nickNameEdit.addTextChangedListener(watcher);
        emailEdit.addTextChangedListener(watcher);
        int[] clickable = {R.id.user_profile_error, R.id.user_profile_head, R.id.user_profile_nickname_text,
                R.id.user_profile_email_text, R.id.user_profile_birthday, R.id.user_profile_save,
                R.id.user_profile_change_password, R.id.user_profile_bind_phone};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        loadProfile();
    }

    private void loadProfile() {
        new RequestBuilder().create(AccountApi.class).getUserProfile().enqueue(new UserProfileCallback(this));
    }

    /** Shows the profile (1) or the failure to load it (0). */
    static void showLoadResult(UserProfileActivity activity, int result) {
        // Any result other than 1 shows the error view, not only 0.
        activity.contentView.setVisibility(result == 1 ? View.VISIBLE : View.GONE);
        activity.errorView.setVisibility(result == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_profile_error) {
            loadProfile();
        } else if (id == R.id.user_profile_head) {
            View view = View.inflate(this, R.layout.dialog_avatar, null);
            CustomAlertDialog dialog = new CustomAlertDialog(this, view, true, true, true);
            view.findViewById(R.id.avatar_camera).setOnClickListener(new CameraClickListener(this, dialog));
            view.findViewById(R.id.avatar_gallery).setOnClickListener(new GalleryClickListener(this, dialog));
            dialog.show();
        } else if (id == R.id.user_profile_nickname_text) {
            edit(nickNameText, nickNameEdit);
        } else if (id == R.id.user_profile_email_text) {
            edit(emailText, emailEdit);
        } else if (id == R.id.user_profile_birthday) {
            Calendar c = Calendar.getInstance();
            // The picker opens on January 1 of the current year minus 20, whatever birthday is
            // saved; the month argument is 0-based, so 0 is January.
            new DatePickerDialog(this, new UserProfileDateSetListener(this), c.get(Calendar.YEAR) - 20, 0, 1).show();
        } else if (id == R.id.user_profile_save) {
            saveProfile();
        } else if (id == R.id.user_profile_change_password) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        } else if (id == R.id.user_profile_bind_phone) {
            startActivity(new Intent(this, BoundPhoneActivity.class));
        }
    }

    private void edit(TextView text, EditText edit) {
        text.setVisibility(View.GONE);
        edit.setVisibility(View.VISIBLE);
        edit.requestFocus();
        // Puts the cursor at the end of the current text.
        edit.setSelection(edit.getText().length());
    }

    /** The save button follows whether anything differs from the profile loaded. */
    void updateSaveState() {
        saveButton.setEnabled(isChanged());
    }

    private boolean isChanged() {
        // Before the profile has loaded nothing counts as changed, so save stays disabled and back
        // leaves directly.
        if (editedProfile == null) {
            return false;
        }
        // The text fields are trimmed before comparing, so adding only spaces is not a change.
        // TextUtils.equals treats two nulls as equal, but an empty field differs from a null value
        // in originalProfile.
        return !TextUtils.equals(nickNameEdit.getText().toString().trim(), originalProfile.getNickName())
                || !TextUtils.equals(emailEdit.getText().toString().trim(), originalProfile.getEmail())
                || !TextUtils.equals(editedProfile.getGender(), originalProfile.getGender())
                || !TextUtils.equals(editedProfile.getBirthday(), originalProfile.getBirthday());
    }

    /** Saves the profile as edited. */
    void saveProfile() {
        // Copying into editedProfile first means the request sends the trimmed text.
        // originalProfile is not updated here.
        editedProfile.setNickName(nickNameEdit.getText().toString().trim());
        editedProfile.setEmail(emailEdit.getText().toString().trim());
        new RequestBuilder().create(AccountApi.class).saveUserProfile(editedProfile.getNickName(), editedProfile.getEmail(),
                editedProfile.getGender(), editedProfile.getBirthday()).enqueue(new UserProfileSaveCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Either a save has happened or nothing differs, and in both cases back is handled
        // normally.
        if (saved || !isChanged()) {
            super.onBackPressed();
            return;
        }
        View view = View.inflate(this, R.layout.dialog_exit_layout, null);
        CustomAlertDialog dialog = new CustomAlertDialog(this, view, true, true, false);
        ((TextView) view.findViewById(R.id.content)).setText("资料已修改，是否保存？");
        Button confirm = (Button) view.findViewById(R.id.button_confirm);
        Button cancel = (Button) view.findViewById(R.id.button_cancel);
        confirm.setText("保存");
        cancel.setText("不保存");
        confirm.setOnClickListener(new ProfileExitSaveClickListener(this, dialog));
        cancel.setOnClickListener(new ProfileExitDiscardClickListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, camera or crop returns here and changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The picked picture's URI is handed to ClipActivity; a null intent is ignored.
        if (requestCode == 0 && data != null) {
            startActivityForResult(new Intent(this, ClipActivity.class).setData(data.getData()), REQUEST_CLIP);
        } else if (requestCode == 1) {
            // The camera result carries no data to read, so the photo is found through photoDir
            // and photoFileName.
            startActivityForResult(new Intent(this, ClipActivity.class).setData(Uri.fromFile(new File(photoDir, photoFileName))),
                    REQUEST_CLIP);
        } else if (requestCode == REQUEST_CLIP && data != null) {
            // The crop returns a file path in the "path" extra, decoded here at full size.
            // decodeFile returns null for an unreadable path, which clears the image.
            headImageView.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("path")));
        }
    }
}
