/*
 * The Retrofit callback that CategoryPresenter.loadCategories builds. It reads the presenter's
 * view and activity fields and drops every outcome once the activity is finishing. over hides the
 * progress bar only for loads that showed it.
 */
package com.telranex.android.view.bookstore.presenter;

import android.view.View;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.CategoryData;

import retrofit2.Response;

/**
 * Hands a category load's answer to the view, unless its screen has closed meanwhile.
 */
class CategoryCallback extends RetrofitCallback<CategoryData> {
    final CategoryPresenter presenter;
    final boolean showProgress;

    CategoryCallback(CategoryPresenter presenter, boolean showProgress) {
        this.presenter = presenter;
        this.showProgress = showProgress;
    }

    @Override
    public void onSuccess(RetrofitResult<CategoryData> result) {
        if (!presenter.activity.isFinishing()) {
            presenter.view.onLoadSuccess(result.getData());
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<CategoryData>> response) {
        if (!presenter.activity.isFinishing()) {
            // The code comes from the response body when there is one. A failure with no response,
            // or a response with no body, gives -1.
            presenter.view.onLoadError(response != null && response.body() != null ? response.body().getCode() : -1);
        }
    }

    @Override
    public void over(Response<RetrofitResult<CategoryData>> response) {
        // Ends the bar that loadCategories raised to 30, taking it to 100 and GONE.
        if (showProgress && !presenter.activity.isFinishing()) {
            presenter.view.setProgress(100, View.GONE);
        }
    }
}
