package com.telranex.android.common.database;

/**
 * The search screen's hot words.
 */
public class HotTagDao {
	public static String tableName = "t_hot_tag";
	public static String tableSchema = "_id integer primary key autoincrement,title varchar(200),type integer";
}
