/*
 * Holds one book's metadata for the up-and-down reader. For a local file it also holds a block
 * reader over that file. A Book is built from BookInfo. When a path is set, load() must run before
 * readChars: it creates the reader and replaces totalSize and chapterCount with values taken from
 * the file, one chapter per BLOCK_SIZE block. A Book also travels in a Parcel, which carries only
 * its strings and the two counts, so an unparcelled Book has no reader until load runs again.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telranex.android.model.BookInfo;
import com.telranex.android.view.readbook.engine.file.BookReader;

public class Book implements Parcelable {
	
	/**
	 * Block length handed to the reader and used to split a local file into chapters;
	 * Line.setStartOffset multiplies a chapter number by it.
	 */
	public static final int BLOCK_SIZE = 8192;

	String bookId, bookPath, bookName, author, copyrightOwner;
	int chapterCount, totalSize, version;
	byte[] buffer;

	BookReader reader;

	public Book(BookInfo bookInfo) {
		this.bookId = bookInfo.getBookId();
		this.bookPath = bookInfo.getBookPath();
		this.bookName = bookInfo.getBookName();
		this.author = bookInfo.getBookAuthor();
		this.copyrightOwner = bookInfo.getBookCopyrightOwner();
		this.totalSize = bookInfo.getBookTotalSize();
		// Chapter count from BookInfo plus two; load overwrites it whenever a file path is set.
		this.chapterCount = bookInfo.getChapterTotalSize()+2;
	}

	/**
	 * With an empty path nothing happens and the BookInfo values stay. Example: a reported length
	 * of 20000 gives 20000 / 8192 = 2.44, rounded up to 3 chapters, the last one partial.
	 */
	void load() throws Exception {
		if (!TextUtils.isEmpty(bookPath)) {
			reader = new BookReader(bookPath, BLOCK_SIZE);
			reader.load(0);
			totalSize = reader.totalLength;
			chapterCount = (int) Math.ceil((float) totalSize / BLOCK_SIZE);
		}
	}

	public String getBookId() {
		return bookId;
	}

	public int getChapterCount() {
		return chapterCount;
	}
	
	public String getBookName() {
		return bookName;
	}

	public String getAuthor() {
		return author;
	}

	public String getCopyrightOwner() {
		return copyrightOwner;
	}

	public int getTotalSize() {
		return totalSize;
	}

	/**
	 * Synchronized so that threads take turns on the one reader. Any exception, including a null
	 * reader when load has not run, is printed and becomes an empty array, so callers get no
	 * content rather than an error.
	 */
	synchronized char[] readChars(int offset) {
		char[] content;
		try {
			content = reader.readBlock(offset, false);
		} catch (Exception e) {
			e.printStackTrace();
			content = new char[0];
		}
		return content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bookId);
		dest.writeString(bookPath);
		dest.writeString(bookName);
		dest.writeString(author);
		dest.writeString(copyrightOwner);
		dest.writeInt(chapterCount);
		dest.writeInt(totalSize);
	}
	
	public Book(Parcel source) {
		readFromParcel(source);
	}

	public static final Creator<Book> CREATOR = new BookCreator();

	private void readFromParcel(Parcel source) {
		bookId = source.readString();
		bookPath = source.readString();
		bookName = source.readString();
		author = source.readString();
		copyrightOwner = source.readString();
		chapterCount = source.readInt();
		totalSize = source.readInt();
	}

	boolean hasBookPath() {
		return !TextUtils.isEmpty(bookPath);
	}
	

}
