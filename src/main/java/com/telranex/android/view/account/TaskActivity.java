/*
 * loadTabs sets the status view and enqueues CentreApi.getTaskTags with TaskTagCallback.
 * refreshTabs rebuilds the tab row and the pager from the package-visible fields showTab and
 * noFinishTaskTabs, so both must be set before it runs. loadTabs runs at creation, on any
 * status-view action, and when the refresh event arrives on the bus, so the tabs may be rebuilt
 * many times.
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.CentreApi;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.account.adapter.TabPagerAdapter;
import com.telranex.android.view.account.fragment.TabFragment;
import com.telranex.android.view.customControls.TDStatusView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The task centre: a tab each for new users' tasks, daily tasks and growth tasks; it opens on the
 * tab the server names, and marks the tabs that still hold tasks.
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener, TDStatusView.StatusActionListener {
    /**
     * The array order fixes the indexes used by showTab, noFinishTaskTabs and each tab's tag.
     */
    private static final String[] TABS = {"新手任务", "每日任务", "成长任务"};

    int showTab;
    List<Integer> noFinishTaskTabs;
    TDStatusView statusView;
    private ViewPager pager;
    private LinearLayout tabRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        statusView = (TDStatusView) findViewById(R.id.task_status);
        statusView.setStatusActionListener(this);
        pager = (ViewPager) findViewById(R.id.task_pager);
        tabRow = (LinearLayout) findViewById(R.id.task_tabs);
        loadTabs();
        EventBus.getDefault().register(this);
    }

    /** A login from the task centre or its login prompt: the tabs show the new account's tasks. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("event_refresh_task_data".equals(event)) {
            loadTabs();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadTabs() {
        // Status 2 is set while the request is out; refreshTabs switches it to 1.
        statusView.setStatus(2);
        new RequestBuilder().create(CentreApi.class).getTaskTags().enqueue(new TaskTagCallback(this));
    }

    void refreshTabs() {
        statusView.setStatus(1);
        ArrayList<TabFragment> fragments = new ArrayList<TabFragment>();
        tabRow.removeAllViews();
        for (int i = 0; i < TABS.length; i++) {
            // contains(i) boxes i to an Integer, so entries match by value. For example, a list
            // [0, 2] puts a dot on the first and third tabs.
            fragments.add(TabFragment.newInstance(i, TABS[i] + (noFinishTaskTabs.contains(i) ? "•" : "")));
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(fragments.get(i).getTitle());
            // The index tag lets onClick move the pager without working out which view was tapped.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly among the three tabs.
            tabRow.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // A new adapter replaces the old fragments each time. setCurrentItem has to follow it,
        // since it picks among the new adapter's pages.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, this));
        pager.setCurrentItem(showTab);
    }

    @Override
    public void onClick(View v) {
        pager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    public void onAction(int action, boolean byUser) {
        // Every status action reloads, whatever the values of action and byUser.
        loadTabs();
    }
}
