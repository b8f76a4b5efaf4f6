/*
 * Level ladders screen with a growth tab and a VIP tab. show records the tab, marks it selected,
 * sets the TDStatusView to status 2, and enqueues the matching CentreApi request.
 * RankGrowthCallback and RankVipCallback answer with showGrowth or showVip, which set status 1 and
 * swap the list's adapter, or with status 0 on failure. The status view's action reloads whichever
 * tab was shown last.
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.CentreApi;
import com.telranex.android.model.json.result.RankGrowthResult;
import com.telranex.android.model.json.result.RankVipResultInfo;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.account.adapter.RankGrowthAdapter;
import com.telranex.android.view.account.adapter.RankVipAdapter;
import com.telranex.android.view.customControls.TDStatusView;

import java.util.List;

/**
 * The ladders: growth levels with the gift of each (a reached level's gift is taken from its row),
 * and the VIP levels. Extra entry: 0 opens the growth ladder, 1 the VIP ladder.
 */
public class RankActivity extends BaseActivity implements View.OnClickListener, TDStatusView.StatusActionListener {
    private final CentreApi api = new RequestBuilder().create(CentreApi.class);
    ListView list;
    TDStatusView statusView;
    private int entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        list = (ListView) findViewById(R.id.rank_list);
        statusView = (TDStatusView) findViewById(R.id.rank_status);
        statusView.setStatusActionListener(this);
        findViewById(R.id.rank_tab_growth).setOnClickListener(this);
        findViewById(R.id.rank_tab_vip).setOnClickListener(this);
        // A missing extra gives 0, the growth ladder. Any other value loads the VIP ladder, but
        // the VIP tab is marked selected only for 1; for example, 5 loads VIP with neither tab
        // selected.
        show(getIntent().getIntExtra("entry", 0));
    }

    private void show(int entry) {
        this.entry = entry;
        findViewById(R.id.rank_tab_growth).setSelected(entry == 0);
        findViewById(R.id.rank_tab_vip).setSelected(entry == 1);
        statusView.setStatus(2);
        if (entry == 0) {
            api.getGrowthLevels().enqueue(new RankGrowthCallback(this));
        } else {
            api.getVipLevels().enqueue(new RankVipCallback(this));
        }
    }

    void showGrowth(RankGrowthResult growth) {
        statusView.setStatus(1);
        list.setAdapter(new RankGrowthAdapter(this, growth, growth.getCurrentLevel()));
    }

    void showVip(List<RankVipResultInfo> vips) {
        statusView.setStatus(1);
        list.setAdapter(new RankVipAdapter(this, vips));
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the VIP tab selects growth.
        show(v.getId() == R.id.rank_tab_vip ? 1 : 0);
    }

    @Override
    public void onAction(int action, boolean byUser) {
        // The action and byUser are ignored, and the last entry is simply requested again.
        show(entry);
    }
}
