/*
 * Loads a cached chapter file fully into memory and returns its text as chars, decoding the bytes
 * as UTF-8.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import com.telranex.android.common.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

/**
 * Reads a cached chapter's text: a .txt file, or the first file of a downloaded chapter .zip.
 */
class ChapterTextReader {

    /** The text as UTF-8 characters, or null when it cannot be read. */
    static char[] read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data;
            // The name test is case-sensitive. Only the first zip entry is read, because the zip
            // stream stops at the end of the current entry, and an archive with no entries gives
            // null.
            if (file.getName().endsWith(".zip")) {
                ZipInputStream zip = new ZipInputStream(in);
                if (zip.getNextEntry() == null) {
                    return null;
                }
                data = FileUtils.readBytes(zip);
            } else {
                data = FileUtils.readBytes(in);
            }
            return new String(data, StandardCharsets.UTF_8).toCharArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
