/*
 * Holds only the message table's name and schema; the read flag is stored as an integer.
 */
package com.telranex.android.common.database;

/**
 * The user's messages from the server.
 */
public class MessageDao {
	public static String tableName = "t_message";
	public static String tableSchema = "_id integer primary key autoincrement,messageId varchar(200),title varchar(200),content varchar(500),time varchar(200),isRead integer";
}
