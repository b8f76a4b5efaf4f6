/*
 * Holds only the history table's name and schema; the reading time is stored as text.
 */
package com.telranex.android.common.database;

/**
 * The reading history: which chapter of which book was read when.
 */
public class ReadHistoryDao {
	public static String tableName = "t_read_history";
	public static String tableSchema = "_id integer primary key autoincrement,bookId varchar(200),chapterNum integer,time varchar(200)";
}
