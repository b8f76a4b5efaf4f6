/*
 * Stores operation-bottom entries (slot id, picture URL, link, start and end time, state) in their
 * own table and reads back the first row as an OperationBottom. Writes follow one pattern: take
 * DatabaseHelper's write lock, open the writable database, and run the statement in a
 * non-exclusive transaction. They then release the database and unlock in nested finally blocks.
 * The read registers with beginRead and endRead instead of locking, so closeDatabase leaves the
 * database open while it runs. Errors are printed and swallowed, so no method throws to its
 * caller.
 */
package com.telranex.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.telranex.android.model.OperationBottom;

@NBSInstrumented
public class OperationBottomDao {
	public static String tableName = "t_operation_bottom";
	/**
	 * Times and state are written as strings. The time columns are varchar, and getBottom reads
	 * them back with getLong, which relies on SQLite converting numeric text.
	 */
	public static String tableSchema = "_id integer primary key autoincrement,bookshelfSlotsId varchar(200),picUrl varchar(200),url varchar(200),startTime varchar(200),endTime varchar(200),state integer(2)";
	
	public void insertBottom(OperationBottom bottom){
		// The lock is taken before the null check, so the early return must unlock itself.
		DatabaseHelper.lockDb();
		
		if (bottom == null) {
			DatabaseHelper.unlockDb();
			return;
		}

		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getInstance().getWritableDatabase();

			DatabaseHelper.beginTransaction(db);
			// The inner try ends the transaction even when the insert fails; without
			// setTransactionSuccessful it rolls back.
			try {
		    	String sql = "INSERT INTO " + tableName + "(bookshelfSlotsId,picUrl,url,startTime,endTime,state) VALUES (?,?,?,?,?,?)";					
		    	String bookshelfSlotsId = bottom.getBookshelfSlotsId();
		    	String picUrl = bottom.getPicUrl();
		    	String url = bottom.getUrl();
		    	String startTime = bottom.getStartTime()+"";
		    	String endTime = bottom.getEndTime()+"";
		    	String state = bottom.getState() + "";
		    		    	
		    	db.execSQL(sql, new Object[]{ bookshelfSlotsId,  picUrl ,url ,startTime,endTime, state});
		    	db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The nested finally makes unlockDb run even if releaseDatabase throws, so this call's
			// hold on the reentrant lock is always released.
			try {
				releaseDatabase(db);
			} finally {
				DatabaseHelper.unlockDb();
			}
		}
		
	}
	
	public void updateState(OperationBottom bottom)
	{
		DatabaseHelper.lockDb();		
		
		if (bottom == null) {
			DatabaseHelper.unlockDb();
			return;
		}

		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getInstance().getWritableDatabase();

			DatabaseHelper.beginTransaction(db);
			try {
				// Updates every row with the given slot id; if none matches, nothing changes and
				// no row is inserted.
				String sql = "UPDATE " + tableName + " set state = ? WHERE bookshelfSlotsId = ?";

				String bookshelfSlotsId = bottom.getBookshelfSlotsId();
				String state = bottom.getState()+"";
				
				db.execSQL(sql, new Object[] { state, bookshelfSlotsId });
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				releaseDatabase(db);
			} finally {
				DatabaseHelper.unlockDb();
			}
		}
	}
	
	/**
	 * Returns null if the query itself failed, an OperationBottom with default fields if the table
	 * is empty, and otherwise one built from the first row in query order.
	 */
	public OperationBottom getBottom(){
		DatabaseHelper.getInstance().beginRead();
		OperationBottom bottom = null;
		Cursor cursor = null;
		try{
			String sql = "SELECT * FROM " + tableName;			
			
			try {
				SQLiteDatabase sd = DatabaseHelper.getInstance().getReadableDatabase();
				if(!(sd instanceof SQLiteDatabase)){
					cursor = sd.rawQuery(sql, null);
				}else{
					cursor =  NBSSQLiteInstrumentation.rawQuery(sd, sql, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	

			if(cursor != null ){
				bottom = new OperationBottom();
				if(cursor.moveToFirst()){
					// column 0 is _id, the rest follow the table schema
					bottom.setBookshelfSlotsId(cursor.getString(1));
					bottom.setPicUrl(cursor.getString(2));
					bottom.setUrl(cursor.getString(3));
					bottom.setStartTime(cursor.getLong(4));
					bottom.setEndTime(cursor.getLong(5));
					bottom.setState(cursor.getInt(6));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{		
			if(cursor != null && !cursor.isClosed())
				cursor.close();
			// Runs after the cursor is closed, so the reader entry stays until the data has been
			// read.
			DatabaseHelper.getInstance().endRead();
		}
		
		return bottom;

	}

	public void deleteAll(){
		DatabaseHelper.lockDb();
		SQLiteDatabase db = null;
		try{
			// Leaves the autoincrement sequence alone, so ids keep rising after a delete.
			String sql = "DELETE FROM " + tableName;
			db = DatabaseHelper.getInstance().getWritableDatabase();

			DatabaseHelper.beginTransaction(db);
			try{
				if(!(db instanceof SQLiteDatabase)){
					 db.execSQL(sql);
				}else{
					NBSSQLiteInstrumentation.execSQL(db, sql);
				}
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				db.endTransaction();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				releaseDatabase(db);
			} finally {
				DatabaseHelper.unlockDb();
			}
		}
	
	}
	
	/**
	 * Lets closeDatabase decide whether to close; a null db, left by a failed open, is only
	 * logged.
	 */
	private void releaseDatabase(SQLiteDatabase db) {
		DatabaseHelper.getInstance().closeDatabase(db);
	}
}
