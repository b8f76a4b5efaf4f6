/*
 * Owns the app's single SQLite database and coordinates access to it across the DAOs. Writers
 * serialize through a static reentrant lock taken with lockDb and released with unlockDb, while
 * readers register through beginRead and endRead. A DAO typically locks, gets the writable
 * database, runs a non-exclusive transaction, then passes the database to closeDatabase before
 * unlocking. closeDatabase declines to close while any reader is registered or the calling thread
 * holds the lock more than once. Schema creation and upgrade both run the same list of CREATE
 * TABLE IF NOT EXISTS statements.
 */
package com.telranex.android.common.database;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.telranex.android.AppConfig;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.database.ormlite.dao.PopMessageDao;
import com.telranex.android.common.log.ErrorReporter;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi")
@NBSInstrumented
public class DatabaseHelper extends SQLiteOpenHelper {	
	private static String DATABASE_NAME = "xs_db";
	public static String ADMIN_NAME = "Admin";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which only reruns the create statements.
	 */
	private static int DATABASE_VERSION = 1;
	private final String defaultTime = "'1990-01-01 01:00:00'";
	/**
	 * Each entry creates one table from its DAO's name and schema; IF NOT EXISTS lets the whole
	 * list run again against an existing database without failing on tables already present.
	 */
	private String[] CREATE_STATEMENTS = {
					"CREATE TABLE IF NOT EXISTS " + ChapterDao.tableName + "(" + ChapterDao.tableSchema + ")",
					"CREATE TABLE IF NOT EXISTS " + BookMarkDao.tableName + "(" + BookMarkDao.tableSchema + ")",
					"CREATE TABLE IF NOT EXISTS " + ReadHistoryDao.tableName + "(" + ReadHistoryDao.tableSchema + ")" ,
					"CREATE TABLE IF NOT EXISTS " + BookDao.tableName + "(" + BookDao.tableSchema + ")" ,
					"CREATE TABLE IF NOT EXISTS " + DownloadTaskDao.tableName + "(" + DownloadTaskDao.tableSchema + ")",
					"CREATE TABLE IF NOT EXISTS " + UserInfoDao.tableName + "(" + UserInfoDao.tableSchema + ")",
					"CREATE TABLE IF NOT EXISTS " + AdvertDao.tableName + "(" + AdvertDao.tableSchema + ")",
					"CREATE TABLE IF NOT EXISTS " + OperationBottomDao.tableName + "(" + OperationBottomDao.tableSchema + ")",
					"CREATE TABLE IF NOT EXISTS " + SearchHistoryDao.tableName + "(" + SearchHistoryDao.tableSchema + ")",
					"CREATE TABLE IF NOT EXISTS " + HotTagDao.tableName + "(" + HotTagDao.tableSchema + ")",
					"CREATE TABLE IF NOT EXISTS " + SpeakerDao.tableName + "(" + SpeakerDao.tableSchema + ")",
					"CREATE TABLE IF NOT EXISTS " + MessageDao.tableName + "(" + MessageDao.tableSchema + ")",
					"CREATE TABLE IF NOT EXISTS " + PopMessageDao.tableName + "(" + PopMessageDao.tableSchema + ")"
					};
	private static DatabaseHelper instance;
	/**
	 * Static and reentrant: a thread that already holds it can lock again, for instance a DAO
	 * whose getWritableDatabase call triggers onCreate. Each lock must be paired with exactly one
	 * unlock.
	 */
	private static ReentrantLock lock = new ReentrantLock();
	// one entry per reader currently using the database
	private final Vector<Integer> readers;
	
	/**
	 * Database objects that already have write-ahead logging enabled; closeDatabase removes
	 * entries.
	 */
	private static Set<SQLiteDatabase> openDatabases = new HashSet<SQLiteDatabase>();
	
	private DatabaseHelper(){
        super(ApplicationData.globalContext, DATABASE_NAME, null, DATABASE_VERSION); 
    	readers = new Vector<Integer>();
        
	}
	
