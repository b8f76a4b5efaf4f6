/*
 * A plain bean for one book, passed between the shelf, the store and the reader, and one kind of
 * BookShelfItemInfo beside BookShelfFolderInfo. Identity rests on bookId alone: equals and
 * hashCode ignore progress, flags and every other field, so two copies of one book with different
 * reading positions count as the same in lists, sets and maps. chapterInfo and responseInfo are
 * created with the object and have getters only, so callers change them in place.
 */
package com.telranex.android.model;

/**
 * A book: what the shelf, the store and the reader know of it. chapterInfo is the chapter the
 * reader is at, with the reading offset; timeStamp is when the shelf row last changed
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class BookInfo implements BookShelfItemInfo {
    /**
     * The only field equals and hashCode read. Changing it while the book is in a HashSet, or is a
     * HashMap key, leaves it filed under the old hash.
     */
    private String bookId;
    private String bookName;
    private String bookAuthor;
    private String bookCopyrightOwner;
    private String bookCoverPicUrl;
    private String bookCoverPageUrl;
    private boolean bookStatus;
    private boolean serial;
    private String lineText;
    private int bookTotalSize;
    private int chapterTotalSize;
    /** Above 0 for a book the user borrowed with the library card. */
    private int isBorrowed;
    /** A local TXT book's file, read by the scroll reader; empty for a book of the store. */
    private String bookPath;
    private String ADType1;
    private String ADType2;
    private int position;
    private String timeStamp;
    /** A serial book being downloaded whole, and whether that download has finished. */
    private boolean serialDownloadFlag;
    private boolean downloadFinishFlag;
    /**
     * Created with the book and never set through this class, so every holder of this BookInfo
     * shares one chapter object.
     */
    private ChapterInfo chapterInfo = new ChapterInfo();
    /**
     * BookInfo does not extend BaseResult, so it keeps its own status object, made the same way.
     */
    private ResponseInfo responseInfo = new ResponseInfo();

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookCopyrightOwner() {
        return bookCopyrightOwner;
    }

    public void setBookCopyrightOwner(String bookCopyrightOwner) {
        this.bookCopyrightOwner = bookCopyrightOwner;
    }

    public String getBookCoverPicUrl() {
        return bookCoverPicUrl;
    }

    public void setBookCoverPicUrl(String bookCoverPicUrl) {
        this.bookCoverPicUrl = bookCoverPicUrl;
    }

    public String getBookCoverPageUrl() {
        return bookCoverPageUrl;
    }

    public void setBookCoverPageUrl(String bookCoverPageUrl) {
        this.bookCoverPageUrl = bookCoverPageUrl;
    }

    public boolean getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(boolean bookStatus) {
        this.bookStatus = bookStatus;
    }

    public boolean isSerial() {
        return serial;
    }

    public void setSerial(boolean serial) {
        this.serial = serial;
    }

    public String getLineText() {
        return lineText;
    }

    public void setLineText(String lineText) {
        this.lineText = lineText;
    }

    public String getBookPath() {
        return bookPath;
    }

    public int getBookTotalSize() {
        return bookTotalSize;
    }

    public void setBookTotalSize(int bookTotalSize) {
        this.bookTotalSize = bookTotalSize;
    }

    public int getChapterTotalSize() {
        return chapterTotalSize;
    }

    public void setChapterTotalSize(int chapterTotalSize) {
        this.chapterTotalSize = chapterTotalSize;
    }

    public int getIsBorrowed() {
        return isBorrowed;
    }

    public void setIsBorrowed(int isBorrowed) {
        this.isBorrowed = isBorrowed;
    }

    public String getADType1() {
        return ADType1;
    }

    public void setADType1(String ADType1) {
        this.ADType1 = ADType1;
    }

    public String getADType2() {
        return ADType2;
    }

    public void setADType2(String ADType2) {
        this.ADType2 = ADType2;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Stored as given; nothing here checks or parses the format.
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean getSerialDownloadFlag() {
        return serialDownloadFlag;
    }

    public void setSerialDownloadFlag(boolean serialDownloadFlag) {
        this.serialDownloadFlag = serialDownloadFlag;
    }

    public boolean getDownloadFinishFlag() {
        return downloadFinishFlag;
    }

    public void setDownloadFinishFlag(boolean downloadFinishFlag) {
        this.downloadFinishFlag = downloadFinishFlag;
    }

    /**
     * Returns the live object, not a copy, so an offset written through it changes this book.
     */
    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    /** The status of the server reply this book came in. */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Two BookInfo stand for the same book when their ids match. */
    @Override
    public boolean equals(Object o) {
        // Ids are compared with String.equals, so case and spacing count. A BookInfo whose id is
        // null matches no other book, and an object that is not a BookInfo never matches.
        return o instanceof BookInfo && bookId != null && bookId.equals(((BookInfo) o).bookId);
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, as equals needs; every book without an id hashes to 0.
        return bookId == null ? 0 : bookId.hashCode();
    }
}
