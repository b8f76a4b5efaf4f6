/*
 * Path pieces that are appended to a root folder with no closing slash. DATA_DIR begins and ends
 * with "/", so, for example, CACHE_DIR is DATA_DIR followed by "cache/", and root + CACHE_DIR
 * forms a full folder path.
 */
package com.telranex.android.common.utils;

/**
 * Folders of the app's files, relative to AppUtils.getStoragePath() (or, for private files, to
 * the app's own files folder), and the key of the stored password.
 */
public class AppConstants {
    public static final String DATA_DIR = "/xiuse/";
    public static final String CACHE_DIR = DATA_DIR + "cache/";
    public static final String COVER_CACHE_DIR = DATA_DIR + "cover/";
    public static final String CHAPTER_CACHE_DIR = DATA_DIR + "chapter/";
    public static final String LOG_CACHE_DIR = DATA_DIR + "log/";
    /** The speech engine's data files of older versions. */
    public static final String TTS_DIR = DATA_DIR + "tts/";
    /** The logged-in user's card, kept as a serialized object (FileUtils.readObject). */
    public static final String USER_INFO_PATH = DATA_DIR + "user/";
    /**
     * A single file under DATA_DIR rather than a folder, so it has no closing slash.
     */
    public static final String IP_FILE_PATH = DATA_DIR + "ip.txt";
    /** The read-aloud plugin, as SpeakerDownloader writes it. */
    public static final String PLUGIN_FILE = DATA_DIR + "plugin/readPlug.zip";
    /** The reader's downloaded fonts, each as "<fontStyle>.ttf". */
    public static final String FONT_DIR = DATA_DIR + "font/";
    /** The server's path of a book's resources: BOOK_PATH + bookId + "/" + getUrlSuffix(name). */
    public static final String BOOK_PATH = "book/";
    public static final String PASSWORD_KEY = "xs#pwd#k";
    /** A web login hands its success URL straight to the page's callback (else as event 36865). */
    public static boolean directLoginCallback = true;
    /** The page (a path on the app's server) that the book bar's pages open in the pop browser. */
    public static final String POP_BROWSER_PATH = "html/browser/1";
}
