/*
 * Broadcast receiver for CheckInActivity that reloads check-in data when the mobile or Wi-Fi
 * network is connected and the activity's loading flag shows no load in progress.
 */
package com.telranex.android.view.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Either network counts as connected. The loading check stops a second request from
		// starting while one is in flight.
		if (((mobileInfo != null && mobileInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected()))
				&& !activity.loading) {
			activity.loadCheckInData();
		}
	}

	NetworkChangeReceiver(CheckInActivity activity) {
		this.activity = activity;
	}

	final CheckInActivity activity;
}
