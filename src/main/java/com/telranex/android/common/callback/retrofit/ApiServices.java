/*
 * Groups the store's Retrofit interfaces, each answering inside a RetrofitResult. Any of them can
 * go to RequestBuilder.create. Only BookInfoApi and BookEndApi, with one request each, suit setApi
 * and enqueue.
 */
package com.telranex.android.common.callback.retrofit;

import com.telranex.android.model.CommentInfo;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.BookInfoData;
import com.telranex.android.model.json.result.BookEndPageBooksInfo;
import com.telranex.android.model.json.result.CategoryData;
import com.telranex.android.model.json.result.CommentAddData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The bookstore's requests: book detail and the books around it, comments, categories.
 */
public interface ApiServices {

    /** The book's detail with its binding and level flags. */
    interface BookInfoApi {
        @GET("store/detail")
        Call<RetrofitResult<BookInfoData>> getBookInfo(@Query("bookId") String bookId);
    }

    /** One page (from 1) of a detail tab: 0 similar books, 1 related book lists. */
    interface BookEndApi {
        /**
         * statsTag is sent under the query name dadian, as given.
         */
        @GET("store/end")
        Call<RetrofitResult<BookInfoData>> getBookEndBooks(@Query("bookId") String bookId, @Query("tabIndex") int tabIndex,
                @Query("page") int page, @Query("dadian") String statsTag);
    }

    /** A book's comments, newest first, and a new comment (142: refused, with its text masked). */
    interface CommentApi {
        @GET("comment/list")
        Call<RetrofitResult<List<CommentInfo>>> getComments(@Query("bookId") String bookId);

        /**
         * A POST whose book id and text travel as query parameters, not as a body. A 142 arrives
         * as the RetrofitResult code, so a RetrofitCallback routes it to onError.
         */
        @POST("comment/add")
        Call<RetrofitResult<CommentAddData>> addComment(@Query("bookId") String bookId, @Query("content") String content);
    }

    /** The category tab in the order of a reading preference, and a category's books. */
    interface CategoryApi {
        /**
         * readingPreference chooses the order the categories come back in; the answer is read into
         * CategoryData.
         */
        @GET("store/categories")
        Call<RetrofitResult<CategoryData>> getCategories(@Query("readingPreference") int readingPreference);

        @GET("store/category")
        Call<RetrofitResult<List<BookEndPageBooksInfo>>> getCategoryBooks(@Query("id") String id);
    }
}
