/*
 * Keeps per-user search history of tags, one row per title, type and username, each stamped with
 * the time it was last saved. saveTag looks up an existing row and then either refreshes its time
 * or inserts a new one, all under DatabaseHelper's write lock. getTags reads the current user's
 * titles and types newest first as a reader, and clearHistory removes only the current user's
 * rows. Exceptions are printed and sent to ErrorReporter, so callers get an empty list or no
 * change instead of an error.
 */
package com.telranex.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.log.ErrorReporter;
import com.telranex.android.view.customControls.TagListView.Tag;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchHistoryDao {
	public static String tableName = "t_search_history";
	public static String tableSchema = "_id integer primary key,"
			+ "title varchar(200),type integer,username varchar(200),time varchar(200)";
	
	public void saveTag(Tag tag){
		DatabaseHelper.lockDb();
		if(tag == null){
			DatabaseHelper.unlockDb();
			return;
		}
		
		SQLiteDatabase sd = null;
		try{
    		sd = DatabaseHelper.getInstance().getWritableDatabase();
    		
    		// Runs before the transaction but after lockDb, so no other writer using lockDb can
    		// insert the same tag between this check and the write.
    		String existSql = "SELECT _id FROM " + tableName + " WHERE title=? and type=? and username=?";
			String[] existParams = {tag.getName(), tag.getType() + "",ApplicationData.globalContext.getUserManager().getUserInfo().getUsername()}; 				
			
			Cursor c = null;
			if(!(sd instanceof SQLiteDatabase)){
				c = sd.rawQuery(existSql,existParams);
			}else{
				c = NBSSQLiteInstrumentation.rawQuery(sd,existSql,existParams);			
			}
			// Any count above zero counts as a match, and the UPDATE below then refreshes every
			// matching row.
			boolean exists = (c!= null && c.getCount() > 0);
			if(c!=null)
				c.close();
			
			DatabaseHelper.beginTransaction(sd);
			try{
				if(exists){			
					String sql = "UPDATE " + tableName + " SET time=? WHERE title=? and type=? and username=?";
					// Reuses existParams so the WHERE clause matches the rows found above; the new
					// time is the current epoch milliseconds as text.
					sd.execSQL(sql, new Object[] { System.currentTimeMillis()+"", tag.getName(), existParams[1], existParams[2]});
				}else{
					String sql = "INSERT INTO " + tableName + "(title, type, username,time) " +
				    		"VALUES (?,?, ?, ?)";					
					
					// Type is bound as an int here but as a string in the lookup; against the
					// integer column the string is compared as a number, so both match.
					sd.execSQL(sql, new Object[] { tag.getName(), tag.getType(), ApplicationData.globalContext.getUserManager().getUserInfo().getUsername(),System.currentTimeMillis()+"" });
					
				}
				sd.setTransactionSuccessful();
			}catch (Exception e) {
				e.printStackTrace();
				ErrorReporter.report(e);
			} finally{
				sd.endTransaction();
			}
						
    	}catch(Exception e){	
    		e.printStackTrace();
    		ErrorReporter.report(e);
    	}finally{
    		try {
    			releaseDatabase(sd);
    		} finally {
    			DatabaseHelper.unlockDb();
    		}
    	}
	}
	
	public List<Tag> getTags(){
		List<Tag> tags = new ArrayList<Tag>();
		DatabaseHelper.getInstance().beginRead();
		Cursor cursor = null;
		try{
			// Time is stored as text, so newest-first ordering is lexical and matches numeric
			// order only while every stamp has the same number of digits.
			String sql = "SELECT title, type, time FROM "+ tableName + " WHERE username=? order by time desc";

			SQLiteDatabase sd = DatabaseHelper.getInstance().getReadableDatabase();
			try{
				String[] param = {ApplicationData.globalContext.getUserManager().getUserInfo().getUsername()}; 
				if(!(sd instanceof SQLiteDatabase)){
					cursor = sd.rawQuery(sql,param);
				}else{
					cursor =  NBSSQLiteInstrumentation.rawQuery(sd,sql,param);
				}
			}catch (Exception e) {
				e.printStackTrace();
				ErrorReporter.report(e);
			}	
			
			if(cursor != null){
				// On an empty cursor moveToFirst leaves the position equal to the count, 0, so the
				// loop below does not run. Otherwise the loop stops once moveToNext passes the
				// last row.
				cursor.moveToFirst();
				while(cursor.getPosition() != cursor.getCount()){
					// Column 0 is title and column 1 is type, following the SELECT list.
					Tag t = new Tag(cursor.getString(0), cursor.getInt(1));
					tags.add(t);
					cursor.moveToNext();
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
			ErrorReporter.report(e);
		}finally{
			// The reader entry is removed even on failure, which lets closeDatabase close the
			// database again.
			DatabaseHelper.getInstance().endRead();
		}

		return tags;
	}
	
	public void clearHistory(){
		DatabaseHelper.lockDb();
		SQLiteDatabase db = null;
		try{
			db = DatabaseHelper.getInstance().getWritableDatabase();
			
			DatabaseHelper.beginTransaction(db);
			try{
		    	// Only the current user's rows are deleted; other users' history stays.
		    	String sql = "DELETE FROM " + tableName +" WHERE username=?";
		    	
		    	db.execSQL(sql, new Object[]{ApplicationData.globalContext.getUserManager().getUserInfo().getUsername()});
		    	
		    	// Runs in the same transaction as the delete, so both take effect or neither does.
		    	sql = "update sqlite_sequence set seq=0 where name='" + tableName + "'";			    	
		    	if(!(db instanceof SQLiteDatabase)){
		    		 db.execSQL(sql);
		    	}else{
		    		NBSSQLiteInstrumentation.execSQL(db, sql);
		    	}
		    	
		    	db.setTransactionSuccessful();
			}catch (Exception e) {
				e.printStackTrace();
				ErrorReporter.report(e);
			} finally {
				db.endTransaction();
			}
			
		}catch(Exception e){
			e.printStackTrace();
			ErrorReporter.report(e);
		}finally{
			try {
				releaseDatabase(db);
			} finally {
				DatabaseHelper.unlockDb();
			}
		}				
	}
	
	private void releaseDatabase(SQLiteDatabase db) {
		DatabaseHelper.getInstance().closeDatabase(db);
	}
}
