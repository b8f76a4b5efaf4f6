/*
 * Checks the preset shelf data. A first app start stores books 1001 to 1003 with their chapters
 * and sets the first tab. A later start keeps whatever shelf the user left. Reloading presets onto
 * an existing shelf puts the missing presets in front and leaves an already shelved preset in
 * place without duplicating it.
 */
package com.telranex.android.common.account;

import static org.junit.Assert.assertEquals;

import com.telranex.android.AppHost;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.TabInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresetLoaderTest {

    @Before
    public void freshDatabase() throws Exception {
        // Both singletons are cleared so that a shelf or tab list from an earlier test in the same
        // process does not leak in.
        AppHost.restartDatabase();
        TabManager.getInstance().reset();
    }

    private static List<String> ids(List<BookInfo> books) {
        List<String> ids = new ArrayList<>();
        for (BookInfo book : books) {
            ids.add(book.getBookId());
        }
        return ids;
    }

    @Test
    public void firstStartShelvesThePresetsAndALaterStartKeepsTheUsersShelf() throws Exception {
        AppHost.start(AppHost.launchIntent());
        BookDao dao = new BookDao();
        List<BookInfo> shelf = dao.getBooks();
        assertEquals(List.of("1001", "1002", "1003"), ids(shelf));
        assertEquals("山间小记", shelf.get(0).getBookName());
        assertEquals(3, new ChapterDao().getChapters("1002").size());
        List<TabInfo> tabs = TabManager.getInstance().getTabInfoList();
        assertEquals("书吧", tabs.get(0).getTitle());
        assertEquals("/html/bookbar", tabs.get(0).getTabUrl());

        // Saving only the third book with the flag true leaves 1003 alone on the shelf; the second
        // start must not add the presets back.
        dao.saveBooks(Collections.singletonList(shelf.get(2)), true);
        AppHost.start(AppHost.launchIntent());
        assertEquals(List.of("1003"), ids(dao.getBooks()));
    }

    @Test
    public void presetsGoInFrontOfAnExistingShelfWithoutDuplicates() {
        BookInfo own = new BookInfo();
        own.setBookId("42");
        BookInfo preset = new BookInfo();
        preset.setBookId("1002");
        BookDao dao = new BookDao();
        dao.saveBooks(List.of(own, preset), false);

        PresetLoader.reloadPresetData();

        List<BookInfo> shelf = dao.getBooks();
        // Worked case: the presets are 1001, 1002 and 1003, but 1002 is already shelved, so only
        // 1001 and 1003 go in front. That gives 1001, 1003, 42, 1002, and 1002's position equals
        // its index, 3.
        assertEquals(List.of("1001", "1003", "42", "1002"), ids(shelf));
        assertEquals(3, shelf.get(3).getPosition());
    }
}
