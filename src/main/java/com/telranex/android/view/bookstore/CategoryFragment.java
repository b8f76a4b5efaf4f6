/*
 * Shows the bookstore category tab: a top banner carousel, up to five sub-banner tiles and
 * category tag lists ordered by the stored reading preference, all filled from a
 * CategoryPresenter. Views are built on the first onShow through lazyInit. While the WebView is
 * visible, each onShow posts DeferredLoadTask to run 500 ms later, which calls loadData. The
 * presenter answers through onLoadSuccess, which hides the WebView and binds the data, or through
 * onLoadError, which hides the content and shows the bundled error page in the WebView.
 * Pull-to-refresh and a preference-change event on EventBus both lead to refreshCategories.
 */
package com.telranex.android.view.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.json.BannerBean;
import com.telranex.android.model.json.EventMessage;
import com.telranex.android.model.json.SubBannerBean;
import com.telranex.android.model.json.result.CategoryData;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.bookstore.presenter.CategoryPresenter;
import com.telranex.android.view.bookstore.widget.ViewBanner;
import com.telranex.android.view.bookstore.widget.CategoryTagView;
import com.telranex.android.view.browser.customControls.TDWebView;
import com.telranex.android.view.customControls.RoundedImageView;
import com.telranex.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.telranex.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.telranex.android.view.customControls.pulltorefresh.PtrHandler;
import com.telranex.android.view.customControls.pulltorefresh.PtrUtils;
import com.telranex.android.view.setting.PredilectionActivity;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

@NBSInstrumented
public class CategoryFragment extends BaseBookstoreFragment implements View.OnClickListener, CategoryPresenter.ViewCallback, PtrHandler {
    private static final String TAG = "CategoryFragment";
    TDMainActivity mainActivity;
    PtrClassicFrameLayout refreshLayout;

    private View rootView;
    ScrollView scrollView;
    private RelativeLayout contentRoot;
    private ViewBanner banner;
    private LinearLayout subBannerLayout;
    private LinearLayout tagRoot;
    /**
     * Both arrays hold exactly five slots. Index i of each belongs to the same tile, and
     * showSubBanners caps binding at this count.
     */
    private RoundedImageView[] bannerImages = new RoundedImageView[5];
    private ViewGroup[] bannerLayouts = new ViewGroup[5];

    private TDWebView webView;
    private CategoryPresenter presenter;
    private int screenWidth;

    /**
     * Read in onCreateView and updated by the preference event. Values 0 to 5 pick a list order in
     * addCategoryLists; any other value adds no lists.
     */
    private int readingPreference;
    /**
     * Kept so that a tap on slot i in openSubBanner reads entry i of the last bound non-empty
     * list. It stays null until such a list arrives.
     */
    private List<SubBannerBean> subBanners;

    private Handler handler = new Handler();
    /**
     * A single shared instance, so onHide can remove exactly the load that onShow posted.
     */
    private Runnable deferredLoadTask = new DeferredLoadTask(this);

    public static Fragment newInstance(BookstoreTab.TabName tabName) {
        Bundle args = new Bundle();
        args.putSerializable("tabname", tabName);

        Fragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each created view registers once.
        // EventBus throws if the same subscriber registers twice.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Read once per view creation; later changes come through onEventMainThread.
        readingPreference = PrefUtils.getInt("isReadingPreference");
        return inflater.inflate(R.layout.fragment_category_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only stored here; looking up child views waits for lazyInit on the first show.
        rootView = view;
    }

    @Override
    public void onDestroy() {
        // banner is null when the tab was never shown, because initViews has not run.
        if (banner != null) {
            banner.destroy();
        }

        super.onDestroy();
    }

    private void initViews(View view) {
        screenWidth = AppUtils.getScreenWidth();
        // The presenter is created here, so it stays null until the first show; onEventMainThread
        // tests for that.
        presenter = new CategoryPresenter(this, getActivity());

        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pull_to_refresh_layout);

        contentRoot = (RelativeLayout) view.findViewById(R.id.content_root);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        banner = (ViewBanner) view.findViewById(R.id.category_banner);
        subBannerLayout = (LinearLayout) view.findViewById(R.id.sub_banner);
        tagRoot = (LinearLayout) view.findViewById(R.id.tag_root);

        bannerImages[0] = (RoundedImageView) view.findViewById(R.id.banner_a);
        bannerImages[1] = (RoundedImageView) view.findViewById(R.id.banner_b);
        bannerImages[2] = (RoundedImageView) view.findViewById(R.id.banner_c);
        bannerImages[3] = (RoundedImageView) view.findViewById(R.id.banner_d);
        bannerImages[4] = (RoundedImageView) view.findViewById(R.id.banner_e);
        bannerLayouts[0] = (ViewGroup) view.findViewById(R.id.banner_a_layout);
        bannerLayouts[1] = (ViewGroup) view.findViewById(R.id.banner_b_layout);
        bannerLayouts[2] = (ViewGroup) view.findViewById(R.id.banner_c_layout);
        bannerLayouts[3] = (ViewGroup) view.findViewById(R.id.banner_d_layout);
        bannerLayouts[4] = (ViewGroup) view.findViewById(R.id.banner_e_layout);
        // All five slots get the listener; only the slots of bound sub banners show.
        for (RoundedImageView img : bannerImages) {
            img.setOnClickListener(this);
        }

        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.setting_icon).setOnClickListener(this);

