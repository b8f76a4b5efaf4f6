/*
 * Lists one tab's tasks from the task API and keeps that list current. onCreateView builds a
 * scrolling vertical list and starts loadTasks, and TaskListCallback hands the answer to
 * showTasks, which rebuilds one row per task. Each row's button and info area share one
 * TaskClickListener, which either claims the reward or shows how to finish the task. A claimed
 * reward runs loadTasks again through TaskRewardCallback, and that callback and the listener both
 * reach into this fragment's package-visible members.
 */
package com.telranex.android.view.account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.CentreApi;
import com.telranex.android.model.json.result.TaskData;

/**
 * One tab of the task centre: its tasks, each with its reward and a button (to do, take the
 * reward, taken). A tap on a task tells how to finish it.
 */
public class TabFragment extends Fragment {
    /**
     * Package-visible so that TaskClickListener sends reward claims through this same API object.
     */
    final CentreApi api = new RequestBuilder().create(CentreApi.class);
    private LinearLayout list;

    /** The tab of that index (0 new users, 1 daily, 2 growth) under the title. */
    public static TabFragment newInstance(int tab, String title) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public CharSequence getTitle() {
        return getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // The request starts only after list exists, because showTasks writes its rows into list.
        loadTasks();
        return scroll;
    }

    void loadTasks() {
        api.getTasks(getArguments().getInt("tab")).enqueue(new TaskListCallback(this));
    }

    void showTasks(TaskData data) {
        // The answer can arrive after the fragment has left its activity; getString and
        // View.inflate below need one, so the rows are skipped then.
        if (getActivity() == null) {
            return;
        }
        // Cleared first so that a reload after a claimed reward replaces the rows instead of
        // adding a second set.
        list.removeAllViews();
        for (TaskData.Task task : data.getTasks()) {
            // Each row is a fresh task_item. For 5 coupons, 10 points and 3 growth, its reward
            // line reads 5, then the company_quan string, then " 10积分 3成长值".
            View row = View.inflate(getActivity(), R.layout.task_item, null);
            ((TextView) row.findViewById(R.id.task_item_name)).setText(task.getTaskName());
            ((TextView) row.findViewById(R.id.task_item_reward)).setText(task.getCouponsAmount() + getString(R.string.company_quan)
                    + " " + task.getScore() + "积分 " + task.getGrowth() + "成长值");
            Button action = (Button) row.findViewById(R.id.task_item_action);
            // Status 0 reads 去完成, 1 reads 领取, and any other value 已领取.
            action.setText(task.getStatus() == 0 ? "去完成" : task.getStatus() == 1 ? "领取" : "已领取");
            // Only status 2 disables the button, so a claimed task's button takes no taps while
            // its info area still opens the description.
            action.setEnabled(task.getStatus() != 2);
            // One listener serves both views, and it tells them apart by the id of the tapped
            // view.
            TaskClickListener listener = new TaskClickListener(this, task);
            action.setOnClickListener(listener);
            row.findViewById(R.id.task_item_info).setOnClickListener(listener);
            list.addView(row);
        }
    }
}
