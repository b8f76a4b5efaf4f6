/*
 * Exercises the bookshelf on the home screen under Robolectric. Each test starts from a fresh
 * database and a shelf of three books added through the BookshelfManager singleton. The tests then
 * drive the grid, the long-press menu, the folder chooser and create dialogs, the folder sheet,
 * the detail page's shelf button and a text file opened from another app. The helpers act on
 * ShadowDialog.getLatestDialog, so each step relies on the previous one having opened the dialog
 * it needs. Calling manager.reset and reading again checks what was stored rather than what is
 * held in memory.
 */
package com.telranex.android.view.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telranex.android.AppHost.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.bookstore.BookInfoActivity;
import com.telranex.android.view.reader.BookActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {
    /**
     * One instance is shared by the tests and the app. shelfOfThreeBooks resets it so that no test
     * sees another test's books.
     */
    private final BookshelfManager manager = BookshelfManager.getInstance();
    private ReplacementServer server;

    @Before
    public void shelfOfThreeBooks() throws Exception {
        server = AppHost.server();
        AppHost.restartDatabase();
        // Without this reset, the singleton would keep folders and books from an earlier test run
        // in the same process.
        manager.reset();
        // Books are added as 1003, 1002, 1001, and the grid shows the last one added first.
        // Position 0 is therefore 1001 (山间小记) and position 1 is 1002 (海边的灯塔), which the tests
        // below rely on.
        for (String[] each : new String[][] {{"1003", "星夜旅人"}, {"1002", "海边的灯塔"}, {"1001", "山间小记"}}) {
            BookInfo book = new BookInfo();
            book.setBookId(each[0]);
            book.setBookName(each[1]);
            manager.addBook(book);
        }
    }

    private static Activity home() {
        return Robolectric.buildActivity(TDMainActivity.class).setup().get();
    }

    /** The dialog's own view, or the item of a dialog that is a list. */
    private static View content(Dialog dialog) {
        // A dialog's content frame holds one child: either the custom layout, or, for a chooser,
        // the ListView itself, which pick casts to.
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Dialog longPress(Activity home, int position) {
        // Runs pending main-thread work so the grid has its items before the long-click listener
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.shelf_grid);
        // Calls the long-click listener directly with a null view. The menu dialog it shows is
        // then the latest dialog, which is what gets returned.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(Dialog chooser, int position) {
        ((ListView) content(chooser)).performItemClick(null, position, position);
    }

    /** Lets the app run until the condition holds, and fails when it never does. */
    @Test
    public void shelfShowsItsFoldersAndBooksAndATapOpensTheReader() throws Exception {
        manager.createFolder("收藏");
        // Index 2 is 星夜旅人 (1003, added first). Moving it into the folder takes it off the grid,
        // which the assertFalse below checks.
        manager.toggleBookSelection(manager.getBooks().get(2), false);
        manager.moveSelectedToFolder(manager.getFolders().get(0));
        // Saving and then resetting makes the home screen below load the shelf from storage, not
        // from memory.
        manager.saveBookshelf();
        manager.reset();
        Activity home = home();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = AppHost.visibleTexts(home);
        // The folder tile shows its name followed by the count of its books in parentheses.
        assertTrue(texts.containsAll(List.of("收藏 (1)", "山间小记", "海边的灯塔")));
        assertFalse(texts.contains("星夜旅人"));

        GridView grid = home.findViewById(R.id.shelf_grid);
        grid.performItemClick(null, 0, 0);
        // Advances the main looper's clock by 300 ms so that work posted by the tap runs before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), reader.getComponent().getClassName());
        // Grid position 0 is 山间小记. The reader gets its id inside a bundle extra named
        // BookActivity.
        assertEquals("1001", reader.getBundleExtra("BookActivity").getString("bookId"));
    }

    @Test
    public void aBackupAfterABookJoinsTheShelfSendsOnlyThatBook() throws Exception {
        // The first home screen brings up the login; the username is read only once isLoggedIn
        // holds.
        home();
        await(() -> ApplicationData.instance.getUserManager().isLoggedIn());
        String user = ApplicationData.instance.getUserInfo().getUsername();
        // A second, logged-in home screen is built. The test then waits until the preference keyed
        // by the username plus cloudBookShelf is not empty before adding a book.
        home();
        await(() -> !PrefUtils.getString(user + "cloudBookShelf").isEmpty());
        // This real sleep of just over a second, not looper time, separates the first backup from
        // the book added below.
        Thread.sleep(1100);
        Activity detail = Robolectric.buildActivity(BookInfoActivity.class, new Intent().putExtra("bookId", "1004")).setup().get();
        detail.findViewById(R.id.book_info_shelf).performClick();
        await(() -> manager.getBooks().size() == 4);
        // Counts the backups already on the server, so the one made after adding 1004 can be
        // picked by index.
        int backups = server.getShelfBackups().size();
        home();
        await(() -> server.getShelfBackups().size() > backups);
        String backup = server.getShelfBackups().get(backups);
        // The new backup must hold 1004 and must not hold 1001, which was already on the shelf.
        // The backup text serves as the failure message.
        assertTrue(backup, backup.contains("\"bookId\":\"1004\"") && !backup.contains("\"bookId\":\"1001\""));
    }

    @Test
    public void aBookAddedOnItsDetailPageShowsOnTheShelfOnReturn() throws Exception {
        Activity home = home();
        Activity detail = Robolectric.buildActivity(BookInfoActivity.class, new Intent().putExtra("bookId", "1004")).setup().get();
        detail.findViewById(R.id.book_info_shelf).performClick();
        // The home screen is not resumed here; the test only needs the new title to appear among
        // home's visible texts in time.
        await(() -> AppHost.visibleTexts(home).contains("二十一封信"));
    }

    @Test
    public void foldersAreCreatedRenamedFilledAndEmptiedByDeleting() throws Exception {
        Activity home = home();
        // Long-presses 山间小记 and chooses move. With no folder yet, row 0 of the chooser opens the
        // create dialog; once 收藏 exists, the second pick of row 0 below moves the book into it.
        longPress(home, 0).findViewById(R.id.shelf_menu_move).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        pick(chooser, 0);
        Dialog create = ShadowDialog.getLatestDialog();
        // Confirming with an empty name is refused with a toast, and the dialog stays usable for
        // the retry.
        create.findViewById(R.id.create_folder_confirm).performClick();
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.create_folder_name)).setText(" 收藏 ");
        // The name has spaces around it. The duplicate check against plain 收藏 further down shows
        // it was compared trimmed.
        create.findViewById(R.id.create_folder_confirm).performClick();
        assertEquals("分类创建成功", ShadowToast.getTextOfLatestToast());
        pick(chooser, 0);
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertEquals("山间小记", manager.getFolders().get(0).getBookInfos().get(0).getBookName());

        // The check item opens a chooser too; in it, row 1 opens the create dialog.
        longPress(home, 0).findViewById(R.id.shelf_menu_check).performClick();
        pick(ShadowDialog.getLatestDialog(), 1);
        create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.create_folder_name)).setText("收藏");
        create.findViewById(R.id.create_folder_confirm).performClick();
        // An existing folder name is refused with its own toast.
        assertEquals("分类名已存在", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) home.findViewById(R.id.shelf_folders)).getChildAt(0).performClick();
        TextView title = home.findViewById(R.id.folder_title);
        // Tapping the title makes it editable. Tapping the sheet's background then applies the new
        // name while the sheet stays open; a later tap, with no edit going on, closes it.
        title.performClick();
        ((EditText) home.findViewById(R.id.folder_title_input)).setText("最爱");
        View sheet = home.findViewById(R.id.folder_sheet);
        sheet.performClick();
        assertEquals("最爱", title.getText().toString());
        assertEquals(View.VISIBLE, sheet.getVisibility());

        TextView selectAll = home.findViewById(R.id.folder_select_all);
        // Delete is refused after the first tap on select-all and allowed after the second, when
        // the button reads 取消. The test depends on that two-tap sequence.
        selectAll.performClick();
        home.findViewById(R.id.folder_delete).performClick();
        assertEquals("请选择要删除的书", ShadowToast.getTextOfLatestToast());
        selectAll.performClick();
        assertEquals("取消", selectAll.getText().toString());
        home.findViewById(R.id.folder_delete).performClick();
        // Confirms the deletion; the success toast arrives asynchronously, hence the wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        sheet.performClick();
        assertEquals(View.GONE, sheet.getVisibility());

        // Reset reloads from storage. The two books left outside the folder are 海边的灯塔 and 星夜旅人,
        // and the folder keeps its new name but holds nothing.
        manager.reset();
        assertEquals(2, manager.getBooks().size());
        assertEquals("最爱", manager.getFolders().get(0).getFolderName());
        assertTrue(manager.getFolders().get(0).getBookInfos().isEmpty());
    }

    @Test
    public void aFolderRenamedWithSpacesAroundAnotherFoldersNameIsRefused() throws Exception {
        // The folders are created through the manager before the screen opens. Which one is first
        // in shelf_folders is read from the title rather than assumed.
        manager.createFolder("收藏");
        manager.createFolder("最爱");
        Activity home = home();
        ((ViewGroup) home.findViewById(R.id.shelf_folders)).getChildAt(0).performClick();
        TextView title = home.findViewById(R.id.folder_title);
        String name = title.getText().toString();
        title.performClick();
        ((EditText) home.findViewById(R.id.folder_title_input)).setText(" " + ("收藏".equals(name) ? "最爱" : "收藏") + " ");
        home.findViewById(R.id.folder_sheet).performClick();
        assertEquals("重命名失败，分类名已存在！", ShadowToast.getTextOfLatestToast());
        assertEquals(name, title.getText().toString());
        // Both names stay unchanged in the manager, in creation order.
        assertEquals(List.of("收藏", "最爱"), List.of(manager.getFolders().get(0).getFolderName(), manager.getFolders().get(1).getFolderName()));
    }

    @Test
    public void menuSharesTheBookAndReturnsOnlyABorrowedOne() throws Exception {
        Activity home = home();
        // The callback is empty; waiting for a non-empty session id is what orders the test after
        // login.
        new UserTaskManager().checkLoginState(home, result -> { });
        await(() -> !TextUtils.isEmpty(ApplicationData.instance.getUserInfo().getSessionId()));
        // The server records 1002 as lent to this user, which makes that book returnable.
        server.lend(ApplicationData.instance.getUserInfo().getUsername(), "1002");

        // Share shows a popup window rather than starting an activity.
        longPress(home, 1).findViewById(R.id.shelf_menu_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Position 1 is the lent 1002; returning it removes 海边的灯塔 from the visible shelf.
        longPress(home, 1).findViewById(R.id.shelf_menu_return).performClick();
        await(() -> "还书成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(manager.getBooks().toString(), AppHost.visibleTexts(home).contains("海边的灯塔"));
        // Position 0 is now 山间小记, which was never lent, so the return is refused and the shelf
        // keeps its two books.
        longPress(home, 0).findViewById(R.id.shelf_menu_return).performClick();
        await(() -> "这本书不是借阅的书".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, manager.getBooks().size());
    }

    @Test
    public void aTextFileOpenedFromAnotherAppJoinsTheShelfAndOpens() throws Exception {
        // The file sits in the app's cache dir so that a file Uri can point at it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "travel-notes.txt");
        Files.writeString(file.toPath(), "第一天，出发。");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        // The manifest must route a text/plain VIEW intent to TDMainActivity.
        assertEquals(TDMainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);

        // setClass pins the component, so the same intent starts the home screen directly.
        Activity home = AppHost.start(view.setClass(RuntimeEnvironment.getApplication(), TDMainActivity.class));
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The home screen starts another activity with the file's absolute path as bookPath, and
        // the file name shows on the shelf.
        assertEquals(file.getAbsolutePath(), shadowOf(home).getNextStartedActivity().getStringExtra("bookPath"));
        assertTrue(AppHost.visibleTexts(home).contains("travel-notes.txt"));
    }
}
