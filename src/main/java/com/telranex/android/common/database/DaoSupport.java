/*
 * Shared plumbing for the DAOs. write runs a batch of statements between lockDb and unlockDb,
 * inside one transaction, then closes the database. read brackets a query with beginRead and
 * endRead and turns each row into an object through a RowReader. Failures in either are printed
 * and reported, not thrown.
 */
package com.telranex.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telranex.android.common.log.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * The protocols every DAO follows (DatabaseHelper). A write takes the lock, runs its statements
 * in one transaction, closes the database and releases the lock; a read counts itself as a reader
 * while it queries.
 */
public final class DaoSupport {

    /** Turns the cursor's current row into an object. */
    public interface RowReader<T> {
        T readRow(Cursor cursor);
    }

    /** Runs each statement with its arguments; all of them take effect or none does. */
    public static void write(List<String> statements, List<Object[]> args) {
        // The lock is taken before the try, so the finally releases only a lock that was actually
        // acquired.
        DatabaseHelper.lockDb();
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                for (int i = 0; i < statements.size(); i++) {
                    // statements and args are parallel lists: statement i runs with args[i], so
                    // both must have the same length.
                    db.execSQL(statements.get(i), args.get(i));
                }
                db.setTransactionSuccessful();
            } finally {
                // Without setTransactionSuccessful, ending the transaction rolls back every
                // statement of the batch.
                db.endTransaction();
            }
        } catch (Exception e) {
            // The error is not rethrown, so a caller cannot tell a failed write from one that
            // succeeded.
            e.printStackTrace();
            ErrorReporter.report(e);
        } finally {
            try {
                DatabaseHelper.getInstance().closeDatabase(db);
            } finally {
                // This is nested so the lock is released even when closing throws.
                DatabaseHelper.unlockDb();
            }
        }
    }

    public static <T> List<T> read(String sql, String[] args, RowReader<T> reader) {
        List<T> rows = new ArrayList<T>();
        DatabaseHelper.getInstance().beginRead();
        Cursor cursor = null;
        try {
            SQLiteDatabase sd = DatabaseHelper.getInstance().getReadableDatabase();
            cursor = sd.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                rows.add(reader.readRow(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.getInstance().endRead();
        }
        // Never null: the list is empty if the read fails before the first row, and holds the rows
        // read so far if a later row fails.
        return rows;
    }
}
