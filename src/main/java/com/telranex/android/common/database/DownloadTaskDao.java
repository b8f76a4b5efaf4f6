/*
 * Holds only the download task table's name and schema, with one state per book chapter.
 */
package com.telranex.android.common.database;

/**
 * Chapter downloads of books and how far each has got.
 */
public class DownloadTaskDao {
	public static String tableName = "t_download_task";
	public static String tableSchema = "_id integer primary key autoincrement,bookId varchar(200),chapterNum integer,state integer";
}
