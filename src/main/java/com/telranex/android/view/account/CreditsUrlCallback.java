/*
 * Handles the reply that carries the credits page address. A reply that passes the checks loads
 * its URL into the activity; any failed check or exception shows a retry toast and loads nothing.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.CreditsUrl;
import com.telranex.android.model.json.result.CreditsUrlResult;

class CreditsUrlCallback implements CallBackInterface {
	
	final CreditsActivity activity ;
	
	CreditsUrlCallback( CreditsActivity activity ) {
		this.activity = activity ;
	}

	@Override
	public Object callBack(Object obj) {

		try{
			
			CreditsUrl url = (CreditsUrl) obj;
			
			if( url == null ) throw new Exception() ;
			if( url.getCode() != 100 ) throw new Exception() ;
			if( url.getData() == null ) throw new Exception() ;
			
			CreditsUrlResult urlData = url.getData() ;
			
			// A reply with no URL still loads something: the bundled error page asset.
			activity.loadUrl(urlData.getUrl() == null ? "file:///android_asset/pages/error_page.html" : urlData.getUrl());
			
		}catch( Exception e ){
			
			AppUtils.showToast( "获取失败，请重试！", false);
			
		}
		
		return null;
	}

}
