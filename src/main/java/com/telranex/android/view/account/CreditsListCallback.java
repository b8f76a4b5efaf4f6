/*
 * Handles the reply to a credits list request by checking it, filling or extending the activity's
 * credits adapter, and switching the activity between its loading, error and content views. Each
 * check that fails throws, so every bad reply ends in the catch block with only the error view
 * showing.
 */
package com.telranex.android.view.account;

import android.view.View;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.CreditsList;
import com.telranex.android.model.json.result.CreditsListResult;

class CreditsListCallback implements CallBackInterface {

	final CreditsActivity activity ;
	
	//判断是否是分页加载
	final boolean append ;
	
	CreditsListCallback( CreditsActivity activity, boolean append ) {
		this.activity = activity ;
		this.append = append ;
	}
	
	@Override
	public Object callBack(Object obj) {
		
		try{
			
			// An object that is not a CreditsList fails this cast and reaches the same catch block
			// as the checks below.
			CreditsList creditsList = (CreditsList)obj;
			
			if( creditsList == null ) throw new Exception() ;
			if( creditsList.getCode() != 100 ) throw new Exception() ;
			if( creditsList.getData() == null ) throw new Exception() ;

			CreditsListResult result = creditsList.getData() ;
			
			if( result.getHasNext() == 1 ) activity.noMoreData = false ;
			
			// Only a reply that passes every check advances pageIndex, for example from 1 to 2.
			activity.pageIndex ++ ;
			
			activity.loadingView.setVisibility(View.GONE);
			activity.errorView.setVisibility(View.GONE);
			activity.contentView.setVisibility(View.VISIBLE);
			
			// In append mode the rows are added after those already shown; otherwise they replace
			// the whole list.
			if( append ) activity.creditsAdapter.appendItems(result.getUserScoreIncomeList()) ;
			else activity.creditsAdapter.refreshItems(result.getUserScoreIncomeList()) ;
			
			activity.onLoadFinished();
			
		}catch( Exception e ) {
			
			activity.loadingView.setVisibility(View.GONE);
			activity.errorView.setVisibility(View.VISIBLE);
			activity.contentView.setVisibility(View.GONE);
			
		}
		
		return null;
	}

}
