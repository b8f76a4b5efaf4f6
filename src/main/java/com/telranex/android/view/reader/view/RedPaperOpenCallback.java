/*
 * Fills the red packet dialog once the server answers the open request. It is built by
 * RedPaperStartListener with the views to update and the packet's type. On success it hides the
 * progress view and the top picture, shows the open picture when a path was given, and writes the
 * amount and the kind of packet. On failure it hides the progress view and shows the server's
 * message, or a fixed network-error text when no body came back.
 */
package com.telranex.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.ReadRedPaperGet;

import retrofit2.Response;

/**
 * The red packet was opened (in either reader): the dialog shows the open picture, the coupons it
 * held and its kind (0 reading, 1 a finished book); or why it could not be opened.
 */
public class RedPaperOpenCallback extends RetrofitCallback<ReadRedPaperGet> {
    /**
     * The views are held only to be updated once the request completes.
     */
    final View progress;
    final int type;
    final String openPicPath;
    final ImageView centerImage;
    final TextView countText;
    final TextView typeText;
    final View topImage;

    public RedPaperOpenCallback(View progress, int type, String openPicPath, ImageView centerImage, TextView countText,
            TextView typeText, View topImage) {
        this.progress = progress;
        this.type = type;
        this.openPicPath = openPicPath;
        this.centerImage = centerImage;
        this.countText = countText;
        this.typeText = typeText;
        this.topImage = topImage;
    }

    @Override
    public void onSuccess(RetrofitResult<ReadRedPaperGet> result) {
        progress.setVisibility(View.GONE);
        topImage.setVisibility(View.GONE);
        // With no open-picture path, the centre image keeps whatever it showed before.
        if (openPicPath != null) {
            centerImage.setImageBitmap(AppUtils.decodeBitmap(openPicPath));
        }
        // The amount from the response data is formatted into the amount string resource, using
        // the count view's context.
        countText.setText(countText.getContext().getString(R.string.reader_red_paper_amount, result.getData().getAmount()));
        // Type 1 shows the finished-book text; any other value, including 0, shows the reading
        // text.
        typeText.setText(type == 1 ? R.string.reader_red_paper_finish : R.string.reader_red_paper_reading);
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<ReadRedPaperGet>> response) {
        progress.setVisibility(View.GONE);
        // A response with a body carries the server's own message; a null response or empty body
        // means no answer came, so the fixed network-error text is shown instead.
        if (response != null && response.body() != null) {
            countText.setText(response.body().getMessage());
        } else {
            countText.setText("网络异常，请检查网络！");
        }
    }
}
