/*
 * Points screen built on CreditsDuiBaActivity. onCreate binds the mall web view, adds a footer row
 * under the history list, and starts two requests: the points summary (CreditsCallback) and page 1
 * of the history (CreditsListCallback). The footer, the history tab and the error view drive
 * paging through loadPage, pageIndex and noMoreData. The mall tab asks for the mall URL through
 * CreditsUrlCallback. MallWebViewClient calls showLoading(false) when a mall page ends or fails.
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.model.json.CreditsDetail;
import com.telranex.android.model.json.CreditsList;
import com.telranex.android.model.json.CreditsUrl;
import com.telranex.android.view.account.adapter.CreditsDetailAdapter;

/**
 * The points centre: usable and soon-expiring points, the points history a page at a time (its
 * last row asks for the next page), and the points mall's page.
 */
public class CreditsActivity extends CreditsDuiBaActivity implements View.OnClickListener {
    TextView usableScoreView;
    TextView expiringScoreView;
    /** Set while a page is asked for; a reply with a further page clears it. */
    boolean noMoreData;
    /** The next page of the history to ask for, from 1. */
    int pageIndex = 1;
    View loadingView;
    View errorView;
    View contentView;
    CreditsDetailAdapter creditsAdapter;
    TextView moreView;
    private WebView webView;
    private final UserTaskManager taskManager = new UserTaskManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        usableScoreView = (TextView) findViewById(R.id.credits_usable);
        expiringScoreView = (TextView) findViewById(R.id.credits_expiring);
        loadingView = findViewById(R.id.credits_loading);
        errorView = findViewById(R.id.credits_error);
        contentView = findViewById(R.id.credits_list);
        webView = (WebView) findViewById(R.id.credits_web);
        bindWebView(webView, new CreditsWebViewCallback(this));
        // contentView is the list itself, so the footer and the adapter are attached to it.
        ListView list = (ListView) contentView;
        moreView = new TextView(this);
        moreView.setPadding(0, 24, 0, 24);
        moreView.setGravity(android.view.Gravity.CENTER);
        moreView.setOnClickListener(this);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        list.addFooterView(moreView);
        creditsAdapter = new CreditsDetailAdapter(this);
        list.setAdapter(creditsAdapter);
        errorView.setOnClickListener(this);
        findViewById(R.id.credits_tab_history).setOnClickListener(this);
        findViewById(R.id.credits_tab_mall).setOnClickListener(this);
        // The summary and the first page are requested together, and their callbacks fill their
        // views independently.
        taskManager.executeBeenWithFlag(new CreditsCallback(this), new CreditsDetail(), this, null, false, false, false, false, true);
        loadPage(false);
    }

    private void loadPage(boolean append) {
        // Setting noMoreData first makes footer taps do nothing until the callback clears it, so
        // the same page is not requested twice.
        noMoreData = true;
        // The page asked for is pageIndex as it stands; in this class pageIndex is only ever set
        // back to 1.
        taskManager.executeBeenWithFlag(new CreditsListCallback(this, append), new CreditsList(pageIndex), this, null,
                false, false, false, false, true);
    }

    @Override
    public void onClick(View v) {
        if (v == moreView) {
            if (!noMoreData) {
                loadPage(true);
            }
        } else if (v == errorView || v.getId() == R.id.credits_tab_history) {
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            pageIndex = 1;
            loadPage(false);
        } else {
            taskManager.executeBeenWithFlag(new CreditsUrlCallback(this), new CreditsUrl(), this, null, false, false, false,
                    false, true);
        }
    }

    /** A page of the history arrived: the last row says whether another follows. */
    void onLoadFinished() {
        // When noMoreData is true the footer shows the end text; when false it shows the load-more
        // text, and a tap on it then loads the next page.
        moreView.setText(noMoreData ? R.string.load_more_end : R.string.load_more);
    }

    /**
     * Swaps the list and the error view for the web view and loads url there. The loading view is
     * left as it is until MallWebViewClient hides it at the page's end or failure.
     */
    void loadUrl(String url) {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
