package com.telranex.android.view.readbook;

import com.telranex.android.common.database.BookMarkDao;

/**
 * Pages of a local book's text by character offset: the page shown, turning, jumping and whether
 * the page holds a bookmark.
 */
public class PageController {
    /** Characters on one page. */
    static final int PAGE_CHARS = 400;
    final MyBookActivity activity;
    final String text;
    int currentOffset;

    PageController(MyBookActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public int getCurrentOffset() {
        return currentOffset;
    }

    /** The offset of the page's last character. */
    public int getEndOffset() {
        return Math.max(currentOffset, Math.min(currentOffset + PAGE_CHARS, text.length()) - 1);
    }

    /** The start of the page's first line, for a bookmark's title. */
    public String getFirstLine() {
        String page = text.substring(currentOffset, getEndOffset() + 1).trim();
        int end = page.indexOf('\n');
        page = end < 0 ? page : page.substring(0, end);
        return page.length() > 20 ? page.substring(0, 20) : page;
    }

    /** How far the page's end is into the book, 0 to 100. */
    public float getReadPercent() {
        return text.length() == 0 ? 0 : (getEndOffset() + 1) * 100.0F / text.length();
    }

    public boolean isBookmarked() {
        return !new BookMarkDao().queryBookMarks(activity.getBookPath(), currentOffset, getEndOffset()).isEmpty();
    }

    public void refreshPage() {
        activity.showPage(text.substring(currentOffset, Math.min(currentOffset + PAGE_CHARS, text.length())), isBookmarked());
    }

    public void nextPage() {
        if (currentOffset + PAGE_CHARS < text.length()) {
            jumpTo(currentOffset + PAGE_CHARS);
        }
    }

    public void previousPage() {
        jumpTo(currentOffset - PAGE_CHARS);
    }

    public void jumpTo(int offset) {
        currentOffset = Math.max(0, Math.min(offset, text.length() - 1));
        refreshPage();
    }

    /** Goes to the page that holds the given percent (0 to 100) of the book. */
    public void jumpToPercent(float percent) {
        int offset = (int) (text.length() * percent / 100);
        jumpTo(Math.min(offset, text.length() - 1) / PAGE_CHARS * PAGE_CHARS);
    }
}
