package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.common.database.BookDao;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.ChapterContentInfo;
import com.telranex.android.model.ChapterInfo;

import java.util.Collections;

/**
 * Loads the chapter the reader turns to. With saveProgress a book on the shelf keeps it as the
 * chapter it is read at, and the server learns the reading status. The page reader lays the text
 * out when it joins the app.
 */
class LoadReadingPageTask extends BaseTask {
    final UserTaskManager manager;
    final BookInfo book;
    final ChapterInfo chapter;
    final boolean saveProgress;

    LoadReadingPageTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, BookInfo book, ChapterInfo chapter, boolean saveProgress,
            boolean showLoadError, boolean showLoading, Activity target, boolean wantBuy) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.book = book;
        this.chapter = chapter;
        this.saveProgress = saveProgress;
    }

    @Override
    public Object doInBackground() throws Exception {
        ChapterContentInfo content = LoadChapterTask.load(manager, book.getBookId(), chapter);
        BookDao dao = new BookDao();
        BookInfo shelved = dao.getBook(book.getBookId());
        if (saveProgress && content.getContent() != null && shelved != null) {
            shelved.getChapterInfo().setChapterId(chapter.getChapterId());
            shelved.getChapterInfo().setChapterNum(chapter.getChapterNum());
            shelved.getChapterInfo().setChapterName(chapter.getChapterName());
            shelved.getChapterInfo().setBookOffset(0);
            dao.saveBooks(Collections.singletonList(shelved), false);
            manager.uploadReadingStatus(book.getBookId(), chapter.getChapterId());
        }
        return content;
    }

    @Override
    public void onPostResult(Object result) {
    }
}
