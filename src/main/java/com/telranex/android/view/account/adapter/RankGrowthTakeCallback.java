/*
 * Handles the reply to a growth reward claim sent by RankGrowthTakeClickListener, and every reply
 * clears the adapter's requesting flag. A reply with code 100 and data shows the reward dialog,
 * saves the adapter's current level into the stored user info, and restyles the row as status 1.
 * Any other reply shows the failure dialog.
 */
package com.telranex.android.view.account.adapter;

import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.RankGrowthTake;
import com.telranex.android.model.json.UserInfoModel;

import java.util.List;

class RankGrowthTakeCallback implements CallBackInterface {

	final RankGrowthTakeClickListener source ;

	RankGrowthTakeCallback( RankGrowthTakeClickListener source ) {
		this.source = source ;
	}

	@Override
	public Object callBack( Object obj ) {

		// A null reply also fails this check, because instanceof is false for null.
		if( !(obj instanceof RankGrowthTake) ) {
			source.adapter.requesting = false;
			DialogPushHelper.showGiftGetFailedDialog( source.adapter.activity );
			return null ;
		}
		
		RankGrowthTake result = (RankGrowthTake) obj;
		// Any response ends the claim, so a later click can send a new one.
		source.adapter.requesting = false;

		if ( result != null ) {

			if ( result.getCode() == 100 ) {

				if (result.getData() != null) {

					List<BookInfo> books = result.getData().getBooks();
					String desc = result.getData().getName();

					DialogPushHelper.showGrowthRewardDialog(source.adapter.activity, source.info, books, desc);
					// The user info is read and written under the same path and tag; when nothing
					// is stored, the level update is skipped.
					UserInfoModel userInfo = (UserInfoModel) FileUtils.readObject(AppConstants.USER_INFO_PATH,"user_info_tag", UserInfoModel.class);
					if (userInfo != null) {
						userInfo.setGrowUpLev(source.adapter.currentLevel);
						FileUtils.writeObject(userInfo,AppConstants.USER_INFO_PATH, "user_info_tag");
					}

					source.holder.actionButton.setText("已领取") ;

					source.adapter.applyStateColors( 1, source.holder.coinIcon, source.holder.coinText, source.holder.pointIcon, source.holder.pointText, source.holder.bookIcon, source.holder.bookText ) ;

					// Updating the level's data and redrawing makes getView style the row from
					// status 1, so the change lasts after the row is recycled.
					source.info.setStatus(1);
					source.adapter.notifyDataSetChanged();

				} else {
					DialogPushHelper.showGiftGetFailedDialog( source.adapter.activity );
				}
			} else {
				DialogPushHelper.showGiftGetFailedDialog( source.adapter.activity );
			}

		}

		return null;
	}

}
