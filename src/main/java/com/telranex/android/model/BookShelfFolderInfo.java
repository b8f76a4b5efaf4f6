/*
 * bookInfos is transient, so Gson and Java serialisation leave it out and only the ids survive a
 * save.
 */
package com.telranex.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the bookshelf: its id, its name and its books. The books are kept by id
 * (bookIds) and read into bookInfos from the shelf.
 */
public class BookShelfFolderInfo implements BookShelfItemInfo {
    private String folderId;
    private String folderName;
    private List<String> bookIds = new ArrayList<>();
    private transient List<BookInfo> bookInfos = new ArrayList<>();

    public BookShelfFolderInfo(String folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public List<String> getBookIds() {
        return bookIds;
    }

    public List<BookInfo> getBookInfos() {
        // The class has no no-arg constructor, so Gson builds it without running initialisers and
        // bookInfos arrives null. This check hands callers an empty list instead.
        if (bookInfos == null) {
            bookInfos = new ArrayList<>();
        }
        return bookInfos;
    }
}
