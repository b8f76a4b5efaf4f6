package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.RemoteException;

import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.view.reader.content.text.ChapterLoadException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Service-side implementation of the reader interface. Every call works on the service's chapter
 * layout cache.
 */
class ReaderBinder extends ReaderInterface.ReaderStub {
    final ReaderService service;

    ReaderBinder(ReaderService service) {
        this.service = service;
    }

    /**
     * A null book is ignored. If init or setBook throws, status 1 is broadcast instead of
     * rethrowing, and success broadcasts nothing.
     */
    public void setBook(Book book) {
        if (book == null) return;

        try {
            book.load();
            this.service.cache.setBook(book);
            return;
        } catch (Exception e) {
            // reported to the clients below
        }

        this.service.broadcastStatus(1);
    }

    /**
     * Maps a character offset to a line index in a cached chapter, or returns 0 when the chapter
     * is not cached.
     */
    public int getOffsetAt(int chapterIndex, int offset) {
        ChapterLayout layout = this.service.cache.getPageAt(chapterIndex);
        int index = 0;
        if (layout != null) {
            index = layout.findLineIndex(offset);
        }
        return index;
    }

    /**
     * Returns 0 when the chapter has no layout.
     */
    public int getChapterLineCount(Chapter chapter) {
        if (this.service.cache.getOrLoadPage(chapter) == null) {
            return 0;
        }
        return this.service.cache.getOrLoadPage(chapter).lineCount();
    }


    /**
     * Any exception, including one from an uncached chapter, gives null.
     */
    public Line getLine(int chapterIndex, int lineIndex) {
        try {
            return this.service.cache.getPageAt(chapterIndex).getLine(lineIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setBookSettings(BookSettingInfo settingInfo) {
        if (settingInfo != null) {
            ReaderSettings.getInstance().applySettings(settingInfo);
        }

        // Cached layouts are dropped even when settingInfo is null, so every chapter is laid out
        // again on next access.
        this.service.cache.invalidateAll();
    }


    public int getPageCount() throws RemoteException {
        return this.service.cache.getChapterCount();
    }


    public void registerCallback(TtsCallback callback) throws RemoteException {
        this.service.callbacks.register(callback);
    }


    public void unregisterCallback(TtsCallback callback) throws RemoteException {
        this.service.callbacks.unregister(callback);
    }


    public void loadChapter(Chapter chapter) throws RemoteException {
        ChapterLayout layout = this.service.cache.getOrLoadPage(chapter);

        // When the cached layout's chapter type differs from the requested chapter's, all pages
        // and chapters are cleared and the chapter is loaded again.
        if ((layout != null) && (layout.chapter.getType() != chapter.getType())) {
            synchronized (this.service.cache) {
                this.service.cache.pages.clear();
                this.service.cache.chapters.clear();
            }
            layout = this.service.cache.getOrLoadPage(chapter);
        }


        // A type 2 chapter is laid out again with the new Chapter object every time. A load
        // failure is only printed.
        if (layout != null && chapter.getType() == 2) {
            layout.setChapter(chapter);
            try {
                layout.layout();
            } catch (ChapterLoadException e) {
                e.printStackTrace();
            }
        }

        // A layout that has lines and is not marked needsLayout broadcasts status 0 and skips the
        // preloader. Every other case goes to the preloader on a new thread.
        if (layout != null && !layout.needsLayout && layout.lineCount() != 0) {
            this.service.broadcastStatus(0);
            return;
        }

        // Each load gets a preloader of its own, so a second load cannot change the chapter
        // the first one's thread reads.
        ReaderService.PreloadTask preloader = this.service.new PreloadTask();
        preloader.chapter = chapter;
        new Thread(preloader).start();
    }


    /**
     * Collects lines after the given one, or from it when fromCurrent is set. Tops build up from
     * 0, so heights 30, 30 and 45 give tops 0, 30 and 60. Head lines get a top but are not
     * returned, and an end line stops the chapter. A line whose chapter is not cached gives none.
     */
    public List<Line> getLinesAround(Line line, boolean fromCurrent) throws RemoteException {
        ArrayList<Line> lines = new ArrayList<>();
        if (line == null) return lines;

        ChapterLayout layout = this.service.cache.getPageAt(line.getChapter().getChapterNum());
        if (layout == null) return lines;
        int i = line.index + 1;
        int top = 0;

        if (fromCurrent) {
            top = 0;
            i = line.index;
        }

        while (i < layout.lineCount()) {
            line = layout.getLine(i);
            line.setScrollY(top);
            top += line.height;

            if (line.isChapterEnd()) {
                break;
            }

            if (!line.isChapterHead()) {
                lines.add(line);
            }


            i++;
        }
        // Continues into the next cached chapter unless this chapter ended with lines already
        // collected.
        if ((line.isChapterEnd()) && lines.size() != 0)
            return lines;

        layout = this.service.cache.getPageAt(line.getChapter().getChapterNum() + 1);

        if (layout == null) {
            return lines;
        }

        i = 0;
        while (i < layout.lineCount()) {
            line = layout.getLine(i);
            line.setScrollY(top);
            top += line.height;

            if (line.isChapterEnd()) {
                break;
            }

            if (!line.isChapterHead()) {
                lines.add(line);
            }
            i++;
        }

        return lines;
    }


    /**
     * Fills the page upward, ending at line.index + 1. Each top is what remains above the line, so
     * page height 1000 and heights 40, 40 give tops 960 and 920. The walk stops at a chapter head.
     * A line whose chapter is not cached gives none.
     */
    public List<Line> getLinesFrom(Line line) throws RemoteException {
        ArrayList<Line> lines = new ArrayList<>();

        ChapterLayout layout = this.service.cache.getPageAt(line.getChapter().getChapterNum());
        if (layout == null) return lines;
        int bottom = ReaderSettings.getInstance().pageHeight;

        // Past the chapter's last line getLine would give that line again, so the walk starts at it.
        int i = Math.min(line.index + 1, layout.lineCount() - 1);

        while (i >= 0) {
            line = layout.getLine(i);
            bottom -= line.height;
            line.setScrollY(bottom);

            if (!line.isChapterHead()) {
                lines.add(line);
            } else {
                break;
            }
            i--;
        }


        // Moves on to the previous chapter when no head was reached or nothing was collected.
        if (!line.isChapterHead() || lines.size() == 0) {
            layout = this.service.cache.getPageAt(line.getChapter().getChapterNum() - 1);

            if (layout != null) {
                i = layout.lineCount() - 1;
                while (i >= 0) {
                    line = layout.getLine(i);
                    bottom -= line.height;

                    line.setScrollY(bottom);
                    if (line.isChapterHead()) {
                        break;
                    }
                    lines.add(line);
                    i--;
                }
            }
        }

        // Lines were collected bottom-up, and reversing puts them back in display order.
        Collections.reverse(lines);

        return lines;
    }
}
