/*
 * Drives the search screen. onCreate wires the input, button, hot and history tag views, the
 * suggestion list and the paged result list, fills the hot tags from the local dao, and then
 * requests hot tips and the promotion from SearchApi. The activity owns the data that its adapters
 * and callbacks read and fill: associationTags for suggestions, searchResult for results, and
 * currentTag and page for paging. Typing goes to showTips, a tag or the button goes to
 * searchByTag, and the list's footer goes to loadMore. SearchBookCallback gets 1 from searchByTag
 * and 2 from loadMore.
 */
package com.telranex.android.view.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.xiusebook.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.SearchApi;
import com.telranex.android.common.database.HotTagDao;
import com.telranex.android.common.database.SearchHistoryDao;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.json.result.BookResult;
import com.telranex.android.model.json.result.SearchOperate;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.customControls.LoadMoreView;
import com.telranex.android.view.customControls.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen (the code names it so): hot words and the user's earlier searches as tags,
 * suggestions while typing, paged results to add to the shelf or read, and a promotion banner.
 */
public class SearchBookActiviy extends BaseActivity {
    /**
     * Preference key for the last promotion JSON, which is read here and passed to
     * SearchOperateCallback. The trailing space is part of the key, so any other reader must use
     * exactly this string.
     */
    static final String OPERATE_KEY = "search.operate ";

    /**
     * Filled once from HotTagDao in onCreate and then given to the hot tag view.
     */
    final List<TagListView.Tag> hotTags = new ArrayList<TagListView.Tag>();
    /**
     * Cleared by showTips and read by AssociationAdapter on every refresh, so the two always see
     * the same list.
     */
    final List<TagListView.Tag> associationTags = new ArrayList<TagListView.Tag>();
    /**
     * A single final instance, so SearchResultAdapter always reads the list of the object that
     * callbacks fill.
     */
    final BookResult searchResult = new BookResult();
    TagListView hotTagView;
    AssociationAdapter associationAdapter;
    SearchResultAdapter resultAdapter;
    TagListView.Tag currentTag;
    SearchResultListView resultListView;
    View errorView;
    View loadingView;
    LoadMoreView footerView;
    ImageView operateImageView;
    EditText searchInput;
    ListView associationView;
    /**
     * Page numbers start at 1: searchByTag resets the counter to 1, and loadMore raises it before
     * each request.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new SearchInputWatcher(this));
        findViewById(R.id.search_button).setOnClickListener(new SearchButtonListener(this));
        hotTagView = (TagListView) findViewById(R.id.search_hot_tags);
        hotTagView.setOnTagClickListener(new HotwordTagClickListener(this));
        // Tags are added to the list before setTags, so the view gets the full stored set at once.
        hotTags.addAll(new HotTagDao().getAll());
        hotTagView.setTags(hotTags);
        TagListView historyView = (TagListView) findViewById(R.id.search_history_tags);
        historyView.setOnTagClickListener(new SearchTagClickListener(this));
        historyView.setTags(new SearchHistoryDao().getTags());
        associationView = (ListView) findViewById(R.id.search_association);
        associationAdapter = new AssociationAdapter(this);
        associationView.setAdapter(associationAdapter);
        associationView.setOnItemClickListener(new AssociationItemClickListener(this));
        resultListView = (SearchResultListView) findViewById(R.id.search_result);
        // The footer holds the load-more handler and also receives the list's scroll events, so
        // the list's end drives loadMore.
        footerView = new LoadMoreView(this, new SearchLoadMoreHandler(this));
        resultListView.addFooterView(footerView);
        resultListView.setOnScrollListener(footerView);
        resultAdapter = new SearchResultAdapter(this);
        resultListView.setAdapter(resultAdapter);
        errorView = findViewById(R.id.search_error);
        loadingView = findViewById(R.id.search_loading);
        operateImageView = (ImageView) findViewById(R.id.search_operate);

        SearchApi api = new RequestBuilder().create(SearchApi.class);
        api.getHotTips().enqueue(new SearchHotTipsCallback(this));
        // A cached config shows its picture at once, before the fresh request below answers.
        String lastJson = PrefUtils.getString(OPERATE_KEY);
        if (!TextUtils.isEmpty(lastJson)) {
            SearchOperate operate = new Gson().fromJson(lastJson, SearchOperate.class);
            // The picture came down with its config (SearchOperateCallback); it shows from that download.
            Glide.with(this).load(operate.getPicture()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new SearchOperateImageListener(this, operate)).into(operateImageView);
        }
        // Sent whether or not a cached config exists, and lastJson is passed on even when it is
        // empty.
        api.getOperate().enqueue(new SearchOperateCallback(this, new Gson(), lastJson));
    }

    /** Typing: the suggestions for the text replace the last ones. */
    void showTips(String text) {
        // Cleared before setKeyword redraws, so suggestions for the previous text vanish
        // immediately.
        associationTags.clear();
        associationAdapter.setKeyword(text);
        // Empty text hides the list and sends no request; otherwise the list shows while the
        // request runs.
        associationView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            // The typed text goes into a Tag, with 0 as its second argument, that is handed to
            // SearchTipsCallback with the request.
            TagListView.Tag tag = new TagListView.Tag(text, 0);
            new RequestBuilder().create(SearchApi.class).getTips(text).enqueue(new SearchTipsCallback(this, tag));
        }
    }

    /** Searches the tag's word from its first page and keeps it in the user's history. */
    void searchByTag(TagListView.Tag tag) {
        currentTag = tag;
        // Saved to history before the request, so even a search that fails is kept.
        new SearchHistoryDao().saveTag(tag);
        // Every new search starts again from page 1, whatever page the previous search reached.
        page = 1;
        // The error view is hidden and the loading view shown until the callback answers.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        new RequestBuilder().create(SearchApi.class).search(tag.getName(), page).enqueue(new SearchBookCallback(this, 1));
    }

    void loadMore() {
        // Raised before the request, so after page 1 the first loadMore asks for page 2.
        // currentTag starts null, so a searchByTag must come first.
        page++;
        new RequestBuilder().create(SearchApi.class).search(currentTag.getName(), page).enqueue(new SearchBookCallback(this, 2));
    }

    /** A new search's first page: the suggestions give way to the results from the top. */
    void onResultReset() {
        associationView.setVisibility(View.GONE);
        // Scrolls back to the first row so that a new result set is not shown from the old
        // position.
        resultListView.setSelection(0);
    }
}
