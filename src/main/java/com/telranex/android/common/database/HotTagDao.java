/*
 * Keeps the search screen's hot words in t_hot_tag, calling DatabaseHelper directly instead of
 * going through DaoSupport, so errors here reach the caller.
 */
package com.telranex.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telranex.android.view.customControls.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's hot words: the last ones the server gave, kept so they show offline too.
 */
public class HotTagDao {
	public static String tableName = "t_hot_tag";
	public static String tableSchema = "_id integer primary key autoincrement,title varchar(200),type integer";

	/** Replaces the kept hot words with these. */
	public void saveAll(List<TagListView.Tag> tags) {
		// The lock is held across the whole delete and reinsert, and both run in one transaction,
		// so a failure leaves the old words in place.
		DatabaseHelper.lockDb();
		try {
			SQLiteDatabase sd = DatabaseHelper.getInstance().getWritableDatabase();
			DatabaseHelper.beginTransaction(sd);
			try {
				sd.execSQL("DELETE FROM " + tableName);
				for (TagListView.Tag tag : tags) {
					sd.execSQL("INSERT INTO " + tableName + "(title, type) VALUES (?, ?)", new Object[] { tag.getName(), tag.getType() });
				}
				sd.setTransactionSuccessful();
			} finally {
				sd.endTransaction();
			}
		} finally {
			DatabaseHelper.unlockDb();
		}
	}

	public List<TagListView.Tag> getAll() {
		List<TagListView.Tag> tags = new ArrayList<TagListView.Tag>();
		// Ordered by _id, the tags come back in the order saveAll inserted them.
		Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery("SELECT title, type FROM " + tableName + " ORDER BY _id", null);
		try {
			while (c.moveToNext()) {
				tags.add(new TagListView.Tag(c.getString(0), c.getInt(1)));
			}
		} finally {
			// The cursor is closed in finally, so a failed read does not leave it open.
			c.close();
		}
		return tags;
	}
}
