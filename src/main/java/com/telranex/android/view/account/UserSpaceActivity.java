/*
 * Loads the user space through CentreApi.getUserSpace with UserSpaceCallback, both at creation and
 * on every status-view action, since onCreate itself calls onAction. setLoadState shows the
 * content only for state 1. bindUserSpaceData fills the name, the two level strings and the counts
 * line, and loads the avatar with Glide into ProfileImageTarget.
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.bumptech.glide.Glide;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.CentreApi;
import com.telranex.android.model.json.UserSpaceData;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.customControls.TDStatusView;

/**
 * The user's space: avatar, name, growth and VIP level, and the counts of shelf books, books read
 * and check-in days.
 */
public class UserSpaceActivity extends BaseActivity implements TDStatusView.StatusActionListener {
    UserSpaceData userSpaceData;
    ImageView profileImageView;
    private TDStatusView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_space);
        profileImageView = (ImageView) findViewById(R.id.user_space_avatar);
        statusView = (TDStatusView) findViewById(R.id.user_space_status);
        statusView.setStatusActionListener(this);
        // onAction does not read the action value or false; it always reloads.
        onAction(TDStatusView.ACTION_RETRY, false);
    }

    @Override
    public void onAction(int action, boolean byUser) {
        // Status 2 is set before each request, and setLoadState later replaces it.
        statusView.setStatus(2);
        new RequestBuilder().create(CentreApi.class).getUserSpace().enqueue(new UserSpaceCallback(this));
    }

    /** 1 the data came, 0 it failed (a tap retries). */
    void setLoadState(int state) {
        statusView.setStatus(state);
        findViewById(R.id.user_space_content).setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    void bindUserSpaceData(UserSpaceData data) {
        ((TextView) findViewById(R.id.user_space_name)).setText(data.getNickName());
        ((TextView) findViewById(R.id.user_space_levels)).setText(data.getGrowUpLevString() + "  " + data.getVipLevelString());
        ((TextView) findViewById(R.id.user_space_counts)).setText("书架" + data.getShelfCount() + "本 · 读过" + data.getReadCount()
                + "本 · 签到" + data.getCheckInDays() + "天");
        // A null or empty image URL skips Glide and leaves whatever image the view already has.
        if (!TextUtils.isEmpty(data.getUserImage())) {
            // asBitmap hands ProfileImageTarget a Bitmap rather than a Drawable.
            Glide.with(this).load(data.getUserImage()).asBitmap().into(new ProfileImageTarget(this));
        }
    }
}