	/**
	 * Synchronized so concurrent first calls build only one helper. Returns null, without creating
	 * the instance, whenever the app config disables the database.
	 */
	public static synchronized DatabaseHelper getInstance(){
		if(AppConfig.isDatabaseDisabled() == true)
		{
			return null;
		}
    	if(instance == null){
            instance = new DatabaseHelper();
    	}
        return instance;
	}
	
	/**
	 * Blocks until the lock is free; the logged hold count is the number of holds by the current
	 * thread, e.g. 2 after a nested call.
	 */
	public static void lockDb(){
		lock.lock();
		ErrorReporter.log("LOCK:\t" + lock.getHoldCount());
	}
	
	public static void unlockDb()
	{
		ErrorReporter.log("UNLOCK");
		lock.unlock();
	}
	
	/**
	 * Runs under the write lock. Each statement has its own catch, so a failing statement is
	 * printed and the remaining tables are still created.
	 */
	@Override
    public void onCreate(SQLiteDatabase db){
		lockDb();
		try{
			for(String createStatement : CREATE_STATEMENTS){
				try {
					if(!(db instanceof SQLiteDatabase)){
						 db.execSQL(createStatement);
					}else{
						NBSSQLiteInstrumentation.execSQL(db, createStatement);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}finally{
			unlockDb();
		}
    }

    /**
     * Reruns onCreate, which adds tables missing from the old database; tables that already exist
     * keep their columns because CREATE TABLE IF NOT EXISTS skips them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    	onCreate(db);
    }
    
    /**
     * Removes one reader entry; the size check keeps an unmatched call from throwing and leaves
     * the count at zero.
     */
    public void endRead(){
    	synchronized (readers) {
    		if(readers.size() > 0)
    			readers.remove(0);
		    ErrorReporter.log("DEC READING:\t" + readers.size());
		}
    }
    
    /**
     * Must be paired with endRead, typically in a finally block; while any entry remains,
     * closeDatabase leaves the database open.
     */
    public void beginRead(){
    	synchronized (readers) {
			readers.add(1);
		    ErrorReporter.log("ADD READING:\t" + readers.size());
		}
    }
    
    /**
     * Callers are expected to hold lockDb, as each DAO here does; the logged hold count and
     * transaction flag show the state at the time of the call.
     */
    @Override
    public SQLiteDatabase getWritableDatabase(){
    	SQLiteDatabase db = super.getWritableDatabase();
    	
    	// write-ahead logging is enabled once per database object
    	if(!DatabaseHelper.openDatabases.contains(db))
    	{
    		ErrorReporter.log("ENABLE:\t" + lock.getHoldCount() + ", " + db.inTransaction());
    		db.enableWriteAheadLogging();
    		DatabaseHelper.openDatabases.add(db);
    	}
    	else
    	{
    		ErrorReporter.log("ENABLE ignored:\t" + lock.getHoldCount() + ", " + db.inTransaction());
    	}
    	
    	return db;
    }
    
    /**
     * Starts a transaction in IMMEDIATE mode, which with write-ahead logging still lets readers
     * proceed; callers pair it with setTransactionSuccessful and endTransaction.
     */
    public static void beginTransaction(SQLiteDatabase sd) {
		sd.beginTransactionNonExclusive();
	}
    
    // closes only when no reader is active and no nested write lock is held
    public void closeDatabase(SQLiteDatabase sd)
    {
    	if(sd == null)
    	{
    		ErrorReporter.log("NULL DB");
    	}
    	else
    	{
    		// The checks run under the readers monitor, so beginRead cannot add a reader between
    		// the check and the close.
    		synchronized (readers) {
    			
        		if(readers.size() > 0)
        		{
        			ErrorReporter.log("Not closed: Reading");
        		}
        		else if(lock.getHoldCount() > 1)
        		{
        			ErrorReporter.log("Not closed: Writing");
        		}
        		else
        		{
        			ErrorReporter.log("Close DB, " + lock.getHoldCount());
        			
        			// Dropping the object lets write-ahead logging be enabled again for whatever
        			// object getWritableDatabase returns next.
        			if(DatabaseHelper.openDatabases.contains(sd))
        				DatabaseHelper.openDatabases.remove(sd);
        			
					sd.close();
        			
        		}
        	}
		}
    	
    }
	
}
