/*
 * Queues downloads of uncached chapters for every book on the shelf. StartupManager runs it on
 * BackgroundExecutor, and it passes each book entry, plus every book inside a folder entry, to
 * StartupManager.cacheBookChapters with one shared ChapterDao.
 */
package com.telranex.android.view.startup;

import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookShelfFolderInfo;
import com.telranex.android.model.BookShelfItemInfo;

import java.util.List;

class ChapterCacheRunnable implements Runnable {
    final StartupManager manager;

    ChapterCacheRunnable(StartupManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BookDao bookDao = new BookDao();
        List<BookInfo> bookShelfList = bookDao.getBooks();

        // A null or empty shelf does nothing, and no ChapterDao is created.
        if ((bookShelfList != null) && (bookShelfList.size() > 0)) {
            //开始缓存书架上书籍的章节数据
            ChapterDao chapterDao = new ChapterDao();
            // Entries that are neither a folder nor a book are skipped.
            for (BookShelfItemInfo info : bookShelfList) {
                //如果书架对象是书籍夹，则缓存书籍夹中所有书籍的章节数据
                if (info instanceof BookShelfFolderInfo) {
                    for (BookInfo bookInfo : ((BookShelfFolderInfo) info).getBookInfos()) {
                        manager.cacheBookChapters(chapterDao, bookInfo);
                    }
                }
                //如果书架对象是书籍，则缓存其章节数据
                else if (info instanceof BookInfo) {
                    manager.cacheBookChapters(chapterDao, (BookInfo) info);
                }
            }
        }
    }
}
