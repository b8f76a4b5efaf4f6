/*
 * Maps chapter numbers to ChapterLayouts and drops the eldest entry whenever an insertion pushes
 * the size past maxSize; with accessOrder true, eldest means least recently used.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import java.util.LinkedHashMap;
import java.util.Map;

class ChapterLayoutCache extends LinkedHashMap<Integer, ChapterLayout> {
    private static final long serialVersionUID = -4060143444928732229L;
    final ReaderService.ChapterCache holder;
    final ReaderService service;
    final int maxSize;

    ChapterLayoutCache(ReaderService.ChapterCache holder, int initialCapacity, float loadFactor, boolean accessOrder, ReaderService service, int maxSize) {
        super(initialCapacity, loadFactor, accessOrder);
        this.holder = holder;
        this.service = service;
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Integer, ChapterLayout> eldest) {
        // With maxSize 3, a fourth put makes the size 4, so one entry is evicted.
        return size() > this.maxSize;
    }

}
