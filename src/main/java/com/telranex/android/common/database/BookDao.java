/*
 * Keeps the shelf in t_book through DaoSupport. Each write becomes a statement list run in one
 * transaction, and each read maps rows back through readRow, sorted by position. COLUMNS fixes one
 * column order that the insert's placeholders, row's array and readRow's indices all follow, so
 * the three must change together. saveBooks stamps only new or changed books, so
 * getBooksUpdatedSince can find them by comparing the stamps as text.
 */
package com.telranex.android.common.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.telranex.android.model.BookInfo;
import com.telranex.android.model.ChapterInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The books on the shelf, in shelf order, each with the chapter and offset it is read at.
 */
public class BookDao implements DaoSupport.RowReader<BookInfo> {
	public static String tableName = "t_book";
	/**
	 * bookId is unique, which lets INSERT OR REPLACE in saveBooks overwrite a book's row instead
	 * of adding a second one.
	 */
	public static String tableSchema = "_id integer primary key autoincrement,bookId varchar(200) unique,"
			+ "bookName varchar(200),bookAuthor varchar(200),bookCopyrightOwner varchar(200),bookCoverPicUrl varchar(200),"
			+ "bookCoverPageUrl varchar(200),bookStatus integer,isSerial integer,lineText varchar(200),bookTotalSize integer,"
			+ "chapterTotalSize integer,adType1 varchar(200),adType2 varchar(200),position integer,chapterId varchar(200),"
			+ "chapterNum integer,chapterName varchar(200),bookOffset integer,timeStamp varchar(200),serialDownloadFlag integer,"
			+ "downloadFinishFlag integer";
	/**
	 * _id is left out so SQLite assigns it; these 21 names match the 21 placeholders, row's array
	 * and readRow's indices.
	 */
	private static final String COLUMNS = "bookId,bookName,bookAuthor,bookCopyrightOwner,bookCoverPicUrl,bookCoverPageUrl,"
			+ "bookStatus,isSerial,lineText,bookTotalSize,chapterTotalSize,adType1,adType2,position,chapterId,chapterNum,"
			+ "chapterName,bookOffset,timeStamp,serialDownloadFlag,downloadFinishFlag";

