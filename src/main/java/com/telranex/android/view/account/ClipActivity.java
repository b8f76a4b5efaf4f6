/*
 * Loads the image behind the launching intent's data URI into a ClipImageView. On confirm it shows
 * an upload progress dialog and runs a ClipTask on the application's executor. The task and
 * ClipUploadCallback work through two methods: saveClippedImage writes the cropped bitmap to a PNG
 * in the cache directory, and uploadImage sends that file under "user/avatar". Cancel, or a
 * picture that can't be decoded, finishes the screen.
 */
package com.telranex.android.view.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.json.FileUploadBean;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.customControls.ClipImageView;
import com.telranex.android.view.dialog.UploadProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture of the intent's data URI to the square avatar and uploads it; the screen
 * returns RESULT_OK with the cropped file's path (extra "path") once the server has it.
 */
public class ClipActivity extends BaseActivity implements View.OnClickListener {
    String clippedImagePath;
    ClipImageView clipImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        clipImageView = (ClipImageView) findViewById(R.id.clip_image);
        findViewById(R.id.clip_confirm).setOnClickListener(this);
        findViewById(R.id.clip_cancel).setOnClickListener(this);
        Bitmap picture = null;
        try {
            // openInputStream throws FileNotFoundException, which is an IOException, for a URI it
            // can't open, so the catch below covers it and picture stays null.
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            picture = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // decodeStream returns null for data it can't decode, and a failed open also leaves null;
        // either way a toast is shown and the screen closes.
        if (picture == null) {
            AppUtils.showToast("图片读取失败", false);
            finish();
        } else {
            clipImageView.setImageBitmap(picture);
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view, which here means the cancel button, closes the screen without uploading.
        if (v.getId() == R.id.clip_confirm) {
            UploadProgressDialog dialog = new UploadProgressDialog(this);
            dialog.show();
            // The dialog is handed to the task along with the activity, so the later steps can
            // dismiss it.
            ApplicationData.instance.executor.execute(new ClipTask(this, dialog));
        } else {
            finish();
        }
    }

    /** Writes the cropped avatar to a file of its own: its path, or null when it can't be written. */
    String saveClippedImage() {
        // A millisecond time stamp in the name keeps successive crops in separate files in the
        // cache directory.
        File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".png");
        try {
            OutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            clipImageView.clip().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // The null return is what makes uploadImage dismiss the dialog and show its retry
            // toast.
            return null;
        }
    }

    /** Uploads the cropped avatar as the account's new one. */
    void uploadImage(UploadProgressDialog dialog, String path) {
        // A null path comes from a failed saveClippedImage; nothing is uploaded and the dialog is
        // closed.
        if (path == null) {
            dialog.dismiss();
            AppUtils.showToast("图片保存失败，请重试", false);
            return;
        }
        // ClipUploadCallback receives the dialog and the path so it can act on both when the
        // upload answers; the file goes up under the "user/avatar" key.
        new UserTaskManager().uploadFile(new ClipUploadCallback(this, dialog, path), new FileUploadBean("user/avatar", path),
                this, "", false, true, false);
    }
}
