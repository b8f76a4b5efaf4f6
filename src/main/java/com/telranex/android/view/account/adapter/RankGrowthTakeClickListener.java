/*
 * Sends a growth reward claim for one level when its button is clicked. A click within 500 of the
 * last accepted click, as measured by AppUtils.getCurrentTime, is ignored. The adapter-wide
 * requesting flag stops a second claim while one is pending, and RankGrowthTakeCallback clears
 * that flag.
 */
package com.telranex.android.view.account.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.json.RankGrowthTake;
import com.telranex.android.model.json.result.RankGrowthResultInfo;

@NBSInstrumented
class RankGrowthTakeClickListener implements View.OnClickListener {

	final RankGrowthAdapter adapter ;
	final Integer level ;
	final RankGrowthResultInfo info ;
	final RankGrowthAdapter.RankGrowthHolder holder ;

	RankGrowthTakeClickListener( RankGrowthAdapter adapter, Integer level, RankGrowthResultInfo info, RankGrowthAdapter.RankGrowthHolder holder ) {
		this.adapter = adapter ;
		this.level = level ;
		this.info = info ;
		this.holder = holder ;
	}

	@Override
	public void onClick( View v ) {

		NBSEventTraceEngine.onClickEventEnter(v, this);
		long clickTime = AppUtils.getCurrentTime() ;
		// For example, with lastClickTime 1000, a click at 1300 is ignored and leaves 1000 in
		// place, while a click at 1600 is accepted.
		if( clickTime - adapter.lastClickTime < 500 ) {
			// The early return also calls onClickEventExit so that each enter call is paired with
			// an exit.
			NBSEventTraceEngine.onClickEventExit();
			return ;
		}
		adapter.lastClickTime = clickTime ;

		// The event is logged for every accepted click, including one that finds a claim already
		// pending.
		StatisticsUtils.onEvent("grade_lv_get");

		if( !adapter.requesting ) {
			adapter.requesting = true;
			RankGrowthTake task = new RankGrowthTake();
			task.setLevel(level); // 等级
			UserTaskManager taskManager = new UserTaskManager();
			taskManager.executeBeenWithFlag(
					new RankGrowthTakeCallback(this), 
					task, 
					adapter.activity,
					null,
					false,
					false,
					false,
					true,
					true
			);
		}

		NBSEventTraceEngine.onClickEventExit();

	}

}