        // 动态设置sub banner高度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subBannerLayout.getLayoutParams();
        // The height is 3/10 of the screen width plus 42 dp, in integer pixels. For example, a
        // 1080 px screen at density 3 gives (1080 + 126) * 3 / 10 = 361.
        lp.height = (AppUtils.getScreenWidth() + AppUtils.dip2px(42.0F))* 3 / 10;
        subBannerLayout.setLayoutParams(lp);

        // pull to refresh
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // This fragment answers both checkCanRefresh and onRefreshBegin.
        refreshLayout.setPtrHandler(this);
    }

    private void initWebView(View view) {
        // Built in code with the application context, not from the layout. It starts visible,
        // which is what lets onShow post the first load.
        webView = new TDWebView(getActivity().getApplicationContext());
        webView.setAdjustResize(false); // 不要让软键盘影响布局空间
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Because it matches the parent, it covers the content area whenever it is visible.
        contentRoot.addView(webView, layoutParams);

        webView.getWebView().loadUrl("file:///android_asset/pages/default_page.html");
        // Link taps on the bundled pages go to CategoryWebViewClient.
        webView.getWebView().setWebViewClient(new CategoryWebViewClient(this));
    }

    /**
     * Runs on every load and refresh. An empty or null top or sub list leaves those views, and the
     * sub banners their taps open, as they were.
     */
    private void bindCategoryData(CategoryData data) {
        // 有可能取回数据时Fragment已经销毁
        if( getActivity() == null ) return;

        List<BannerBean> topBanners = data.getTopMarketingSlot();
        List<SubBannerBean> newSubBanners = data.getCategoryMarketingSlotList();

        // top banner
        if( topBanners != null && !topBanners.isEmpty() ) {
            showTopBanners(topBanners);
        }

        // sub banner
        if( newSubBanners !=null && newSubBanners.size() > 0 ) {
            subBanners = newSubBanners;
            showSubBanners(subBanners);
        }

        // 分类显示
        tagRoot.removeAllViews();
        tagRoot.clearAnimation();
        addCategoryLists(data);

    }

    private void showTopBanners(List<BannerBean> topBanners) {
        // When canUpdate is false, the banner keeps its current data and visibility.
        if( topBanners.size() > 0 && banner.canUpdate() ) {
            banner.setVisibility(View.VISIBLE);
            banner.setData(topBanners);
        }

        if( topBanners.size() <= 0 ) {
            banner.setVisibility(View.GONE);
        }
    }

    private void showSubBanners(List<SubBannerBean> subBanners) {
        // Capped at 5 because only five image and text slots exist. For example, 7 entries bind
        // slots 0 to 4 and drop the rest; with fewer entries the slots past them hide.
        int bannerCount = subBanners.size()<=5?subBanners.size():5;

        subBannerLayout.setVisibility(View.VISIBLE);
        // Each slot's visibility is set on the parent of its text layout.
        for( int i=bannerCount;i<5;i++) {
            ((ViewGroup)bannerLayouts[i].getParent()).setVisibility(View.GONE);
        }
        for( int i=0;i<bannerCount;i++) {
            SubBannerBean sub = subBanners.get(i);
            // Glide.with(getActivity()) ties the image request to the activity's lifecycle. The
            // image is center-cropped into the slot.
            com.bumptech.glide.Glide.with(getActivity()).load(sub.getImageUrl()).centerCrop().into(bannerImages[i]);
            ((ViewGroup)bannerLayouts[i].getParent()).setVisibility(View.VISIBLE);

            TextView titleText = (TextView) bannerLayouts[i].getChildAt(0);
            TextView subtitleText = (TextView) bannerLayouts[i].getChildAt(1);
            // Only screens up to 480 px wide change text sizes: slot 0 gets 16 sp and 9 sp, the
            // others 12 sp and 7 sp. Wider screens keep the layout's sizes.
            if( screenWidth <= 480 ) {
                if( i == 0 ) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
                } else {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                    subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f);
                }
            }
            titleText.setText(sub.getName());

            // An empty or null subtitle hides its view, so the title stands alone.
            if( TextUtils.isEmpty(sub.getSubtitle()) ) {
                subtitleText.setVisibility(View.GONE);
            } else {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(sub.getSubtitle());
            }
        }
    }

    private void addSubCategory(CategoryData.SubCategory subCategory, int cate) {
        // Each call appends one more tag view to tagRoot, so call order is display order.
        CategoryTagView categoryView = new CategoryTagView(getActivity());
        tagRoot.addView(categoryView.getView());
        categoryView.setData(subCategory, cate);
    }

    private void openSubBanner(int index) {
        // index is the tapped slot, 0 to 4. Link type 0 posts EventMessage code 4097 with the link
        // id. Type 1 opens CategoryBookListActivity with the name and id as extras. Any other type
        // does nothing.
        SubBannerBean item = subBanners.get(index);
        int type = item.getLinkType();
        String id = item.getLinkId();
        String name = item.getName();

        if( type == 0 ) {
            EventMessage message = new EventMessage(4097, id);
            org.greenrobot.eventbus.EventBus.getDefault().post(message);
        } else if( type == 1 ) {
            Intent intent = new Intent(getActivity(), CategoryBookListActivity.class);
            intent.putExtra("category_book_list_title", name);
            intent.putExtra("category_book_list_id", id);
            ((TDMainActivity)getActivity()).startActivity(intent);
        }
    }

    private void addCategoryLists(CategoryData data) {

        // For example, preference 2 shows the publish, male, then female lists. Preference 5 also
        // passes 5 instead of 2 as the publish list's code. Since bindCategoryData clears tagRoot
        // first, the default case leaves it empty.
        switch ( readingPreference ) {
            case 0:
            case 1:
                addSubCategory(data.getMaleCategories(), 0);
                addSubCategory(data.getPublishCategories(), 2);
                addSubCategory(data.getFemaleCategories(), 3);
                break;
            case 2:
                addSubCategory(data.getPublishCategories(), 2);
                addSubCategory(data.getMaleCategories(), 0);
                addSubCategory(data.getFemaleCategories(), 3);
                break;
            case 3:
            case 4:
                addSubCategory(data.getFemaleCategories(), 3);
                addSubCategory(data.getPublishCategories(), 2);
                addSubCategory(data.getMaleCategories(), 0);
                break;
            case 5:
                addSubCategory(data.getPublishCategories(), 5);
                addSubCategory(data.getFemaleCategories(), 3);
                addSubCategory(data.getMaleCategories(), 0);
                break;
            default:
                AppUtils.log(TAG, "Invalid Parameter");
                break;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a TDMainActivity, or this cast throws ClassCastException. setProgress
        // and the URL handling depend on it.
        mainActivity = (TDMainActivity) activity;
    }

    @Override
    public void onShow() {
        // lazyInit must come first, because banner and webView are null until it runs.
        lazyInit();
        banner.startAutoScroll();
        // The WebView is visible before the first success and after any error, so only then does
        // showing the tab load data again. After a success it is hidden, and a show only restarts
        // the carousel.
        if( webView.getVisibility() == View.VISIBLE ) {
            handler.postDelayed(deferredLoadTask, 500L);
        }
    }

    @Override
    public void onHide() {
        banner.stopAutoScroll();
        // A load still waiting out its 500 ms is dropped, so switching away quickly does not
        // fetch.
        handler.removeCallbacks(deferredLoadTask);
    }

    @Override
    public void lazyInit() {
        // A null scrollView means initViews has not run yet; after the first call this does
        // nothing.
        if( scrollView == null ) {
            initViews(rootView);
            initWebView(rootView);
        }
    }

    @Override
    public void loadData() {
        // If the user is logged out, only a login check runs, with no callback, and nothing is
        // fetched. The fetch happens on a later loadData call once logged in.
        if( !ApplicationData.instance.getUserManager().isLoggedIn() ) { // 保证登录
            UserTaskManager taskManager = new UserTaskManager();
            taskManager.checkLoginState(getActivity(), null);
        } else {
            presenter.loadCategories(readingPreference, true);
        }
    }

    @Override
    public void scrollToTop() {
        if( scrollView != null ) {
            // Posted to the scroll view's queue, so the scroll runs after pending layout passes.
            scrollView.post(new ScrollToTopTask(this));
        }
    }

    @Override
    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrUtils.checkContentCanBePulledDown(frame, scrollView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Uses the current preference, so a refresh after the preference event fetches the new
        // order.
        presenter.refreshCategories(readingPreference);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the whole switch, so every click is reported
        // once.
        NBSEventTraceEngine.onClickEventEnter(v, CategoryFragment.this);
        switch( v.getId() ) {
            case R.id.setting:
            // Both setting views open PredilectionActivity; banner_a to banner_e map to sub-banner
            // slots 0 to 4.
            case R.id.setting_icon:
                Intent intent = new Intent(getActivity(), PredilectionActivity.class);
                ((TDMainActivity)getActivity()).startActivity(intent);
                break;
            case R.id.banner_a:
                openSubBanner(0);
                break;
            case R.id.banner_b:
                openSubBanner(1);
                break;
            case R.id.banner_c:
                openSubBanner(2);
                break;
            case R.id.banner_d:
                openSubBanner(3);
                break;
            case R.id.banner_e:
                openSubBanner(4);
                break;
            default:
                AppUtils.log(TAG, "ID Missing");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onLoadStart(Object object) {
    }

    @Override
    public void onLoadSuccess(Object object) {
        // Hiding the WebView here stops later onShow calls from posting loads until an error shows
        // it again.
        webView.setVisibility(View.GONE);
        tagRoot.setVisibility(View.VISIBLE);

        CategoryData data = (CategoryData) object;
        // The pull-to-refresh header is released before binding, whether or not the bound lists
        // are empty.
        refreshLayout.refreshComplete();
        bindCategoryData(data);
        // Posted as a plain String. This fragment's own subscriber receives it too, but it matches
        // only "event_update_bookstore" and so does nothing.
        org.greenrobot.eventbus.EventBus.getDefault().post("event_bookstore_view_inflate");
    }

    @Override
    public void onLoadError(int code) {
        this.refreshLayout.refreshComplete();
        // Making the WebView visible again lets the next onShow retry the load.
        webView.setVisibility(View.VISIBLE);
        subBannerLayout.setVisibility(View.GONE);
        banner.setVisibility(View.GONE);
        tagRoot.setVisibility(View.GONE);
        webView.getWebView().loadUrl("file:///android_asset/pages/error_page.html");
    }

    @Override
    public void setProgress(int progress, int visibility) {
        // Relays presenter progress to the main activity's bar through the mainActivity set in
        // onAttach.
        mainActivity.getMainView().getProgressBar().setProgress(progress);
        mainActivity.getMainView().getProgressBar().setVisibility(visibility);
    }

    @Override
    public void onDestroyView() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Receives every String posted on the default bus while registered. With no thread mode given,
     * EventBus calls it on the thread that posts.
     */
    @Subscribe
    public void onEventMainThread(String message) {
        if( TextUtils.equals("event_update_bookstore", message) ) {
            // The new value is read from preferences, not from the message; an unchanged value
            // does nothing.
            int newPreference = PrefUtils.getInt("isReadingPreference");

            if( newPreference != readingPreference ) {
                readingPreference = newPreference;
                // Before the tab's first show there is nothing to refresh; its first load reads
                // the new value.
                if( presenter != null ) {
                    onRefreshBegin(refreshLayout);
                }
            }
        }
    }

}
