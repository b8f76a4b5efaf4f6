package com.telranex.android.common.database;

/**
 * Accounts that have logged in on this device.
 */
public class UserInfoDao {
	public static String tableName = "t_user_info";
	public static String tableSchema = "_id integer primary key autoincrement,username varchar(200),time varchar(200)";
}
