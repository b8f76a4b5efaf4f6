package com.telranex.android.common.database;

/**
 * The read-aloud voices and how far each voice's download has got.
 */
public class SpeakerDao {
	public static String tableName = "t_speaker";
	public static String tableSchema = "_id integer primary key autoincrement,speakerId varchar(200),name varchar(200),percent integer";
}
