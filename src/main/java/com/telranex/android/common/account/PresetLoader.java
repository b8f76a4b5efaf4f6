/*
 * Seeds local data from a preset zip bundled in the app assets: the zip is copied into the app's
 * data directory, unzipped and deleted, then XML files from its xml folder are pull-parsed into
 * tab, chapter and book models and saved through the cache utilities and DAOs. initPresetData runs
 * once, guarded by a preference flag, and loads only tab info; reloadPresetData runs on every call
 * and loads chapter directories and reading history. Both then remove the extracted xml folder, so
 * the loaders find their files only between unzipPreset and that delete. A parse error is printed,
 * and the parse method returns whatever it had collected before the failure.
 */
package com.telranex.android.common.account;

import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookShelfInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.model.TabInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p>
 * 预置数据
 * <p/>
 */
public class PresetLoader {

    /**
     * Asset folder and zip name; the zip is copied under this name into the data directory and
     * deleted there after unzipping.
     */
    private static String presetDir = "preset/";
    private static String presetZipName = "preset.zip";

    /**
     * Paths relative to the data directory, valid only once the zip has been unpacked into it.
     */
    private static String tabInfoFile = "xml/tabInfo.xml";
    private static String historysFile = "xml/historys.xml";
    private static String directorysFile = "xml/directorys.xml";
    private static String fontsFile = "xml/fonts.xml";

    public static void initPresetData() {
        // The flag is written only after unzipping and tab loading finish, so an exception thrown
        // before that leaves it false and the next call repeats the whole step.
        if (!PrefUtils.getBoolean("isInitPresetData", false)) {
            unzipPreset();

            loadTabInfo();

            PrefUtils.putBoolean("isInitPresetData", true);

            // Removes the extracted XML so a later call to loadTabInfo finds no file and does
            // nothing.
            FileUtils.deleteFile(AppUtils.getStoragePath() + AppConstants.DATA_DIR + "xml");
        }
    }

    /**
     * Unlike initPresetData this has no flag, so every call unpacks again and re-inserts chapters
     * and history; tab info is not reloaded here.
     */
    public static void reloadPresetData() {
        unzipPreset();

        loadDirectorys();
        loadHistorys();

        FileUtils.deleteFile(AppUtils.getStoragePath() + AppConstants.DATA_DIR + "xml");
    }

    private static void unzipPreset() {
        String dest = AppUtils.getStoragePath();
        FileUtils.copyAssetToDir(presetDir + presetZipName, dest + AppConstants.DATA_DIR);
        // The zip is unpacked next to itself, which puts its xml folder at DATA_DIR + "xml" where
        // the file paths above point.
        FileUtils.unzipFile(dest + AppConstants.DATA_DIR + presetZipName, dest + AppConstants.DATA_DIR); //解压到的目标文件夹
        // Deleting the copied zip leaves only the extracted contents behind.
        FileUtils.deleteFile(dest + AppConstants.DATA_DIR + presetZipName);
    }

