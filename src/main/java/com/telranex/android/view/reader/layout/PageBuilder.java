/*
 * A private instance for each chapter walks the text line by line. It turns each paragraph into a
 * flat list of one-char signs, each with its chapter offset and link target, then flows them into
 * TextLines. A page is closed and a new one started when the running y would pass the body bottom.
 * Each page gets its own copy of the chapter, whose book offset is the page's first sign, and
 * pageOffset is the distance from that sign to its last. At the end every page is numbered from 1
 * and given the total count.
 */
package com.telranex.android.view.reader.layout;

import android.graphics.RectF;

import com.google.gson.Gson;
import com.telranex.android.common.callback.download.AppDownloadRequest;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.reader.BookActivity;
import com.telranex.android.view.reader.view.BookPageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lays a chapter's text out in pages. Each line of the text is a paragraph that begins with a
 * two-sign indent; a paragraph {@code <img src="...">} is a picture on a page of its own, and
 * {@code <a href="...">...</a>} marks a link. Chinese signs stand in cells as wide as the type is
 * high, other signs take their own width. The first page leaves room for the chapter's title.
 */
final class PageBuilder {
    /** A picture paragraph; LoadReadingPageTask fetches the pictures with the chapter. */
    static final Pattern IMAGE = Pattern.compile("\\s*<img src=\"([^\"]+)\"\\s*/?>\\s*");
    private static final Pattern LINK = Pattern.compile("<a href=\"([^\"]+)\">(.*?)</a>");
    private static final String INDENT = "\u3000\u3000";
    private final BookActivity activity;
    private final PageParams params;
    private final ChapterInfo chapter;
    private final String bookName;
    private final List<ReaderPage> pages = new ArrayList<>();
    /**
     * signs, places and links are parallel lists for the current paragraph: entry i holds one
     * char, its offset in the chapter text, and its link URL or null.
     */
    private final List<String> signs = new ArrayList<>();
    private final List<Integer> places = new ArrayList<>();
    private final List<String> links = new ArrayList<>();
    /**
     * The page being filled. pageStart and pageEnd are the chapter offsets of its first and last
     * sign, and y is the top of its next line.
     */
    private ReaderPage page;
    private int pageStart;
    private int pageEnd;
    private float y;

    private PageBuilder(BookActivity activity, ChapterInfo chapter, String bookName) {
        this.activity = activity;
        this.params = activity.getPageParams();
        this.chapter = chapter;
        this.bookName = bookName;
    }

    /** The chapter's pages; a chapter without text (a cover, locked or not loaded) is one page. */
    static List<ReaderPage> build(BookActivity activity, ChapterInfo chapter, String bookName, String text) {
        return new PageBuilder(activity, chapter, bookName).layout(text);
    }

    /** The file a picture of the text is kept in once fetched. */
    private static String imageFile(String url) {
        AppDownloadRequest request = new AppDownloadRequest();
        request.setUrl(url);
        return request.getFile().getAbsolutePath();
    }

