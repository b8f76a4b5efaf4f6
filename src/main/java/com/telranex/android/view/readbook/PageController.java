/*
 * Splits a book's text into screen pages by laying out runs of it with a StaticLayout set up like
 * the page view, and counting the lines whose bottoms fit inside the view's padded height.
 * currentOffset is the first character of the page shown and endOffset is the offset just after
 * its last. refreshPage recomputes endOffset from currentOffset and hands that substring to the
 * activity, so every move (next, previous, jump) sets currentOffset first and then calls
 * refreshPage. Going back lays out whole paragraphs before the page and then checks candidate
 * starts going forward, so turning back and then forward lands on the same boundaries.
 */
package com.telranex.android.view.readbook;

import android.text.StaticLayout;
import android.widget.TextView;

import com.telranex.android.common.database.BookMarkDao;

/**
 * Pages of a local book's text by character offset: a page holds the lines that fit the page view
 * at its font size and spacing, broken where the view breaks them; turning, jumping and whether the
 * page holds a bookmark.
 */
public class PageController {
    /** Characters laid out at a time to find a page's lines; twice as many while a page takes them all. */
    static final int LAYOUT_CHARS = 2000;
    /** The characters after a line that its break may depend on (a sign that may not start a line, a word). */
    static final int LOOKAHEAD = 64;
    final MyBookActivity activity;
    final String text;
    /**
     * First character of the page shown. It starts at 0, and nextPage, previousPage and jumpTo
     * each set it to the start of a laid-out line.
     */
    int currentOffset;
    /** Where the page shown ends (the offset after its last character). */
    int endOffset;

