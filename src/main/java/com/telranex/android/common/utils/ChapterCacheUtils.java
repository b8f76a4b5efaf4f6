/*
 * Reads and writes text and bytes below one of two roots chosen by a private flag: the app's
 * internal files folder, or AppUtils.getStoragePath(). writeFile and readFile carry all the file
 * access and turn every failure into a bare SaveException. The chapter helpers build one fixed
 * path per book and chapter in the private root. The tab list is stored as Gson JSON in that root.
 * The class also hands out the request-signing key.
 */
package com.telranex.android.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.HttpRequester;
import com.telranex.android.common.exception.SaveException;
import com.telranex.android.model.TabInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's cached files: private ones under the app's files folder, shared ones under
 * AppUtils.getStoragePath(). Paths are given relative to those roots.
 */
public class ChapterCacheUtils {
    /**
     * A file name placed directly under DATA_DIR in the private root.
     */
    private static final String TAB_INFO_FILE = "tabInfoList";
    /** The key that signs the app's requests; the server holds the same. */
    private static final String SIGN_KEY = "xs-client-sign-2016";

    public static String getKey() {
        return SIGN_KEY;
    }

    /**
     * Neither root ends in "/", so every relative path must start with "/", as the AppConstants
     * paths do.
     */
    private static String root(boolean isPrivate) {
        return isPrivate ? ApplicationData.context.getFilesDir().getAbsolutePath() : AppUtils.getStoragePath();
    }

    /** The full path of a shared file, or null when it does not exist. */
    public static String getFilePath(String relPath) {
        // Plain concatenation: a relPath without a leading "/" would be joined onto the folder
        // name itself.
        File file = new File(AppUtils.getStoragePath() + relPath);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** The full path of a private file (the chapter cache), or null when it does not exist. */
    public static String getExistingPath(String relPath) {
        File file = new File(root(true) + relPath);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public static void writeFile(byte[] data, String dir, String name, boolean isPrivate, boolean append) throws SaveException {
        // The mkdirs result is ignored; a folder that can't be made fails at the stream open below
        // and becomes a SaveException.
        File folder = new File(root(isPrivate) + dir);
        folder.mkdirs();
        // With append the data goes on the end of an existing file; otherwise the file is
        // replaced.
        try (OutputStream out = new FileOutputStream(new File(folder, name), append)) {
            out.write(data);
        } catch (Exception e) {
            // The cause is dropped, so callers only learn that the save failed.
            throw new SaveException();
        }
    }

    public static String readFile(String path, boolean isPrivate) throws SaveException {
        try (InputStream in = new FileInputStream(root(isPrivate) + path)) {
            // The file's bytes are read whole and decoded as UTF-8.
            return new String(FileUtils.readBytes(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new SaveException();
        }
    }

    /** Downloads the file at the URL into the shared folder dir under the name. */
    public static void downloadFile(String url, String dir, String name) throws Exception {
        // The download lands in the shared root and overwrites any file of that name.
        writeFile(new HttpRequester().fetchBytes(url, null, false, 0), dir, name, false, false);
    }

    private static String chapterPath(String bookId, int chapterNum) {
        // For example, book "b7", chapter 3 gives "/xiuse/chapter/b7/b7_3.txt" below the private
        // root.
        return AppConstants.CHAPTER_CACHE_DIR + bookId + "/" + bookId + "_" + chapterNum + ".txt";
    }

    public static boolean isChapterCached(String bookId, int chapterNum) {
        return new File(root(true) + chapterPath(bookId, chapterNum)).exists();
    }

    /** Keeps a chapter's text in the chapter cache. */
    public static void saveChapter(String bookId, int chapterNum, String text) throws SaveException {
        // Builds the same path as chapterPath, split into folder and name; the two must stay in
        // step, or saved chapters won't be found.
        writeFile(text.getBytes(StandardCharsets.UTF_8), AppConstants.CHAPTER_CACHE_DIR + bookId + "/", bookId + "_" + chapterNum + ".txt", true, false);
    }

    /** Drops a chapter from the chapter cache, so that it is fetched again. */
    public static void clearChapter(String bookId, int chapterNum) {
        // The delete result is ignored, so clearing an uncached chapter does nothing.
        new File(root(true) + chapterPath(bookId, chapterNum)).delete();
    }

    /** A chapter's text from the chapter cache, or null when it isn't cached. */
    public static String readChapter(String bookId, int chapterNum) throws SaveException {
        // A file removed between the check and the read makes this throw SaveException instead of
        // returning null.
        return isChapterCached(bookId, chapterNum) ? readFile(chapterPath(bookId, chapterNum), true) : null;
    }

    public static void saveTabInfoList(List<TabInfo> tabs) {
        try {
            // A failed save is only printed, so callers can't tell that the tab list wasn't kept.
            writeFile(new Gson().toJson(tabs).getBytes(StandardCharsets.UTF_8), AppConstants.DATA_DIR, TAB_INFO_FILE, true, false);
        } catch (SaveException e) {
            e.printStackTrace();
        }
    }

    /** The saved tab list; empty before any was saved. */
    public static List<TabInfo> getTabInfoList() {
        try {
            // Gson returns null for an empty file, and the null check below turns that into an
            // empty list.
            List<TabInfo> tabs = new Gson().fromJson(readFile(AppConstants.DATA_DIR + TAB_INFO_FILE, true),
                    new TypeToken<List<TabInfo>>() { }.getType());
            if (tabs != null) {
                return tabs;
            }
        } catch (SaveException e) {
            // nothing saved yet
        }
        // Reached both when no file exists and when the file held no list.
        return new ArrayList<>();
    }
}
