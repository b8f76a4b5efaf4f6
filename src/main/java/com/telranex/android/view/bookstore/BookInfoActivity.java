/*
 * Runs a book's detail page. onCreate wires the views, marks the shelf button when BookDao already
 * holds the book, and adds the two BookEndTabFragment tabs with only the first shown. It then
 * starts two requests: the details through showStatus(2), which BookDetailCallback answers into
 * showBook, and the comments through loadComments into showComments. The package-visible fields
 * are state shared with the helper classes built here, such as the scroll, status and intro tasks.
 * The second tab loads on its first show, and an EventBus string event reloads the details.
 */
package com.telranex.android.view.bookstore;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.callback.retrofit.ApiServices;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CommentInfo;
import com.telranex.android.model.json.BookInfoData;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.bookstore.widget.BookBindingView;
import com.telranex.android.view.customControls.ScrollableLayout;
import com.telranex.android.view.customControls.TDStatusView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's detail page (extra bookId): title (the title bar fades in as the page scrolls), author,
 * what reading it asks (binding, level), the intro cut to four lines with "more", reading and
 * adding to the shelf, the newest comments with writing one, and two tabs of books around it
 * (similar books, related book lists), paged.
 */
public class BookInfoActivity extends BaseActivity implements View.OnClickListener {
    String bookId;
    BookBindingView bookBindingView;
    float headerOffset;
    float scrollBase;
    float titleBottom;
    View headerView;
    TextView titleView;
    View titleBar;
    TextView introView;
    /** The intro cut to four lines, or null when it is short enough. */
    String introShort;
    /**
     * The full intro from the last showBook; the "more" toggle switches back to it.
     */
    String intro;
    View introMoreView;
    View introContainer;
    EditText commentInput;
    View commentPanel;
    /**
     * The adapter holds this same list, so showComments refills it in place.
     */
    List<CommentInfo> comments = new ArrayList<>();
    CommentListAdapter commentAdapter;
    TextView shelfButton;
    TDStatusView statusView;
    /**
     * -1 until showBook stores the book's chapter count; the read button passes whatever is here.
     */
    int chapterTotal = -1;
    /**
     * One fragment per tab: index 0 for similar books and 1 for related lists.
     */
    private final BookEndTabFragment[] tabs = new BookEndTabFragment[2];
    /**
     * Records whether each tab has been shown, so a tab's data loads only on its first show.
     */
    private final boolean[] tabShown = new boolean[2];
    /**
     * The tab now shown; showTab hides it before showing the next one.
     */
    BookEndTabFragment bookEndFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);
        bookId = getIntent().getStringExtra("bookId");
        headerView = findViewById(R.id.book_info_header);
        titleView = (TextView) findViewById(R.id.book_info_title);
        titleBar = findViewById(R.id.book_info_title_bar);
        bookBindingView = (BookBindingView) findViewById(R.id.book_info_binding);
        introView = (TextView) findViewById(R.id.book_info_intro);
        introMoreView = findViewById(R.id.book_info_intro_more);
        introContainer = findViewById(R.id.book_info_intro_container);
        commentInput = (EditText) findViewById(R.id.book_info_comment_input);
        commentPanel = findViewById(R.id.book_info_comment_panel);
        shelfButton = (TextView) findViewById(R.id.book_info_shelf);
        statusView = (TDStatusView) findViewById(R.id.book_info_status);
        statusView.setStatusActionListener(new BookInfoStatusListener(this));
        ((ScrollableLayout) findViewById(R.id.book_info_scroll)).setScrollChangeListener(new BookInfoScrollListener(this));
        ListView commentList = (ListView) findViewById(R.id.book_info_comments);
        commentAdapter = new CommentListAdapter(this, bookId, comments);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemClickListener(new CommentItemClickListener(this));
        // One click handler serves all these views, and onClick splits them by id.
        for (int id : new int[] {R.id.book_info_intro_container, R.id.book_info_read, R.id.book_info_shelf,
                R.id.book_info_write_comment, R.id.book_info_all_comments, R.id.book_info_comment_send,
                R.id.book_info_tab_similar, R.id.book_info_tab_related}) {
            findViewById(id).setOnClickListener(this);
        }
        // setOnClickListener above made the container clickable; turning that off afterwards
        // leaves taps on the intro ignored until something makes it clickable again.
        introContainer.setClickable(false);

        // A book already on the shelf marks the button at once, through the same callback used
        // after adding a book.
        BookInfo onShelf = new BookDao().getBook(bookId);
        if (onShelf != null) {
            new ShelfStatusCallback(this).callBack(onShelf);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = BookEndTabFragment.newInstance(bookId, i, "bookdetail");
            transaction.add(R.id.book_info_tab_content, tabs[i]);
        }
        // Both tabs are added in one commit with the second hidden, so switching only hides one
        // and shows the other.
        transaction.hide(tabs[1]).commit();
        bookEndFragment = tabs[0];
        // Tab 0 counts as shown from the start, so showTab never calls its lazyLoad.
        tabShown[0] = true;
        findViewById(R.id.book_info_tab_similar).setSelected(true);
        // Status 2 shows the loading state and sends the detail request.
        showStatus(2);
        loadComments();
        EventBus.getDefault().register(this);
    }

    /** A new account's password is set: the book's details load again for it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Every String event arrives here, and all others are ignored.
        if ("event_refresh_book_info_data".equals(event)) {
            showStatus(2);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no event arrives while the activity is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Shows the status of the book's data: 2 loading (which asks for it), 1 shown, 0 failed. */
    void showStatus(int status) {
        statusView.setStatus(status);
        if (status == 2) {
            // Only status 2 sends a request; 1 and 0 just set the view, so the callback can set
            // them without starting another load.
            new RequestBuilder().create(ApiServices.BookInfoApi.class).getBookInfo(bookId).enqueue(new BookDetailCallback(this));
        }
    }

    void showBook(BookInfoData book) {
        statusView.setStatus(1);
        titleView.setText(book.getBookName());
        ((TextView) titleBar).setText(book.getBookName());
        // post runs TitleResizer on a later main-thread turn, after the new text has been through
        // layout.
        titleView.post(new TitleResizer(this));
        ((TextView) findViewById(R.id.book_info_author)).setText(book.getBookAuthor());
        intro = book.getBookIntro();
        introView.setText(intro);
        // IntroTruncateTask is posted the same way, so it sees the intro after layout.
        introView.post(new IntroTruncateTask(this));
        chapterTotal = book.getChapterTotalSize();
    }

    void loadComments() {
        new RequestBuilder().create(ApiServices.CommentApi.class).getComments(bookId).enqueue(new CommentListCallback(this));
    }

    void showComments(List<CommentInfo> newest) {
        // Replaces the shown comments with the newest ones, in the list the adapter already holds.
        comments.clear();
        comments.addAll(newest);
        commentAdapter.notifyDataSetChanged();
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // Index 0 is the similar tab's button and 1 the related tab's; only the chosen one is
            // selected.
            findViewById(i == 0 ? R.id.book_info_tab_similar : R.id.book_info_tab_related).setSelected(i == index);
        }
        // Tapping the tab already shown hides and shows the same fragment, which leaves it shown.
        getSupportFragmentManager().beginTransaction().hide(bookEndFragment).show(tabs[index]).commit();
        // Runs the transaction now instead of on a later main-thread turn, so the tab is already
        // shown when lazyLoad runs.
        getSupportFragmentManager().executePendingTransactions();
        bookEndFragment = tabs[index];
        if (!tabShown[index]) {
            tabShown[index] = true;
            bookEndFragment.lazyLoad(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_info_intro_container:
                // "more" shows the whole intro; a second tap cuts it again
                boolean cut = introMoreView.getVisibility() == View.VISIBLE;
                // When "more" is visible the intro is cut, so a tap lifts the line limit, sets the
                // full text and hides "more"; otherwise it goes back to four lines and introShort.
                introView.setMaxLines(cut ? Integer.MAX_VALUE : 4);
                introView.setText(cut ? intro : introShort);
                introMoreView.setVisibility(cut ? View.GONE : View.VISIBLE);
                break;
            case R.id.book_info_read:
                // Opens at chapter 0 and offset 0 with no chapter id, so reading starts from the
                // beginning; chapterTotal is still -1 if the details haven't arrived.
                DialogPushHelper.openBookReader(this, bookId, 0, "", 0, chapterTotal, false);
                break;
            case R.id.book_info_shelf:
                // A book that BookDao already holds isn't added a second time.
                if (new BookDao().getBook(bookId) == null) {
                    new UserTaskManager().addToBookshelf(this, bookId, true, new ShelfStatusCallback(this));
                }
                break;
            case R.id.book_info_write_comment:
                commentPanel.setVisibility(View.VISIBLE);
                commentInput.requestFocus();
                AppUtils.showSoftInput(this, commentInput);
                break;
            case R.id.book_info_all_comments:
                DialogPushHelper.openCommentActivity(this, bookId, null);
                break;
            case R.id.book_info_comment_send:
                // Trimmed, so a comment of only spaces counts as empty.
                String content = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToastRes(R.string.comment_empty, false);
                } else if (DialogPushHelper.checkCommentAllowed(this)) {
                    // Sent only when checkCommentAllowed returns true, and CommentPostCallback
                    // handles the answer.
                    new RequestBuilder().create(ApiServices.CommentApi.class).addComment(bookId, content)
                            .enqueue(new CommentPostCallback(this));
                }
                break;
            case R.id.book_info_tab_similar:
                showTab(0);
                break;
            case R.id.book_info_tab_related:
                showTab(1);
                break;
            default:
                break;
        }
    }
}
