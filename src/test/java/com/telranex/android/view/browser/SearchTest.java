/*
 * Exercises the book search screen against the stub server: hot and history tags, the empty-input
 * toast, suggestions that follow the typed text, paged results with a load-more footer, and the
 * add and read buttons on each result row. A second test checks that the promo picture is
 * downloaded again only when the server's promo config changes, and that a tap opens its link
 * once. Setup matches the browser tests, and the server is kept so that tests can count its
 * requests and change its responses.
 */
package com.telranex.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.database.SearchHistoryDao;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.BookInfo;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.customControls.TagListView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ReplacementServer server;

    @Before
    public void start() throws Exception {
        server = AppHost.server();
        AppHost.restartDatabase();
        BookshelfManager.getInstance().reset();
        Object[] done = new Object[1];
        new UserTaskManager().checkLoginState(Robolectric.setupActivity(android.app.Activity.class), r -> done[0] = r);
        AppHost.waitFor(() -> done[0] != null);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void searchShowsTagsSuggestionsAndPagedResultsToShelveOrRead() throws Exception {
        // The history tag and the saved book are stored before the screen opens, so the screen
        // shows them on first load.
        new SearchHistoryDao().saveTag(new TagListView.Tag("旧的搜索", 0));
        BookInfo saved = new BookInfo();
        saved.setBookId("1002");
        saved.setBookName("海边的灯塔");
        saved.setChapterTotalSize(3);
        // Book 1002 is saved at chapter 2, offset 40. Reading it from the results is checked to
        // resume at that position.
        saved.getChapterInfo().setChapterNum(2);
        saved.getChapterInfo().setChapterId("2");
        saved.getChapterInfo().setBookOffset(40);
        new BookDao().saveBooks(Collections.singletonList(saved), false);
        android.app.Activity home = Robolectric.setupActivity(android.app.Activity.class);
        // The search action URL is handled by starting an activity, which AppHost.start turns into
        // a running screen.
        assertTrue(UrlActionHandler.handleUrl(home, AppUtils.buildUrl("action/search"), (CallBackInterface) null));
        SearchBookActiviy search = (SearchBookActiviy) AppHost.start(shadowOf(home).getNextStartedActivity());
        AppHost.waitFor(() -> search.hotTagView.getChildCount() == 4);
        assertEquals("山间小记", text(search.hotTagView.getChildAt(0)));
        assertEquals("旧的搜索", text(((TagListView) search.findViewById(R.id.search_history_tags)).getChildAt(0)));

        // Searching with empty input only toasts search_empty.
        search.findViewById(R.id.search_button).performClick();
        assertEquals(search.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_input)).setText("灯");
        // Typed input fetches suggestions asynchronously. The first suggestion is the saved book,
        // and tapping it runs a search with a single result.
        AppHost.waitFor(() -> !search.associationTags.isEmpty());
        assertEquals("海边的灯塔", search.associationTags.get(0).getName());
        search.associationView.performItemClick(null, 0, 0);
        AppHost.waitFor(() -> search.resultAdapter.getCount() == 1);
        assertEquals(View.VISIBLE, search.resultListView.getVisibility());

        ((EditText) search.findViewById(R.id.search_input)).setText("晨光");
        // This query returns two results per page, with a next page flagged. Tapping the footer
        // appends the second page (4 in total, with no further page), and the query is put first
        // in the search history.
        search.findViewById(R.id.search_button).performClick();
        AppHost.waitFor(() -> search.resultAdapter.getCount() == 2);
        assertTrue(search.searchResult.isHasNextPage());
        search.footerView.performClick();
        AppHost.waitFor(() -> search.resultAdapter.getCount() == 4);
        assertFalse(search.searchResult.isHasNextPage());
        assertEquals("晨光", new SearchHistoryDao().getTags().get(0).getName());

        // Rows are built through the adapter to reach their add and read buttons. Adding result 0
        // stores book 1001 asynchronously.
        View first = search.resultAdapter.getView(0, null, search.resultListView);
        first.findViewById(R.id.search_item_add).performClick();
        AppHost.waitFor(() -> new BookDao().getBook("1001") != null);
        assertNotNull(new BookDao().getBook("1001"));
        // Reading row 1 (book 1002) passes the saved chapter 2 and offset 40 to the reader.
        search.resultAdapter.getView(1, null, search.resultListView).findViewById(R.id.search_item_read).performClick();
        Intent reader = shadowOf(search).getNextStartedActivity();
        assertEquals("1002", reader.getBundleExtra("BookActivity").getString("bookId"));
        assertEquals(2, reader.getBundleExtra("BookActivity").getInt("chapterNum"));
        assertEquals(40, reader.getBundleExtra("BookActivity").getInt("offset"));
    }

    @Test
    public void promoPictureIsFetchedOnlyWhenItsConfigChangesAndATapOpensItsLink() throws Exception {
        // The first screen fetches the promo config, stores it under OPERATE_KEY and downloads
        // promo1.png exactly once.
        Robolectric.buildActivity(SearchBookActiviy.class).setup();
        AppHost.waitFor(() -> !PrefUtils.getString(SearchBookActiviy.OPERATE_KEY).isEmpty());
        assertTrue(PrefUtils.getString(SearchBookActiviy.OPERATE_KEY).contains("promo1.png"));
        assertEquals(1, Collections.frequency(server.getRequestLog(), "store/image/promo1.png"));

        SearchBookActiviy search = Robolectric.buildActivity(SearchBookActiviy.class).setup().get();
        AppHost.waitFor(() -> search.operateImageView.hasOnClickListeners());
        // A second screen with an unchanged config reuses the picture, so the download count stays
        // at 1.
        assertEquals(1, Collections.frequency(server.getRequestLog(), "store/image/promo1.png"));
        // Of two quick taps, only one starts a page: the second getNextStartedActivity returns
        // null.
        search.operateImageView.performClick();
        search.operateImageView.performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("html/browser/1"));
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // After the server's config changes, a new screen stores the new config and downloads
        // promo2.png once.
        server.changeSearchOperate();
        Robolectric.buildActivity(SearchBookActiviy.class).setup();
        AppHost.waitFor(() -> PrefUtils.getString(SearchBookActiviy.OPERATE_KEY).contains("promo2.png"));
        assertEquals(1, Collections.frequency(server.getRequestLog(), "store/image/promo2.png"));
    }
}
