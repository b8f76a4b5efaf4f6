/*
 * Holds the tab's view and activity. Each load first tells the view it has started, raises the
 * progress bar if asked, then enqueues the request, and CategoryCallback reports the outcome back.
 * Both fields are package-visible so that callback can read them.
 */
package com.telranex.android.view.bookstore.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.telranex.android.common.callback.retrofit.ApiServices;
import com.telranex.android.common.callback.retrofit.RequestBuilder;

/**
 * Loads the category tab's data for the view: banners, promo tiles and the three sections, for
 * the user's reading preference. A first load drives the home screen's progress bar; a refresh
 * (pull down) does not.
 */
public class CategoryPresenter {
    final ViewCallback view;
    final FragmentActivity activity;

    public CategoryPresenter(ViewCallback view, FragmentActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void loadCategories(int readingPreference, boolean showProgress) {
        // Called first, before any progress change or request, with the preference passed through
        // as an Object.
        view.onLoadStart(readingPreference);
        if (showProgress) {
            // Only loads with showProgress reach this, so only they are later closed by
            // CategoryCallback.over.
            view.setProgress(30, View.VISIBLE);
        }
        new RequestBuilder().create(ApiServices.CategoryApi.class).getCategories(readingPreference)
                .enqueue(new CategoryCallback(this, showProgress));
    }

    public void refreshCategories(int readingPreference) {
        // The same request with showProgress false, so neither setProgress call happens.
        loadCategories(readingPreference, false);
    }

    /** What the category tab shows of a load. */
    public interface ViewCallback {
        void onLoadStart(Object readingPreference);

        /** The data came: a CategoryData. */
        void onLoadSuccess(Object data);

        /** The load failed: the server's code, or -1 without an answer. */
        void onLoadError(int code);

        void setProgress(int progress, int visibility);
    }
}
