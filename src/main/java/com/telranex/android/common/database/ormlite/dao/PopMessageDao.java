/*
 * Stores each pop message whole, as Gson JSON in the data column, keyed by the model's per-user
 * unique id. username and showPosition are also copied into their own columns so deletes can match
 * on them. Reads rebuild the model from the JSON alone.
 */
package com.telranex.android.common.database.ormlite.dao;

import android.database.Cursor;

import com.google.gson.Gson;
import com.telranex.android.common.database.DaoSupport;
import com.telranex.android.common.database.ormlite.table.PopMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop messages of each user, kept whole as JSON under their unique id.
 */
public class PopMessageDao implements DaoSupport.RowReader<PopMessageModel> {
	public static String tableName = "t_pop_message";
	public static String tableSchema = "uniqueId varchar(200) primary key,username varchar(200),showPosition integer,data text";

	private final Gson gson = new Gson();

	public PopMessageModel findByUniqueId(String uniqueId) {
		// uniqueId must be the composed key that getUniqueId makes, not the bare message id.
		List<PopMessageModel> models = DaoSupport.read("SELECT data FROM " + tableName + " WHERE uniqueId=?", new String[] { uniqueId }, this);
		return models.isEmpty() ? null : models.get(0);
	}

	public void save(PopMessageModel model, String username) {
		List<String> statements = new ArrayList<String>();
		List<Object[]> args = new ArrayList<Object[]>();
		// uniqueId is the primary key, so saving a message again overwrites its row, including the
		// local show counters held in the JSON.
		statements.add("INSERT OR REPLACE INTO " + tableName + "(uniqueId,username,showPosition,data) VALUES (?,?,?,?)");
		args.add(new Object[] { model.getUniqueId(username), username, model.getShowPosition(), gson.toJson(model) });
		DaoSupport.write(statements, args);
	}

	public void deleteByShowPosition(int showPosition, String username) {
		List<String> statements = new ArrayList<String>();
		List<Object[]> args = new ArrayList<Object[]>();
		statements.add("DELETE FROM " + tableName + " WHERE showPosition=? AND username=?");
		// Removes all of this user's messages at that position and leaves other users' rows alone.
		args.add(new Object[] { showPosition, username });
		DaoSupport.write(statements, args);
	}

	public PopMessageModel readRow(Cursor cursor) {
		// Gson rebuilds every field from the stored JSON, including the local counters.
		return gson.fromJson(cursor.getString(0), PopMessageModel.class);
	}
}