    private List<ReaderPage> layout(String text) {
        // This has to run before the first startPage, because the first page's top is read from
        // the static contentOffset it sets.
        activity.getPageView().computeContentOffset(chapter);
        startPage(0, BookPageView.contentOffset);
        int start = 0;
        // A null text gives a single empty page. start moves past each newline, so places stay
        // those of the full text: "ab\ncd" gives paragraphs at 0 and 3.
        while (text != null && start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            addParagraph(text.substring(start, end), start);
            start = end + 1;
        }
        // The last page is also added when it is empty, but only if there is no other page.
        endPage();
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).pageIndex = i + 1;
            pages.get(i).pageCount = pages.size();
        }
        return pages;
    }

    private void startPage(int start, float top) {
        // The Gson round trip makes each page its own ChapterInfo object, so setting the book
        // offset on one page leaves the other pages and the caller's chapter unchanged.
        ChapterInfo pageChapter = new Gson().fromJson(new Gson().toJson(chapter), ChapterInfo.class);
        pageChapter.setBookOffset(start);
        page = new ReaderPage(pageChapter, bookName);
        pageStart = start;
        pageEnd = start;
        y = top;
    }

    private void endPage() {
        // An empty page is dropped unless no page exists yet, so every chapter yields at least one
        // page.
        if (page.getLineCount() > 0 || pages.isEmpty()) {
            // This is the distance from the first sign to the last: a page from offset 100 to 349
            // stores 249.
            page.pageOffset = pageEnd - pageStart;
            pages.add(page);
        }
    }

    private void addParagraph(String paragraph, int start) {
        // A blank line adds nothing, not even vertical space.
        if (paragraph.trim().isEmpty()) {
            return;
        }
        Matcher image = IMAGE.matcher(paragraph);
        if (image.matches()) {
            // end is the offset of the paragraph's last char, and addImage starts the next page
            // one past it.
            addImage(AppUtils.buildUrl(image.group(1)), start, start + paragraph.length() - 1);
            return;
        }
        signs.clear();
        places.clear();
        links.clear();
        // The two indent signs take the paragraph's start as their place, since they do not appear
        // in the text.
        for (int i = 0; i < INDENT.length(); i++) {
            addSign(INDENT.substring(i, i + 1), start, null);
        }
        Matcher link = LINK.matcher(paragraph);
        int from = 0;
        // Text between links gets no link, and a link's inner text (group 2) takes its URL. The
        // tag chars are not drawn, but places still count them: in x<a href="u">y</a> the y has
        // place start + 13.
        while (link.find()) {
            addSigns(paragraph, from, link.start(), start, null);
            addSigns(paragraph, link.start(2), link.end(2), start, AppUtils.buildUrl(link.group(1)));
            from = link.end();
        }
        addSigns(paragraph, from, paragraph.length(), start, null);
        TextLine line = null;
        float x = 0;
        for (int i = 0; i < signs.size(); i++) {
            String sign = signs.get(i);
            // A sign at 0x2e80 or above takes a square cell as wide as the text size; any other
            // sign is measured with the text paint.
            float width = sign.charAt(0) >= 0x2e80 ? params.textPaint.getTextSize() : params.textPaint.measureText(sign);
            // A new line starts for the paragraph's first sign, or when the sign would cross the
            // right margin.
            if (line == null || x + width > params.width - params.rightMargin) {
                // A paragraph's first line uses paragraphLineHeight and its later lines use
                // lineHeight.
                float height = line == null ? params.paragraphLineHeight : params.lineHeight;
                // A page breaks only when it already holds a line, so a line too tall for the body
                // still goes onto an empty page. The new page starts at the breaking sign's place
                // and at the body top, not at the first page's content offset.
                if (y + height > params.bodyBottom() && page.getLineCount() > 0) {
                    endPage();
                    startPage(places.get(i), params.bodyTop());
                }
                line = new TextLine(y, height, line == null);
                page.getLines().add(line);
                y += height;
                x = params.leftMargin;
            }
            // The baseline sits lineSpacing above the line's bottom, raised by another 0.15 of the
            // text size: with top 100, height 60, spacing 12 and size 40 it lands at 100 + 60 - 12
            // - 6 = 142.
            float baseline = line.getTop() + line.getHeight() - params.lineSpacing - params.textPaint.getTextSize() * 0.15f;
            line.add(new TextRun(sign, x, line.getTop(), baseline, width, links.get(i)));
            x += width;
            // pageEnd follows the last sign placed, so a page ends at the offset of its final
            // char.
            pageEnd = places.get(i);
        }
    }

    /** Adds the signs paragraph[from, to) of a paragraph that starts at start in the chapter. */
    private void addSigns(String paragraph, int from, int to, int start, String link) {
        for (int i = from; i < to; i++) {
            // Each char in the range becomes one sign with place start + i.
            addSign(paragraph.substring(i, i + 1), start + i, link);
        }
    }

    private void addSign(String sign, int place, String link) {
        signs.add(sign);
        places.add(place);
        links.add(link);
    }

    private void addImage(String url, int start, int end) {
        // A picture never shares a page: a page that already holds lines is closed first, and a
        // new page starts at the picture's offset.
        if (page.getLineCount() > 0) {
            endPage();
            startPage(start, params.bodyTop());
        }
        RectF frame = ImageRun.frame(params.width, params.height);
        // The picture's line spans the whole frame, so its page holds nothing else. That page is
        // closed at once, and the text after it begins on a new page.
        TextLine line = new TextLine(frame.top, frame.height(), true);
        line.add(new ImageRun(activity, url, imageFile(url), frame));
        page.getLines().add(line);
        pageEnd = end;
        endPage();
        startPage(end + 1, params.bodyTop());
    }
}