    PageController(MyBookActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public int getCurrentOffset() {
        return currentOffset;
    }

    /** The offset of the page's last character. */
    public int getEndOffset() {
        // For an empty page (endOffset equal to currentOffset, as with empty text) this never goes
        // before the start. For example, start 100 and endOffset 350 give 349.
        return Math.max(currentOffset, endOffset - 1);
    }

    /** The start of the page's first line, for a bookmark's title. */
    public String getFirstLine() {
        // trim drops leading blank lines and spaces, so the title starts at the first visible
        // text. It is then cut at the first newline and capped at 20 characters.
        String page = text.substring(currentOffset, endOffset).trim();
        int end = page.indexOf('\n');
        page = end < 0 ? page : page.substring(0, end);
        return page.length() > 20 ? page.substring(0, 20) : page;
    }

    /** How far the page's end is into the book, 0 to 100. */
    public float getReadPercent() {
        // The +1 turns the last character's offset into a count. For example, in 1000 characters a
        // page ending at offset 499 gives 500 * 100 / 1000 = 50. Empty text returns 0 instead of
        // dividing by zero.
        return text.length() == 0 ? 0 : (getEndOffset() + 1) * 100.0F / text.length();
    }

    public boolean isBookmarked() {
        // Queries the bookmark store for this book's path with the page's first and last character
        // offsets. Any result at all counts as bookmarked.
        return !new BookMarkDao().queryBookMarks(activity.getBookPath(), currentOffset, getEndOffset()).isEmpty();
    }

    /** Shows the lines from the page's start that fit the page view. */
    public void refreshPage() {
        // endOffset must be set before isBookmarked runs, because the bookmark range reads it
        // through getEndOffset.
        endOffset = pageEnd(currentOffset);
        activity.showPage(text.substring(currentOffset, endOffset), isBookmarked());
    }

    public boolean hasNextPage() {
        return endOffset < text.length();
    }

    public void nextPage() {
        if (hasNextPage()) {
            // The next page starts exactly where this one ended, so consecutive pages share no
            // characters and leave none out.
            currentOffset = endOffset;
            refreshPage();
        }
    }

    public void previousPage() {
        // At offset 0 there is nothing before the page, so the call does nothing.
        if (currentOffset > 0) {
            currentOffset = pageStartBefore(currentOffset);
            refreshPage();
        }
    }

    /** Goes to the page that starts with the line holding the offset. */
    public void jumpTo(int offset) {
        // The offset is clamped to 0..length-1 and then moved back to the start of its line. For
        // example, offset 1500 in 1000 characters becomes 999. For empty text the clamp gives
        // max(0, -1) = 0, and lineStart(0) returns 0.
        currentOffset = lineStart(Math.max(0, Math.min(offset, text.length() - 1)));
        refreshPage();
    }

    /** Goes to the page that holds the given percent (0 to 100) of the book. */
    public void jumpToPercent(float percent) {
        // For example, 37.5 percent of 2000 characters gives offset 750, which jumpTo then moves
        // to its line start.
        jumpTo((int) (text.length() * percent / 100));
    }

    /** The text from start to end laid out as the page view lays out its text. */
    private StaticLayout layout(int start, int end) {
        TextView view = activity.pageView;
        // Before the view has been measured its width is 0, so the screen width stands in.
        int width = view.getWidth() > 0 ? view.getWidth() : activity.getDisplayInfo().screenWidth;
        // Uses the same paint, padding, spacing, font padding and break settings as the view, so
        // lines break exactly where the view breaks them. A text setting changed on the view but
        // not here would make pages cut off or leave gaps. The width is kept at least 1, so the
        // builder never gets zero or a negative width.
        return StaticLayout.Builder.obtain(text, start, end, view.getPaint(),
                Math.max(1, width - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight()))
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .setIncludePad(view.getIncludeFontPadding())
                .setUseLineSpacingFromFallbacks(view.isFallbackLineSpacing())
                .setBreakStrategy(view.getBreakStrategy())
                .setHyphenationFrequency(view.getHyphenationFrequency()).build();
    }

    /** The height the page's lines may take. */
    private int pageHeight() {
        TextView view = activity.pageView;
        // An unmeasured view reports height 0, so the display height is used instead.
        int height = view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        return height - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
    }

    /** The end of the lines from start that fit the page (one line at least). */
    int pageEnd(int start) {
        // First lays out 2000 characters. If all of their lines fit and text remains, it tries
        // 4000, then 8000, and so on, because the last line of a short run may have been cut short
        // by the run's end rather than by a real break.
        for (int chars = LAYOUT_CHARS; ; chars *= 2) {
            int end = Math.min(text.length(), start + chars);
            StaticLayout layout = layout(start, end);
            // Starting at 1 keeps at least one line on a page, even a line taller than the page.
            int lines = 1;
            // getLineBottom(lines) is the bottom of the next line to add. Lines are added while
            // that bottom stays within the page height.
            while (lines < layout.getLineCount() && layout.getLineBottom(lines) <= pageHeight()) {
                lines++;
            }
            // If some line was left out, the run reached past the page and the cut is final. If
            // everything fit and the run reached the end of the text, the page is the rest of the
            // book. Otherwise the loop retries with twice the characters.
            if (lines < layout.getLineCount() || end == text.length()) {
                // The end of the last line that fits; nextPage uses it as the next page's start.
                return layout.getLineEnd(lines - 1);
            }
        }
    }

    /** The start of the page that ends where the given page starts: the lines before it that fit. */
    int pageStartBefore(int end) {
        // end is the start of the page now shown. The loop widens start one paragraph per pass.
        int start = end;
        StaticLayout layout;
        int last;
        do {
            // the paragraphs before end are laid out from a paragraph's start, as they are going forward
            start = text.lastIndexOf('\n', start - 2) + 1;
            // Lays out LOOKAHEAD characters past end, so the line holding end - 1 breaks as it
            // would with the following text present.
            layout = layout(start, Math.min(text.length(), end + LOOKAHEAD));
            // last is the line holding the character just before the current page.
            last = layout.getLineForOffset(end - 1);
        } while (start > 0 && layout.getLineBottom(last) <= pageHeight());
        int first = last;
        // Widens upward from last while the span from the top of line first - 1 to the bottom of
        // last fits the page height.
        while (first > 0 && layout.getLineBottom(last) - layout.getLineTop(first - 1) <= pageHeight()) {
            first--;
        }
        // checked going forward, so that the page ends where the page after it starts
        while (first < last && pageEnd(layout.getLineStart(first)) < end) {
            first++;
        }
        // Then moves back while an earlier start still gives a page ending exactly at end. This
        // picks the fullest previous page that keeps the same boundary.
        while (first > 0 && pageEnd(layout.getLineStart(first - 1)) == end) {
            first--;
        }
        return layout.getLineStart(first);
    }

    /** The start of the line that holds the offset. */
    int lineStart(int offset) {
        if (offset <= 0) {
            return 0;
        }
        // Lays out from the start of the offset's paragraph (just after the previous newline) to
        // LOOKAHEAD past the offset, the same way pageStartBefore lays out text, so the offset's
        // line starts where it does there.
        StaticLayout layout = layout(text.lastIndexOf('\n', offset - 1) + 1, Math.min(text.length(), offset + LOOKAHEAD));
        return layout.getLineStart(layout.getLineForOffset(offset));
    }
}