	/**
	 * Saves the books. A book whose row is stored as it is (its place on the shelf aside) keeps its
	 * time stamp; a new or changed one is stamped with the current time, so that the cloud backup
	 * sends only those. With replaceAll the shelf holds only these books afterwards; otherwise a
	 * saved book replaces the row with its id.
	 */
	public void saveBooks(List<BookInfo> books, boolean replaceAll) {
		List<String> statements = new ArrayList<String>();
		List<Object[]> args = new ArrayList<Object[]>();
		// The delete is the first statement of the same transaction, so if any insert fails, the
		// old shelf stays.
		if (replaceAll) {
			statements.add("DELETE FROM " + tableName);
			args.add(new Object[0]);
		}
		// The pattern is fixed-width and zero-padded, so stamps sort as text in the same order as
		// in time; getBooksUpdatedSince relies on this.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		String sql = "INSERT OR REPLACE INTO " + tableName + "(" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		for (BookInfo book : books) {
			// The stored row is read before anything is written, so even with replaceAll the
			// comparison is made against the row as it stood before this call.
			BookInfo stored = getBook(book.getBookId());
			// Both rows are built with position 0 and no stamp. A book stored at position 3 and
			// saved at 5, with all other fields equal, counts as unchanged and keeps its old
			// stamp.
			boolean unchanged = stored != null && Arrays.equals(row(stored, 0, null), row(book, 0, null));
			book.setTimeStamp(unchanged ? stored.getTimeStamp() : now);
			statements.add(sql);
			args.add(row(book, book.getPosition(), book.getTimeStamp()));
		}
		DaoSupport.write(statements, args);
	}

	/** The row's values of the book, at the given shelf position and time stamp. */
	private static Object[] row(BookInfo book, int position, String timeStamp) {
		// The chapter must not be null, since its id, number, name and offset fill the reading
		// position columns; booleans are stored as 1 or 0.
		ChapterInfo chapter = book.getChapterInfo();
		return new Object[] { book.getBookId(), book.getBookName(), book.getBookAuthor(), book.getBookCopyrightOwner(),
				book.getBookCoverPicUrl(), book.getBookCoverPageUrl(), book.getBookStatus() ? 1 : 0, book.isSerial() ? 1 : 0,
				book.getLineText(), book.getBookTotalSize(), book.getChapterTotalSize(), book.getADType1(), book.getADType2(),
				position, chapter.getChapterId(), chapter.getChapterNum(), chapter.getChapterName(),
				chapter.getBookOffset(), timeStamp, book.getSerialDownloadFlag() ? 1 : 0, book.getDownloadFinishFlag() ? 1 : 0 };
	}

	/** Keeps the cover page URL of a book on the shelf (null clears it). */
	public void saveCoverPageUrl(String bookId, String url) {
		List<String> statements = new ArrayList<String>();
		List<Object[]> args = new ArrayList<Object[]>();
		// A book that is not on the shelf matches no row, so the update changes nothing.
		statements.add("UPDATE " + tableName + " SET bookCoverPageUrl=? WHERE bookId=?");
		args.add(new Object[] { url, bookId });
		DaoSupport.write(statements, args);
	}

	/** Marks the shelf's book as downloading, or not any more (the reader waits for its download). */
	public void saveSerialDownloadFlag(String bookId, boolean downloading) {
		List<String> statements = new ArrayList<String>();
		List<Object[]> args = new ArrayList<Object[]>();
		statements.add("UPDATE " + tableName + " SET serialDownloadFlag=? WHERE bookId=?");
		args.add(new Object[] { downloading ? 1 : 0, bookId });
		DaoSupport.write(statements, args);
	}

	public List<BookInfo> getBooks() {
		return query(null, null);
	}

	/** The shelf's book with this id, or null. */
	public BookInfo getBook(String bookId) {
		// bookId is unique, so at most one row comes back.
		List<BookInfo> books = query("bookId=?", new String[] { bookId });
		return books.isEmpty() ? null : books.get(0);
	}

	/** The books saved after the given time ("yyyy-MM-dd HH:mm:ss"); all of them when it is empty. */
	public List<BookInfo> getBooksUpdatedSince(String time) {
		if (TextUtils.isEmpty(time)) {
			return getBooks();
		}
		// Because of the zero-padded pattern, a later time always sorts after an earlier one as
		// text, so this returns only books stamped strictly after time.
		return query("timeStamp>?", new String[] { time });
	}

	private List<BookInfo> query(String where, String[] args) {
		// The where clause is appended as given and its values are bound from args; the result is
		// empty, never null, when nothing matches or the read fails.
		return DaoSupport.read("SELECT " + COLUMNS + " FROM " + tableName + (where == null ? "" : " WHERE " + where) + " ORDER BY position",
				args, this);
	}

	public BookInfo readRow(Cursor cursor) {
		BookInfo book = new BookInfo();
		book.setBookId(cursor.getString(0));
		book.setBookName(cursor.getString(1));
		book.setBookAuthor(cursor.getString(2));
		book.setBookCopyrightOwner(cursor.getString(3));
		book.setBookCoverPicUrl(cursor.getString(4));
		book.setBookCoverPageUrl(cursor.getString(5));
		book.setBookStatus(cursor.getInt(6) == 1);
		book.setSerial(cursor.getInt(7) == 1);
		book.setLineText(cursor.getString(8));
		book.setBookTotalSize(cursor.getInt(9));
		book.setChapterTotalSize(cursor.getInt(10));
		book.setADType1(cursor.getString(11));
		book.setADType2(cursor.getString(12));
		book.setPosition(cursor.getInt(13));
		// Fills the book's own chapter object rather than a new one, and copies the book id into
		// it, since the row holds the id only once.
		ChapterInfo chapter = book.getChapterInfo();
		chapter.setBookID(book.getBookId());
		chapter.setChapterId(cursor.getString(14));
		chapter.setChapterNum(cursor.getInt(15));
		chapter.setChapterName(cursor.getString(16));
		chapter.setBookOffset(cursor.getInt(17));
		book.setTimeStamp(cursor.getString(18));
		book.setSerialDownloadFlag(cursor.getInt(19) == 1);
		book.setDownloadFinishFlag(cursor.getInt(20) == 1);
		return book;
	}
}
