/*
 * Splits one chapter into the ordered Line list a reader view draws, and answers offset-to-line
 * and index-to-line lookups over it. The constructor runs layout at once. Layout clears the list
 * and picks lines by chapter type. It reads the characters into text once, from the book when it
 * has a path and otherwise from a cached chapter file. It then feeds title and body characters to
 * lines, whose addChar decides whether each still fits. Each line's index is its list position,
 * and its start offset drives findLineIndex.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.text.TextUtils;

import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.view.reader.content.text.ChapterLoadException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChapterLayout {
    Book book;
    Chapter chapter;
    /**
     * Cleared at the start of every layout and never set true in this class;
     * ReaderBinder.loadChapter sends a layout carrying it to the preloader instead of reporting it
     * ready.
     */
    public boolean needsLayout;
    int lastIndex;
    /**
     * Filled by the first layout that finds it null and reused by later layouts; setChapter does
     * not clear it.
     */
    char[] text;

    /**
     * A character in this list that overflows a line may not start the next one alone, so the full
     * line's last word moves down with it.
     */
    private List<Character> closingPunctuation = Arrays.asList(new Character[]{
            Character.valueOf('、'), Character.valueOf('，'), Character.valueOf('。'),
            Character.valueOf('.'), Character.valueOf('；'), Character.valueOf(';'),
            Character.valueOf('：'), Character.valueOf(':'), Character.valueOf('？'),
            Character.valueOf('?'), Character.valueOf('！'), Character.valueOf('!'),
            Character.valueOf('）'), Character.valueOf(')'), Character.valueOf('”'),
            Character.valueOf('"'), Character.valueOf('-'), Character.valueOf('】'),
            Character.valueOf(']'), Character.valueOf('}'), Character.valueOf('’')
    });
    /**
     * When the character just before an overflowing one is in this list, the full line's last word
     * moves down too. The straight double quote is in both lists.
     */
    private List<Character> openingPunctuation = Arrays.asList(new Character[]{
            Character.valueOf('('), Character.valueOf('（'), Character.valueOf('“'),
            Character.valueOf('"'), Character.valueOf('【'), Character.valueOf('['),
            Character.valueOf('{'), Character.valueOf('‘')});
    private ArrayList<Line> lines = new ArrayList();

    /**
     * Lays out at once, so a chapter with no text makes construction throw ChapterLoadException
     * unless it is chapter 0 of a pathless book.
     */
    public ChapterLayout(Book book, Chapter chapter) throws ChapterLoadException {
        this.book = book;
        this.chapter = chapter;

        layout();
    }

    public char[] getText() {
        return this.text;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public void layout() throws ChapterLoadException {
        this.lines.clear();
        this.needsLayout = false;

        // A type 2 chapter gets one type-6 line, and a type 3 chapter gets one type-8 line;
        // neither reads any text.
        if (this.chapter.getType() == 2) {
            Line line = new Line(this.book, this.chapter, 6);
            this.lines.add(line);
        } else {
            if (this.chapter.getType() != 3) {
                if (this.text == null) {
                    if (!this.book.hasBookPath()) {
                        String path = chapterPath(this.chapter.getChapterNum());
                        // A null or empty path leaves text null, which leads to the check after
                        // the text block.
                        if (!TextUtils.isEmpty(path)) {
                            this.text = ChapterTextReader.read(new File(path));
                        }
                    } else {
                        // Chapter 2 of a book with a path is read from position 2 *
                        // Book.BLOCK_SIZE.
                        this.text = this.book.readChars(this.chapter.getChapterNum() * Book.BLOCK_SIZE);
                        String chapterName = this.book.bookPath;
                        int length = chapterName.length();
                        int start = 0;
                        int end = length;
                        // fileName is the last path segment without its extension:
                        // /books/novel.txt gives start 7 and end 12, so novel. A dot before the
                        // last slash is ignored, so /a.b/c gives c.
                        if (chapterName.contains("/")) {
                            start = chapterName.lastIndexOf("/") + 1;
                        }
                        if (chapterName.lastIndexOf(".") > start) {
                            end = chapterName.lastIndexOf(".");
                        }
                        this.chapter.fileName = chapterName.substring(start, end);
                    }
                }

                if (this.text != null) {
                    this.chapter.length = this.text.length;
                    try {
                        // Only pathless books get a title block. The name fills type-2 lines, and
                        // each refused character starts a new one. One type-5 line follows the
                        // title.
                        if (!this.book.hasBookPath()) {
                            Line titleLine = new Line(this.book, this.chapter, 2);
                            titleLine.index = this.lines.size();
                            this.lines.add(titleLine);
                            String title = this.chapter.getName();
                            for (int i = 0; i < title.length(); i++) {
                                char letter = title.charAt(i);
                                if (!titleLine.addChar(letter)) {
                                    titleLine = new Line(this.book, this.chapter, 2);
                                    titleLine.addChar(letter);
                                    titleLine.index = this.lines.size();
                                    this.lines.add(titleLine);
                                }
                            }
                            titleLine.flushPending();
                            Line dividerLine = new Line(this.book, this.chapter, 5);
                            dividerLine.index = this.lines.size();
                            this.lines.add(dividerLine);
                        }

                        // The first body line starts at offset 0 with a two full-width-space
                        // indent. pendingAdd keeps it out of the list until a visible character
                        // arrives, so text made only of breaks and spaces adds no body line.
                        Line line = new Line(this.book, this.chapter, 3);
                        line.setStartOffset(0);
                        line.addChar('　');
                        line.addChar('　');
                        line.pendingAdd = true;
                        for (int i = 0; i < this.text.length; i++) {
                            char letter = this.text[i];
                            // A run of tabs or line breaks starts only one new paragraph, because
                            // the pending line is reused. Full-width spaces are dropped everywhere;
                            // a half-width space stays between words but not at a paragraph's
                            // start or a line break.
                            switch (letter) {
                                case '\t':
                                case '\n':
                                case '\r':
                                    // A paragraph's last Latin word joins its line before the next
                                    // paragraph starts.
                                    line.flushPending();
                                    if (!line.pendingAdd) {
                                        line = new Line(this.book, this.chapter, 3);
                                        // The new paragraph starts at the break's own offset i, so
                                        // findLineIndex maps the break to the paragraph after it.
                                        line.setStartOffset(i);
                                        line.addChar('　');
                                        line.addChar('　');
                                        line.pendingAdd = true;
                                    }
                                    break;
                                case ' ':
                                    if (!line.pendingAdd) {
                                        line.addChar(letter);
                                    }
                                    break;
                                case '　':
                                    break;
                                default:
                                    if (line.pendingAdd) {
                                        line.index = this.lines.size();
                                        this.lines.add(line);
                                        line.pendingAdd = false;
                                    }
                                    // A false return means the character did not fit, so it goes
                                    // to a new line instead.
                                    if (!line.addChar(letter)) {
                                        int index = i;
                                        Word lastWord = null;
                                        // keep punctuation together with its neighbouring character on the new line
                                        if (this.openingPunctuation.contains(Character.valueOf(this.text[(i - 1)])) ||
                                                this.closingPunctuation.contains(Character.valueOf(letter))) {
                                            // The continuation line then starts where the full
                                            // line's last word starts, and that word is taken off
                                            // the full line.
                                            lastWord = line.removeLastWord();
                                            // With i = 120 and a removed word of length 2 the new
                                            // line starts at 118; a null word leaves 120.
                                            index = lastWord == null ? i : i - lastWord.text.length();
                                        }
                                        // Continuation lines are type 0, unlike type-3 paragraph
                                        // starts, and enter the list at once with no pending step.
                                        line = new Line(this.book, this.chapter, 0);
                                        if (lastWord != null) {
                                            // The removed word is carried over whole.
                                            for (int k = 0; k < lastWord.text.length(); k++) {
                                                line.addChar(lastWord.text.charAt(k));
                                            }
                                        }
                                        line.setStartOffset(index);
                                        line.addChar(letter);
                                        line.index = this.lines.size();
                                        this.lines.add(line);
                                    }
                                    break;
                            }
                        }
                        // Commits a word still held when the text ends without a break.
                        line.flushPending();
                        if (!this.book.hasBookPath()) {
                            // Its start offset chapter.length + 1 is past every text offset, so
                            // findLineIndex maps offsets up to the length to earlier lines.
                            Line endLine = new Line(this.book, this.chapter, 4);
                            endLine.index = this.lines.size();
                            endLine.setStartOffset(this.chapter.length + 1);
                            this.lines.add(endLine);
                        }

                    } catch (Exception e) {
                        // The exception is printed, and layout returns normally with the lines
                        // built so far.
                        e.printStackTrace();
                    }
                    return;
                }
                // With no text, a book with a path or any chapter number other than 0 throws; only
                // chapter 0 of a pathless book gets a single type-1 line.
                if ((this.chapter.getChapterNum() != 0) || (this.book.hasBookPath())) {
                    throw new ChapterLoadException("章节不存在" + this.chapter.getChapterNum());
                }
                Line emptyLine = new Line(this.book, this.chapter, 1);
                this.lines.add(emptyLine);
            } else {
                Line line = new Line(this.book, this.chapter, 8);
                this.lines.add(line);
            }
        }
    }

    /**
     * Looks for <cache>/<bookId>/<bookId>_<num>.zip first and falls back to .txt when that lookup
     * returns null, then to the reader's own cache file <cache>/<bookId>/<num>.txt. The result may
     * still be null, which layout checks.
     */
    private String chapterPath(int chapterNum) {
        // For book id 12 and chapter 5 this tries CHAPTER_CACHE_DIR + 12/12_5.zip, then
        // 12/12_5.txt; null from both is returned as null.
        String zipPath = ChapterCacheUtils.getExistingPath(AppConstants.CHAPTER_CACHE_DIR + this.book.getBookId() +
                "/" + this.book.getBookId() + "_" + chapterNum + ".zip");
        if (zipPath == null) {
            zipPath = ChapterCacheUtils.getExistingPath(AppConstants.CHAPTER_CACHE_DIR + this.book.getBookId() +
                    "/" + this.book.getBookId() + "_" + chapterNum + ".txt");
        }
        return zipPath;
    }

    /**
     * Walks back from the last line to the first whose start offset is not above offset: with
     * starts 0, 40 and 95, offset 60 gives 1 and offset 95 gives 2. An empty list gives 0.
     */
    public int findLineIndex(int offset) {
        int i = this.lines.size() - 1;
        if (AppUtils.isEmpty(this.lines)) {
            return 0;
        } else {
            while ((i >= 0) &&
                    (offset < this.lines.get(i).getStartOffset())) {
                i--;
            }

            // An offset below every start offset leaves i at -1, which is clamped to the first
            // line.
            if (i < 0) {
                i = 0;
            }

            return i;
        }
    }

    int lineCount() {
        return this.lines.size();
    }

    /**
     * An index past the end returns the last line, so a caller stepping forward can get it again.
     * A negative index, or any index on an empty list, returns null.
     */
    Line getLine(int index) {
        if (index >= lineCount()) {
            index = lineCount() - 1;
        }
        if (index < 0) {
            return null;
        }

        return this.lines.get(index);
    }
}
