/*
 * Stores bookmarks in t_bookmark through DaoSupport. A bookmark is found by book path and offset,
 * though the schema does not make that pair unique.
 */
package com.telranex.android.common.database;

import android.database.Cursor;

import com.telranex.android.model.BookMarkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks of local books, found by the book's file path and the marked text offset.
 */
public class BookMarkDao implements DaoSupport.RowReader<BookMarkInfo> {
	public static String tableName = "t_bookmark";
	public static String tableSchema = "_id integer primary key autoincrement,bookPath varchar(500),offset integer,"
			+ "firstLine varchar(500),time integer";

	/**
	 * All rows go in as plain inserts in one transaction, so adding the same path and offset twice
	 * keeps two rows.
	 */
	public void addBookMarks(List<BookMarkInfo> bookmarks) {
		String sql = "INSERT INTO " + tableName + "(bookPath,offset,firstLine,time) VALUES (?,?,?,?)";
		List<String> statements = new ArrayList<String>();
		List<Object[]> args = new ArrayList<Object[]>();
		for (BookMarkInfo bookmark : bookmarks) {
			statements.add(sql);
			args.add(new Object[] { bookmark.getBookPath(), bookmark.getOffset(), bookmark.getFirstLine(), bookmark.getTime() });
		}
		DaoSupport.write(statements, args);
	}

	/** The book's bookmarks with an offset from start to end, both included, in text order. */
	public List<BookMarkInfo> queryBookMarks(String bookPath, int start, int end) {
		// The bounds are bound as text, and the offset column's integer affinity makes the
		// comparison numeric; start 100 and end 200 return marks at 100, 150 and 200.
		return DaoSupport.read("SELECT bookPath,offset,firstLine,time FROM " + tableName
				+ " WHERE bookPath=? AND offset>=? AND offset<=? ORDER BY offset",
				new String[] { bookPath, String.valueOf(start), String.valueOf(end) }, this);
	}

	/**
	 * The column indices follow the SELECT list in queryBookMarks.
	 */
	public BookMarkInfo readRow(Cursor cursor) {
		BookMarkInfo bookmark = new BookMarkInfo();
		bookmark.setBookPath(cursor.getString(0));
		bookmark.setOffset(cursor.getInt(1));
		bookmark.setFirstLine(cursor.getString(2));
		bookmark.setTime(cursor.getLong(3));
		return bookmark;
	}

	public void deleteBookMark(String bookPath, int offset) {
		List<String> statements = new ArrayList<String>();
		List<Object[]> args = new ArrayList<Object[]>();
		// Removes every row at this path and offset, duplicates included; if none matches, the
		// table is unchanged.
		statements.add("DELETE FROM " + tableName + " WHERE bookPath=? AND offset=?");
		args.add(new Object[] { bookPath, offset });
		DaoSupport.write(statements, args);
	}
}
