/*
 * Keeps each book's chapter catalogue in t_chapter through DaoSupport. The unique pair of book id
 * and chapter number decides what a save does with a chapter that is already stored. Reads return
 * a book's chapters sorted by number, or null for a missing chapter.
 */
package com.telranex.android.common.database;

import android.database.Cursor;

import com.telranex.android.model.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter lists of books, one row per chapter number.
 */
public class ChapterDao implements DaoSupport.RowReader<ChapterInfo> {
	public static String tableName = "t_chapter";
	/**
	 * unique(bookId,chapterNum) is the constraint that the OR REPLACE and OR IGNORE inserts act
	 * on; chapterId itself is not unique.
	 */
	public static String tableSchema = "_id integer primary key autoincrement,bookId varchar(200),chapterId varchar(200),"
			+ "chapterNum integer,chapterName varchar(200),size integer,bookOffset integer,chapterUrl varchar(200),"
			+ "isFree integer,freeEndTime integer,unique(bookId,chapterNum)";

	/**
	 * Saves the chapters. With replace a chapter overwrites the stored one of its number;
	 * otherwise stored chapters stay as they are.
	 */
	public void insertChapters(List<ChapterInfo> chapters, boolean replace) {
		// The conflict clause is chosen once for the whole batch. If chapter 3 of a book is
		// already stored, it is overwritten when replace is true and skipped when it is false; new
		// numbers are inserted either way.
		String sql = "INSERT OR " + (replace ? "REPLACE" : "IGNORE") + " INTO " + tableName
				+ "(bookId,chapterId,chapterNum,chapterName,size,bookOffset,chapterUrl,isFree,freeEndTime) VALUES (?,?,?,?,?,?,?,?,?)";
		List<String> statements = new ArrayList<String>();
		List<Object[]> args = new ArrayList<Object[]>();
		for (ChapterInfo chapter : chapters) {
			statements.add(sql);
			args.add(new Object[] { chapter.getBookID(), chapter.getChapterId(), chapter.getChapterNum(), chapter.getChapterName(),
					chapter.getSize(), chapter.getBookOffset(), chapter.getChapterUrl(), chapter.getIsFree(), chapter.getFreeEndTime() });
		}
		DaoSupport.write(statements, args);
	}

	/** A chapter of the book may no longer be read: the book's catalogue is dropped, to be fetched afresh. */
	public void deleteChapter(String bookId, int chapterNum) {
		DaoSupport.write(java.util.Collections.singletonList("DELETE FROM " + tableName + " WHERE bookId=?"),
				java.util.Collections.singletonList(new Object[] { bookId }));
	}

	/** The book's chapters in chapter order. */
	public List<ChapterInfo> getChapters(String bookId) {
		return DaoSupport.read("SELECT bookId,chapterId,chapterNum,chapterName,size,bookOffset,chapterUrl,isFree,freeEndTime FROM " + tableName
				+ " WHERE bookId=? ORDER BY chapterNum", new String[] { bookId }, this);
	}

	/** The book's chapter with this number, or null. */
	public ChapterInfo getChapter(String bookId, int chapterNum) {
		// The number is bound as text and compared numerically with the integer column; the unique
		// pair means at most one row matches.
		List<ChapterInfo> chapters = DaoSupport.read("SELECT bookId,chapterId,chapterNum,chapterName,size,bookOffset,chapterUrl,isFree,freeEndTime FROM "
				+ tableName + " WHERE bookId=? AND chapterNum=?", new String[] { bookId, String.valueOf(chapterNum) }, this);
		return chapters.isEmpty() ? null : chapters.get(0);
	}

	/**
	 * The indices follow the column list of both SELECTs, which must stay identical.
	 */
	public ChapterInfo readRow(Cursor cursor) {
		ChapterInfo chapter = new ChapterInfo();
		chapter.setBookID(cursor.getString(0));
		chapter.setChapterId(cursor.getString(1));
		chapter.setChapterNum(cursor.getInt(2));
		chapter.setChapterName(cursor.getString(3));
		chapter.setSize(cursor.getInt(4));
		chapter.setBookOffset(cursor.getInt(5));
		chapter.setChapterUrl(cursor.getString(6));
		// isFree is kept as the stored integer, not turned into a boolean.
		chapter.setIsFree(cursor.getInt(7));
		chapter.setFreeEndTime(cursor.getLong(8));
		return chapter;
	}
}
