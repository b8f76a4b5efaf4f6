/*
 * Keeps the read-aloud voices in t_speaker through DaoSupport. Every write runs as one
 * transaction, and reads return SpeakerInfo objects ordered by _id, which is insertion order.
 */
package com.telranex.android.common.database;

/**
 * The read-aloud voices and how far each voice's download has got.
 */
public class SpeakerDao implements DaoSupport.RowReader<com.telranex.android.model.SpeakerInfo> {
	public static String tableName = "t_speaker";
	/**
	 * speakerId has no unique constraint; the delete that saveAll runs before each insert is what
	 * keeps one row per id.
	 */
	public static String tableSchema = "_id integer primary key autoincrement,speakerId varchar(200),name varchar(200),percent integer";

	/** Forgets every voice and its download. */
	public void deleteAll() {
		java.util.List<String> statements = new java.util.ArrayList<String>();
		java.util.List<Object[]> args = new java.util.ArrayList<Object[]>();
		statements.add("DELETE FROM " + tableName);
		args.add(new Object[0]);
		DaoSupport.write(statements, args);
	}

	public java.util.List<com.telranex.android.model.SpeakerInfo> queryAll() {
		// The empty array binds no arguments; the result is empty, never null, when no voice is
		// kept or the read fails.
		return DaoSupport.read("SELECT speakerId,name,percent FROM " + tableName + " ORDER BY _id", new String[0], this);
	}

	/** The voice with the id; null when it is not kept. */
	public com.telranex.android.model.SpeakerInfo queryById(String speakerId) {
		java.util.List<com.telranex.android.model.SpeakerInfo> found = DaoSupport.read("SELECT speakerId,name,percent FROM "
				+ tableName + " WHERE speakerId=?", new String[] { speakerId }, this);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Keeps each voice, replacing the one with its id. */
	public void saveAll(java.util.List<com.telranex.android.model.SpeakerInfo> speakers) {
		java.util.List<String> statements = new java.util.ArrayList<String>();
		java.util.List<Object[]> args = new java.util.ArrayList<Object[]>();
		for (com.telranex.android.model.SpeakerInfo speaker : speakers) {
			// Deleting and then inserting gives a replaced voice a new _id, so it moves to the
			// end: with voices A, B and C stored, saving B makes queryAll return A, C, B.
			statements.add("DELETE FROM " + tableName + " WHERE speakerId=?");
			args.add(new Object[] { speaker.getID() });
			statements.add("INSERT INTO " + tableName + "(speakerId,name,percent) VALUES (?,?,?)");
			args.add(new Object[] { speaker.getID(), speaker.getName(), speaker.getPercent() });
		}
		// All the deletes and inserts of the batch commit together or not at all.
		DaoSupport.write(statements, args);
	}

	/**
	 * The indices follow the SELECT order: speakerId, name, percent.
	 */
	public com.telranex.android.model.SpeakerInfo readRow(android.database.Cursor cursor) {
		com.telranex.android.model.SpeakerInfo speaker = new com.telranex.android.model.SpeakerInfo();
		speaker.setID(cursor.getString(0));
		speaker.setName(cursor.getString(1));
		speaker.setPercent(cursor.getInt(2));
		return speaker;
	}
}
