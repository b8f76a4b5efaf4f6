/*
 * Retrofit callback for a red-paper check; errors are ignored and leave nextRedPaperTime
 * unchanged. On success it stores nextMayBeCanGet as the activity's next red-paper time. When the
 * packet id is non-zero, it logs a statistics event and, if the controller exists, shows the red
 * paper with a bitmap model parsed from preferences.
 */
package com.telranex.android.view.reader;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.ReadRedPaperGet;

import retrofit2.Response;

@NBSInstrumented
class RedPaperGetCallback
	extends RetrofitCallback<ReadRedPaperGet>
{
	final BookActivity activity;

	RedPaperGetCallback( BookActivity activity )
	{
		this.activity = activity;
	}

	public void onError(Throwable error, Response<RetrofitResult<ReadRedPaperGet>> call)
	{
	}

	public void onSuccess(RetrofitResult<ReadRedPaperGet> result) {
		if (result.getData() != null) {
			// Stored even when the packet id is 0, so the next check time updates on every
			// successful answer that has data.
			this.activity.nextRedPaperTime = result.getData().getNextMayBeCanGet();

			if (result.getData().getPacketid() != 0L) {
				// Logged even when readerController is null and nothing is shown.
				StatisticsUtils.onEvent("reader_luckymoney_getdown");
			}
			if ( (this.activity.readerController != null) && (result.getData().getPacketid() != 0L) ) {
				Gson gson = new Gson();
				String str = PrefUtils.getString("red_paper_bitmap");
				RedPaperBitmapModel bitmapModel = null;
				// With no saved JSON the model stays null, and showRedPaper receives null.
				if (!TextUtils.isEmpty(str)) {
					if (!(gson instanceof Gson)) {
						bitmapModel = gson.fromJson(str, RedPaperBitmapModel.class);
					} else {
						bitmapModel = NBSGsonInstrumentation.fromJson(gson, str, RedPaperBitmapModel.class);
					}
				}
				this.activity.readerController.showRedPaper(this.activity, result.getData().getPacketid(), bitmapModel);
			}
		}
	}
}
