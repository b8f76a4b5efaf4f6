/*
 * onCreate binds the views, registers NetworkChangeReceiver for connectivity changes and loads the
 * check-in state; onDestroy unregisters it. Loading, checking in, taking the gift and a make-up
 * check-in each enqueue a CentreApi call with its own callback. showCheckInResult redraws the
 * status, the week row, the gift button and the links from one CheckInResult. refreshCheckInInfo
 * and onRewardReceived both end in a reload.
 */
package com.telranex.android.view.account;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.CentreApi;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.json.result.CheckInOperationData;
import com.telranex.android.model.json.result.CheckInResult;
import com.telranex.android.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The daily check-in: today's state and the last seven days (a missed day takes a make-up check-in
 * for coins), the check-in button, the week gift, and two links. The state reloads when the
 * network comes back.
 */
public class CheckInActivity extends BaseActivity implements View.OnClickListener {
    CheckInResult checkInResult;
    /**
     * Set true before each load or check-in request; nothing in this class clears it.
     */
    boolean loading;
    /** The week gift: 1 not yet, 2 to take, 3 taken. */
    int rewardState;
    TextView rewardButton;
    private TextView statusText;
    private LinearLayout weekRow;
    private NetworkChangeReceiver networkReceiver;
    private final CentreApi api = new RequestBuilder().create(CentreApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        statusText = (TextView) findViewById(R.id.checkin_status);
        weekRow = (LinearLayout) findViewById(R.id.checkin_week);
        rewardButton = (TextView) findViewById(R.id.checkin_reward);
        rewardButton.setOnClickListener(this);
        findViewById(R.id.checkin_button).setOnClickListener(this);
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        loadCheckInData();
    }

    void loadCheckInData() {
        loading = true;
        api.getCheckIn().enqueue(new CheckInCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.checkin_button) {
            loading = true;
            api.checkIn().enqueue(new CheckInCallback(this));
        } else if (v == rewardButton) {
            if (rewardState == 2) {
                api.takeCheckInGift().enqueue(new CheckInGiftCallback(this));
            }
        } else {
            int daysAgo = (Integer) v.getTag();
            api.takeCheckInReward(daysAgo).enqueue(new CheckInRewardCallback(this, daysAgo));
        }
    }

    void showCheckInResult(CheckInResult result) {
        statusText.setText(result.isCheckedIn() ? "今日已签到，已连续签到" + result.getContinuousDays() + "天"
                : "今日还未签到，已连续签到" + result.getContinuousDays() + "天");
        weekRow.removeAllViews();
        for (int i = 0; i < result.getWeek().size(); i++) {
            // Counts back from the last entry: with seven entries, i = 0 gives 6 days ago and i =
            // 6 gives 0, which is today.
            int daysAgo = result.getWeek().size() - 1 - i;
            TextView day = new TextView(this);
            day.setGravity(Gravity.CENTER);
            day.setTag(daysAgo);
            // A 1 marks a day checked in. An unchecked today only shows its label, and only
            // unchecked past days get a click listener for a make-up.
            if (result.getWeek().get(i) == 1) {
                day.setText("已签");
            } else if (daysAgo == 0) {
                day.setText("今天");
            } else {
                day.setText("补签");
                day.setTextColor(getResources().getColor(R.color.accent));
                day.setOnClickListener(this);
            }
            // Width 0 with weight 1 splits the row evenly among the days.
            weekRow.addView(day, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        rewardState = result.getRewardState();
        // 2 shows the take-gift text, 3 the award text, and any other value, including 1, the
        // locked text.
        rewardButton.setText(rewardState == 2 ? R.string.checkin_get_gift
                : rewardState == 3 ? R.string.checkin_get_award : R.string.checkin_gift_locked);
        // The links' listeners keep this operation for their taps; a null operation would throw on
        // the calls below.
        CheckInOperationData operation = result.getOperation();
        TextView link1 = (TextView) findViewById(R.id.checkin_link1);
        link1.setText(operation.getLinkTitle1());
        link1.setOnClickListener(new CheckInFirstLinkClickListener(this, operation));
        TextView link2 = (TextView) findViewById(R.id.checkin_link2);
        link2.setText(operation.getLinkTitle2());
        link2.setOnClickListener(new CheckInSecondLinkClickListener(this, operation));
        // Posted on every redraw that shows today as checked in, not only after a check-in tap.
        if (result.isCheckedIn()) {
            EventBus.getDefault().post("event_refresh_check_in_flag");
        }
    }

    /** After the gift was taken: the state as the server has it now. */
    void refreshCheckInInfo() {
        loadCheckInData();
    }

    /** A make-up check-in of the day so many days back went through. */
    void onRewardReceived(int daysAgo) {
        AppUtils.showToast("补签成功", false);
        EventBus.getDefault().post("event_update_refresh_pensoncenter");
        loadCheckInData();
    }

    void openLink(String url) {
        openPopBrowser(AppUtils.buildUrl(url));
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /** Told when a dialog of the check-in closes. */
    public interface OnDialogDismissListener {
        void onDialogDismiss();
    }
}
