package com.telranex.android.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.view.bookshelf.BookshelfPage;

/**
 * The home screen: a bar of tabs (bookshelf, book bar, categories, personal centre) over the
 * content of the selected one. It also takes a book file that another app opens with the app.
 */
public class TDMainActivity extends BaseActivity implements View.OnClickListener {
    /** False while the home screen is alive. */
    public static boolean isExited = true;

    private View[] tabs;
    /** Each tab's content, shown in main_content while the tab is selected (none yet: null). */
    private final View[] pages = new View[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isExited = false;
        setContentView(R.layout.activity_main);
        tabs = new View[] { findViewById(R.id.main_tab_bookshelf), findViewById(R.id.main_tab_bookbar),
                findViewById(R.id.main_tab_category), findViewById(R.id.main_tab_personal) };
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        pages[0] = new BookshelfPage(this);
        showTab(0);
        DialogPushHelper.routeIntentAction(this, getIntent());
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        ViewGroup content = (ViewGroup) findViewById(R.id.main_content);
        content.removeAllViews();
        if (pages[index] != null) {
            content.addView(pages[index]);
        }
    }

    @Override
    protected void onDestroy() {
        isExited = true;
        super.onDestroy();
    }
}
