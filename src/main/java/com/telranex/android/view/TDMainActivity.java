package com.telranex.android.view;

import android.os.Bundle;
import android.view.View;

import com.android.xiusebook.R;

/**
 * The home screen: a bar of tabs (bookshelf, book bar, categories, personal centre) over the
 * content of the selected one.
 */
public class TDMainActivity extends BaseActivity implements View.OnClickListener {
    /** False while the home screen is alive. */
    public static boolean isExited = true;

    private View[] tabs;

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
        showTab(0);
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
    }

    @Override
    protected void onDestroy() {
        isExited = true;
        super.onDestroy();
    }
}
