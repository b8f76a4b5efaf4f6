/*
 * Loads a UTF-8 text file into memory from a character offset and hands it out in blocks of at
 * most blockSize characters. load must run before readBlock; until then the text is empty and
 * every block is empty. totalLength counts the characters from the offset given to load onward,
 * not the whole file.
 */
package com.telranex.android.view.readbook.engine.file;

import com.telranex.android.common.utils.FileUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a local TXT book (UTF-8) in blocks of blockSize characters, so the scroll reader can lay
 * out one block at a time.
 */
public class BookReader {
    private final String path;
    private final int blockSize;
    private char[] text = new char[0];
    /** The book's length in characters, known after load. */
    public int totalLength;

    public BookReader(String path, int blockSize) {
        this.path = path;
        this.blockSize = blockSize;
    }

    /** Reads the file from the character offset on. */
    public void load(int offset) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            String all = new String(FileUtils.readBytes(in), StandardCharsets.UTF_8);
            // An offset past the end of the file gives empty text rather than throwing.
            text = all.substring(Math.min(offset, all.length())).toCharArray();
        }
        totalLength = text.length;
    }

    /** The block of characters that starts at offset; the last block may be shorter. */
    public char[] readBlock(int offset, boolean backward) throws Exception {
        // The offset is clamped to 0..length, so any offset gives a block of valid size.
        int start = Math.max(0, Math.min(offset, text.length));
        // For example, with blockSize 1000 and 2500 characters, offset 2000 gives a 500-character
        // block, and offset 2500 gives an empty one.
        char[] block = new char[Math.min(blockSize, text.length - start)];
        System.arraycopy(text, start, block, 0, block.length);
        return block;
    }
}
