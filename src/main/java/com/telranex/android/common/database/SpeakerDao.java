package com.telranex.android.common.database;

/**
 * The read-aloud voices and how far each voice's download has got.
 */
public class SpeakerDao {
	public static String tableName = "t_speaker";
	public static String tableSchema = "_id integer primary key autoincrement,speakerId varchar(200),name varchar(200),percent integer";

	/** Forgets every voice and its download. */
	public void deleteAll() {
		java.util.List<String> statements = new java.util.ArrayList<String>();
		java.util.List<Object[]> args = new java.util.ArrayList<Object[]>();
		statements.add("DELETE FROM " + tableName);
		args.add(new Object[0]);
		DaoSupport.write(statements, args);
	}
}