    /**
     * Does nothing when the tab file is absent, for example after the xml folder has been deleted.
     */
    public static void loadTabInfo() {
        File file = new File(AppUtils.getStoragePath() + AppConstants.DATA_DIR + tabInfoFile);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(AppUtils.getStoragePath() + AppConstants.DATA_DIR + tabInfoFile));
                final RegisterLoginInfo response = parseTabInfo(fis);
                // Tab state is reset before the parsed list is saved; only the first tab group is
                // saved here, and the second group parsed into the same object is not used.
                TabManager.getInstance().reset();
                ChapterCacheUtils.saveTabInfoList(response.getTabInfoList());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Inserts every parsed chapter through ChapterDao; any exception from parsing or insertion is
     * printed and stops the load.
     */
    private static void loadDirectorys() {
        File file = new File(AppUtils.getStoragePath() + AppConstants.DATA_DIR + directorysFile);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(AppUtils.getStoragePath() + AppConstants.DATA_DIR + directorysFile));
                final List<ChapterInfo> list = parseChapters(fis);
                ChapterDao chapterDao = new ChapterDao();
                chapterDao.insertChapters(list, false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Merges preset history into the stored book list. Only FileNotFoundException is caught here,
     * so other exceptions from the DAO reach the caller.
     */
    private static void loadHistorys() {
        File file = new File(AppUtils.getStoragePath() + AppConstants.DATA_DIR + historysFile);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(AppUtils.getStoragePath() + AppConstants.DATA_DIR + historysFile));
                final BookShelfInfo data = parseHistorys(fis);
                final List<BookInfo> list = data.getHistoryList();

                BookDao bookDao = new BookDao();
                List<BookInfo> bookList = bookDao.getBooks();

                // With books already stored, preset books are merged in front of them; with none,
                // the preset list is saved as is.
                if (bookList != null && bookList.size() > 0) {
                    if (list.size() > 0) {
                        // 预置历史插入到已有书籍之前
                        for (int i = list.size() - 1; i >= 0; i--) {
                            BookInfo bookInfo = list.get(i);
                            // Presence is decided by BookInfo.equals, so a preset book already on
                            // the shelf is not added twice.
                            if (!bookList.contains(bookInfo)) {
                                bookList.add(0, bookInfo);
                            }
                        }

                        // Positions are renumbered from 0 over the merged list, so in the example
                        // A, B and X get 0, 1 and 2.
                        for (int i = 0; i < bookList.size(); i++) {
                            bookList.get(i).setPosition(i);
                        }
                        // If the file holds no history, nothing is saved and the stored books keep
                        // their positions.
                        bookDao.saveBooks(bookList, true);
                    }
                } else {
                    // With an empty shelf, the preset books take positions in file order.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setPosition(i);
                    }
                    bookDao.saveBooks(list, false);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns null if the factory or setInput fails; the parse methods then fail on their first
     * nextTag and fall into their catch blocks.
     */
    private static XmlPullParser createParser(InputStream in) {
        XmlPullParser parser = null;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new InputStreamReader(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parser;
    }

    /**
     * Expects a root "company" element holding two groups of items, each item holding child
     * elements; group and item tag names are not checked. Unknown child tags are skipped, and
     * title also marks the tab with id -1 and no page flush.
     */
    private static RegisterLoginInfo parseTabInfo(InputStream in) {
        RegisterLoginInfo info = new RegisterLoginInfo();
        ArrayList<TabInfo> datas = new ArrayList<>();
        try {
            XmlPullParser parser = createParser(in);
            parser.nextTag();//读取下一个标签
            parser.require(XmlPullParser.START_TAG, null, "company");
            // Moves from the root start tag to the first group's start tag, so the loop below
            // reads that group's items until the group's end tag.
            parser.nextTag();//读取下一个标签
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                TabInfo tabInfo = new TabInfo();
                parser.require(XmlPullParser.START_TAG, null, null);
                while (parser.nextTag() != XmlPullParser.END_TAG) {
                    parser.require(XmlPullParser.START_TAG, null, null);
                    String label = parser.getName();
                    String text = new String(parser.nextText());
                    if (label.equals("title")) {
                        tabInfo.setTitle(text.trim());
                        tabInfo.setId(-1);
                        tabInfo.setFlushPage(false);
                    } else if (label.equals("itemUrl")) {
                        tabInfo.setTabUrl(text.trim());
                    } else if (label.equals("itemBg")) {
                        tabInfo.setIconUrl(text.trim());
                    } else if (label.equals("itemBgH")) {
                        tabInfo.setSelectedIconUrl(text.trim());
                    }

                }
                datas.add(tabInfo);
            }
            info.setTabInfoList(datas);//tab
            // A new list is made so the tab list already stored in info is not changed by the
            // second group.
            datas = new ArrayList<>();
            // Moves past the first group's end tag to the second group's start tag.
            parser.nextTag();//读取下一个标签
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                TabInfo tabInfo = new TabInfo();
                parser.require(XmlPullParser.START_TAG, null, null);
                while (parser.nextTag() != XmlPullParser.END_TAG) {
                    parser.require(XmlPullParser.START_TAG, null, null);
                    String label = parser.getName();
                    String text = new String(parser.nextText());
                    if (label.equals("title")) {
                        tabInfo.setTitle(text.trim());
                        tabInfo.setId(-1);
                        tabInfo.setFlushPage(false);
                    } else if (label.equals("itemUrl")) {
                        tabInfo.setTabUrl(text.trim());
                    } else if (label.equals("itemBg")) {
                        tabInfo.setIconUrl(text.trim());
                    } else if (label.equals("itemBgH")) {
                        tabInfo.setSelectedIconUrl(text.trim());
                    }

                }
                datas.add(tabInfo);
            }
            info.setMyCompanyInfoList(datas);//mytab

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Reads chapter records under a root "directorys" element. A non-numeric size, offset or
     * number throws NumberFormatException, which ends parsing and drops the current chapter along
     * with all later ones.
     */
    private static List<ChapterInfo> parseChapters(InputStream in) {
        ArrayList<ChapterInfo> datas = new ArrayList<>();
        try {
            XmlPullParser parser = createParser(in);
            parser.nextTag();//读取下一个标签
            parser.require(XmlPullParser.START_TAG, null, "directorys");
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                ChapterInfo chapterInfo = new ChapterInfo();
                parser.require(XmlPullParser.START_TAG, null, null);
                while (parser.nextTag() != XmlPullParser.END_TAG) {
                    parser.require(XmlPullParser.START_TAG, null, null);
                    String label = parser.getName();
                    String text = new String(parser.nextText());
                    if (label.equals("bookId")) {
                        chapterInfo.setBookID(text.trim());
                    } else if (label.equals("chapterId")) {
                        // When chapter numbers serve as ids, the chapterId text is stored as the
                        // chapter number and the chapterNum element is ignored; otherwise
                        // chapterId stays a string and chapterNum supplies the number.
                        if (AppUtils.useChapterNumAsId())
                            chapterInfo.setChapterNum(Integer.valueOf(text.trim()));
                        else
                            chapterInfo.setChapterId(text.trim());
                    } else if (label.equals("chapterNum")) {
                        if (!AppUtils.useChapterNumAsId())
                            chapterInfo.setChapterNum(Integer.valueOf(text.trim()));
                    } else if (label.equals("chapterName")) {
                        chapterInfo.setChapterName(text.trim());
                    } else if (label.equals("chapterSize")) {
                        chapterInfo.setSize(Integer.valueOf(text.trim()));
                    } else if (label.equals("chapterAbsoluteOffset")) {
                        chapterInfo.setBookOffset(Integer.valueOf(text.trim()));
                    } else if (label.equals("chapterUrl")) {
                        chapterInfo.setChapterUrl(text.trim());
                    }
                }
                datas.add(chapterInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Reads book records under a root "historys" element into the history list; chapter fields go
     * into the book's nested ChapterInfo.
     */
    private static BookShelfInfo parseHistorys(InputStream in) {
        BookShelfInfo info = new BookShelfInfo();
        ArrayList<BookInfo> datas = new ArrayList<>();
        try {
            XmlPullParser parser = createParser(in);
            parser.nextTag();//读取下一个标签
            parser.require(XmlPullParser.START_TAG, null, "historys");
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                BookInfo bookInfo = new BookInfo();
                parser.require(XmlPullParser.START_TAG, null, null);
                while (parser.nextTag() != XmlPullParser.END_TAG) {
                    parser.require(XmlPullParser.START_TAG, null, null);
                    String label = parser.getName();
                    String text = new String(parser.nextText());
                    if (label.equals("bookId")) {
                        bookInfo.setBookId(text.trim());
                    } else if (label.equals("bookName")) {
                        bookInfo.setBookName(text.trim());
                    } else if (label.equals("bookAuthor")) {
                        bookInfo.setBookAuthor(text.trim());
                    } else if (label.equals("bookCopyrightOwner")) {
                        bookInfo.setBookCopyrightOwner(text.trim());
                    } else if (label.equals("bookCoverUrl")) {
                        bookInfo.setBookCoverPicUrl(text.trim());
                    } else if (label.equals("bookStatus")) {
                        bookInfo.setBookStatus(Boolean.valueOf(text.trim()));
                    } else if (label.equals("isSerial")) {
                        bookInfo.setSerial(Boolean.valueOf(text.trim()));
                    } else if (label.equals("chapterName")) {
                        bookInfo.getChapterInfo().setChapterName(text.trim());
                    } else if (label.equals("chapterId")) {
                        bookInfo.getChapterInfo().setChapterId(text.trim());
                    } else if (label.equals("chapterNum")) {
                        // The chapter number is always set to 1 and the element's text is not
                        // read.
                        bookInfo.getChapterInfo().setChapterNum(1);
                    } else if (label.equals("lineText")) {
                        // The line text is always set to empty, whatever the element holds.
                        bookInfo.setLineText("");
                    } else if (label.equals("totalSize")) {
                        bookInfo.setBookTotalSize(Integer.valueOf(text.trim()));
                    } else if (label.equals("chapterTotalSize")) {
                        bookInfo.setChapterTotalSize(Integer.valueOf(text.trim()));
                    } else if (label.equals("bookCoverPageUrl")) {
                        // Replaces the marker TempVersionInfo in the URL with the app's current
                        // version info.
                        bookInfo.setBookCoverPageUrl(text.trim().replace("TempVersionInfo", AppUtils.getVersionInfo()));
                    } else if (label.equals("adType1")) {
                        bookInfo.setADType1(text.trim());
                    } else if (label.equals("adType2")) {
                        bookInfo.setADType2(text.trim());
                    }
                }
                datas.add(bookInfo);
            }
            info.setHistoryList(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
