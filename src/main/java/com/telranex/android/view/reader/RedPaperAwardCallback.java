/*
 * Retrofit callback for a red-paper award; errors are ignored. On success with data, a live
 * controller and a non-zero packet id, it shows a type-1 red paper together with the stored red
 * paper for the current page's book.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.ReadRedPaperGet;

import retrofit2.Response;

class RedPaperAwardCallback
	extends RetrofitCallback<ReadRedPaperGet>
{
	final BookActivity activity;

	RedPaperAwardCallback( BookActivity activity )
	{
		this.activity = activity;
	}

	public void onError(Throwable error, Response<RetrofitResult<ReadRedPaperGet>> call)
	{
	}

	public void onSuccess(RetrofitResult<ReadRedPaperGet> result) {
		// A packet id of 0 shows nothing.
		if ( (result.getData() != null) && (activity.readerController != null) && (result.getData().getPacketid() != 0L) ) {
			// Needs a current page with a chapter; a null there throws out of onSuccess.
			activity.readerController.showRedPaperWithType( this.activity, result.getData().getPacketid(), this.activity.redPaperStore.getRedPaper( this.activity.getReadState().getCurrentPage().getChapter().getBookID() ), 1 );
		}
	}
}
