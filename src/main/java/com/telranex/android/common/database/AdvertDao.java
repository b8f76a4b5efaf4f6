/*
 * Holds only the advert table's name and schema; the start and end times are stored as text.
 */
package com.telranex.android.common.database;

/**
 * Adverts the server hands out, with the period they run in.
 */
public class AdvertDao {
	public static String tableName = "t_advert";
	public static String tableSchema = "_id integer primary key autoincrement,advertId varchar(200),picUrl varchar(200),url varchar(200),startTime varchar(200),endTime varchar(200)";
}
