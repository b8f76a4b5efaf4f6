/*
 * Combines the book's own details, two reading conditions, and one page of neighbouring books.
 * Which lists a reply fills depends on the page, so any of them may be null. hasNextPage tells the
 * caller whether another page exists.
 */
package com.telranex.android.model.json;

import com.telranex.android.model.json.result.BookEndPageBooksInfo;
import com.telranex.android.model.json.result.BookEndRelatedBooksInfo;

import java.util.List;

/**
 * A book as its detail page shows it: the book, whether reading it needs a bound phone (binding)
 * or a user level (level), and one page of the books around it (similar books with the author's
 * other books and the copyright line, or related book lists).
 */
public class BookInfoData {
    private String bookName;
    private String bookAuthor;
    private String bookIntro;
    private String bookCoverPicUrl;
    /**
     * Stays 0 when the reply omits the count.
     */
    private int chapterTotalSize;
    /**
     * binding and level default to false, so a reply without them sets no condition on reading.
     */
    private boolean binding;
    private boolean level;
    private List<BookEndPageBooksInfo> similarBooks;
    private List<BookEndPageBooksInfo> authorBooks;
    private List<BookEndRelatedBooksInfo> relatedBooks;
    private String copyright;
    /**
     * Reports whether the server has another page of neighbouring books; false is also the value
     * when the reply omits the field, which reads as the last page.
     */
    private boolean hasNextPage;

    public String getBookName() {
        return bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookIntro() {
        return bookIntro;
    }

    public String getBookCoverPicUrl() {
        return bookCoverPicUrl;
    }

    public int getChapterTotalSize() {
        return chapterTotalSize;
    }

    public boolean isBinding() {
        return binding;
    }

    public boolean isLevel() {
        return level;
    }

    public List<BookEndPageBooksInfo> getSimilarBooks() {
        return similarBooks;
    }

    public List<BookEndPageBooksInfo> getAuthorBooks() {
        return authorBooks;
    }

    public List<BookEndRelatedBooksInfo> getRelatedBooks() {
        return relatedBooks;
    }

    public String getCopyright() {
        return copyright;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
