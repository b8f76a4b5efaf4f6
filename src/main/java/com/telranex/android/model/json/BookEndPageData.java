/*
 * Gathers the end page's sections in one parsed object. The lists have no initializers, so a
 * section that the reply leaves out is null, not empty.
 */
package com.telranex.android.model.json;

import com.telranex.android.model.json.result.BookEndCommunityInfo;
import com.telranex.android.model.json.result.BookEndPageBooksInfo;

import java.util.List;

/**
 * What the end page of a book shows: the author's other books, the readers' talk about the book
 * (community), its reviews, and the page that tips the author.
 */
public class BookEndPageData {
    private String bookName;
    private String bookAuthor;
    private List<BookEndPageBooksInfo> authorOtherBooks;
    private List<BookEndCommunityInfo> communityInfo;
    /**
     * This CommentInfo is the nested class below, not the model package's CommentInfo, which this
     * file does not import; it holds only a count and a link.
     */
    private CommentInfo commentInfo;
    private String tipUrl;

    public String getBookName() {
        return bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public List<BookEndPageBooksInfo> getAuthorOtherBooks() {
        return authorOtherBooks;
    }

    public List<BookEndCommunityInfo> getCommunityInfo() {
        return communityInfo;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    /** The book's reviews: how many there are, and the page that lists them. */
    public static class CommentInfo {
        private int commentCount;
        private String commentUrl;

        public int getCommentCount() {
            return commentCount;
        }

        public String getCommentUrl() {
            return commentUrl;
        }
    }
}
