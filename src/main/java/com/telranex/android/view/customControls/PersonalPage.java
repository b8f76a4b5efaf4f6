/*
 * Builds its layout and creates the card in the constructor, then registers both the card and
 * itself on the default EventBus; release has to be called when the home screen ends to unregister
 * both, or the bus keeps holding them. The card reports back through the Callback methods: a
 * level-up opens a dialog, and the badge state becomes a dot on the home screen's personal tab.
 * Three named string events make the card reload.
 */
package com.telranex.android.view.customControls;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The personal tab of the home screen: hosts the user card (HomeUserInfoCard), keeps it and itself
 * on the event bus while the home screen lives, refreshes the card when the user's data changed,
 * marks the tab when the card has a badge and congratulates on a new level.
 */
public class PersonalPage extends FrameLayout implements HomeUserInfoCard.Callback {
    private final BaseActivity activity;
    private final HomeUserInfoCard card;

    public PersonalPage(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // Inflated into this frame first, so the layout exists before the card is built on it.
        View.inflate(activity, R.layout.home_user_info, this);
        card = new HomeUserInfoCard(this, activity, this);
        // Registered here and unregistered only in release.
        EventBus.getDefault().register(card);
        EventBus.getDefault().register(this);
    }

    /** The user card (the startup tasks refresh it after an upgrade's login). */
    public HomeUserInfoCard getCard() {
        return card;
    }

    /** The home screen came to the front again. */
    public void onResume() {
        card.onResume();
    }

    /** The home screen ends. */
    public void release() {
        EventBus.getDefault().unregister(card);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showGrowUpDialog(String lev) {
        // The level string is shown as given after "Lv.".
        DialogPushHelper.showCenterDialog(activity, "恭喜升级", "您已升到Lv." + lev + "，快去等级页领取升级礼包吧", "知道了");
    }

    @Override
    public void setBadgeVisibility(int visibility) {
        // Looked up on the activity, so the activity's layout must contain main_tab_personal.
        TextView tab = (TextView) activity.findViewById(R.id.main_tab_personal);
        // The dot sits to the right of the tab's text; INVISIBLE and GONE both remove it.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, visibility == View.VISIBLE ? R.drawable.red_dot : 0, 0);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread whatever thread posted, so the card can touch
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Other strings posted on the bus are ignored; true is passed to card.refresh as is.
        if ("event_update_refresh_pensoncenter".equals(event) || "event_reset_user_info_data".equals(event)
                || "event_bind_login_refresh".equals(event)) {
            card.refresh(true);
        }
    }
}
